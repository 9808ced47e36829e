/*
 * Wraps a UnifiedInterstitialAD as an interstitial that starts loading as soon as it is built and
 * loads again after each close or failure. One State field drives everything: loadIAD asks the SDK
 * for an ad only from NOT_LOADED, onADReceive marks it LOADED and tells the ready listener, and
 * show displays only a LOADED, valid ad. onADClosed and onNoAD drop back to NOT_LOADED, reloading
 * at once or after a minute. Open, click, close and error events are passed on to the inherited
 * listener, and the popup is shown through a main-looper handler.
 */
package com.talrator.plugins.tencent.ads;

import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.talrator.mysdk.api.advertising.AdReadyListener;
import com.talrator.mysdk.api.advertising.InterstitialAd;
import com.talrator.mysdk.core.advertising.AbstractInterstitialAd;
import com.talrator.mysdk.core.advertising.AdProvider;
import com.talrator.mysdk.core.app.ForegroundActivityHolder;
import com.talrator.mysdk.core.log.Logger;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import java.util.Locale;

/**
 * Interstitial ad that automatically loads
 * and reloads ad after show.
 */
public class TencentInterstitial extends AbstractInterstitialAd implements AdProvider<InterstitialAd>, UnifiedInterstitialADListener {
    private static final Logger log = Logger.getLogger(TencentInterstitial.class);
    /**
     * Created once in the constructor with this object as its event listener, so every SDK
     * callback below arrives here.
     */
    private final UnifiedInterstitialAD iad;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdReadyListener<InterstitialAd> adReadyListener;
    /**
     * Starts at NOT_LOADED, so the constructor's loadIAD call goes ahead.
     */
    private State state = State.NOT_LOADED;

    public TencentInterstitial(@NonNull String posId) {
        // The ad is bound to whichever activity is in the foreground when this object is
        // constructed.
        iad = new UnifiedInterstitialAD(getActivity(), posId, this);
        iad.setVideoOption(getVideoOption());
        loadIAD();
    }

    private void loadIAD() {
        // Skips the request while LOADING or LOADED, so a timer and a close cannot both start a
        // load at once.
        if (state == State.NOT_LOADED) {
            log.i("MySDK_Ads", "Going to load ad");
            state = State.LOADING;
            iad.loadAD();
        }
    }

    private VideoOption getVideoOption() {
        return new VideoOption.Builder().build();
    }

    private Activity getActivity() {
        return ForegroundActivityHolder.INSTANCE.getActivity();
    }


    @Override
    public void show() {
        // Needs both the SDK's own validity check and our LOADED state before showing.
        if (iad != null && iad.isValid() && state == State.LOADED) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    iad.showAsPopupWindow();
                }
            });
        } else {
            // A failed show goes through onNoAD, so the listener gets code -1, the state resets
            // and a reload is scheduled a minute later.
            onNoAD(new AdError(-1, "Ad is not loaded or is not valid"));
        }

    }

    @Override
    public boolean isLoaded() {
        return state == State.LOADED;
    }

    @Override
    public void setAdReadyListener(AdReadyListener<InterstitialAd> adReadyListener) {
        this.adReadyListener = adReadyListener;
        // A listener set after the ad has loaded is told right away, so it does not miss the
        // earlier onADReceive.
        if (isLoaded()) {
            this.adReadyListener.onAdReady(this);
        }
    }

    @Override
    public void onADReceive() {
        log.i("MySDK_Ads", "onADReceived");
        state = State.LOADED;
        if (adReadyListener != null) {
            adReadyListener.onAdReady(this);
        }
    }

    @Override
    public void onVideoCached() {
        log.i("MySDK_Ads", "onVideoCached");
    }

    @Override
    public void onNoAD(AdError adError) {
        String msg = String.format(Locale.getDefault(), "onNoAD(%d, %s), going to request new ad in 1 min", adError.getErrorCode(), adError.getErrorMsg());
        log.e("MySDK_Ads", msg);
        // Reports the SDK's code and message unchanged before the state is reset.
        listener.onError(adError.getErrorCode(), adError.getErrorMsg());
        //Load new ad
        state = State.NOT_LOADED;
        // onFinish fires once, 60000 ms after start, and onTick does nothing. Each failure starts
        // its own timer. A timer that finishes after another load has begun does nothing because
        // of the state check in loadIAD. The timer is made on the main looper, as show() may fail
        // on a thread that has none.
        handler.post(new Runnable() {
            @Override
            public void run() {
                CountDownTimer countDownTimer = new CountDownTimer(60000L, 60000L) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        loadIAD();
                    }
                };
                countDownTimer.start();
            }
        });
    }

    @Override
    public void onRenderSuccess() {

    }

    @Override
    public void onRenderFail() {

    }

    @Override
    public void onADOpened() {
        log.i("MySDK_Ads", "onADOpened");
        listener.onShown();
    }

    @Override
    public void onADExposure() {
        log.i("MySDK_Ads", "onADExposure");

    }

    @Override
    public void onADClicked() {
        log.i("MySDK_Ads", "onADClicked");
        listener.onClicked();
    }

    @Override
    public void onADLeftApplication() {
        log.i("MySDK_Ads", "onADLeftApplication");
    }

    @Override
    public void onADClosed() {
        log.i("MySDK_Ads", "onADClosed");
        // The reset must come before loadIAD, whose NOT_LOADED check would otherwise skip the next
        // load.
        state = State.NOT_LOADED;
        listener.onClosed();
        loadIAD();
    }

    enum State {
        NOT_LOADED,
        LOADING,
        LOADED
    }
}
