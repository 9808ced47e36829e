// Plain stand-in for Tencent's ad SDK (stubs/): an ad service is not rebuilt. A fetch answers on
// the main looper (no ad for an empty placement id), and a shown ad runs through to its close at
// once.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

public class SplashAD {
    public static final int NO_FILL = 5004;
    private static final long VALID_FOR_MILLIS = 30 * 60 * 1000L;

    private final String posId;
    private final SplashADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean loaded;

    public SplashAD(Activity activity, String posId, SplashADListener listener, int fetchDelay) {
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAdOnly() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (posId == null || posId.isEmpty()) {
                    listener.onNoAD(new AdError(NO_FILL, "No ad for this placement"));
                    return;
                }
                loaded = true;
                listener.onADLoaded(System.currentTimeMillis() + VALID_FOR_MILLIS);
            }
        });
    }

    /** Shows the fetched ad once the fetch has answered. */
    public void showAd(ViewGroup container) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!loaded) {
                    return;
                }
                loaded = false;
                listener.onADPresent();
                listener.onADExposure();
                listener.onADTick(0);
                listener.onADDismissed();
            }
        });
    }

    public void fetchAndShowIn(ViewGroup container) {
        fetchAdOnly();
        showAd(container);
    }

    public Map<String, String> getExtraInfo() {
        return new HashMap<>();
    }

    public Map<String, String> getExt() {
        return getExtraInfo();
    }
}
