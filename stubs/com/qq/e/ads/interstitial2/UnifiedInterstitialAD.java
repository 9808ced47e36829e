// Plain stand-in for Tencent's ad SDK (stubs/): an ad service is not rebuilt. A load answers on
// the main looper (no ad for an empty placement id), and a shown ad runs through to its close at
// once.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {
    public static final int NO_FILL = 5004;

    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private boolean valid;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setVideoOption(VideoOption videoOption) {
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (posId == null || posId.isEmpty()) {
                    listener.onNoAD(new AdError(NO_FILL, "No ad for this placement"));
                    return;
                }
                valid = true;
                listener.onADReceive();
                listener.onRenderSuccess();
                listener.onVideoCached();
            }
        });
    }

    public boolean isValid() {
        return valid;
    }

    public void showAsPopupWindow() {
        valid = false;
        listener.onADOpened();
        listener.onADExposure();
        listener.onADClosed();
    }

    public void destroy() {
        valid = false;
    }
}
