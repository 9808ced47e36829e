/*
 * Wraps the SDK's unified interstitial ad with a three-state load tracker and forwards its events
 * to a listener, which defaults to one that does nothing. The constructor starts the first load.
 * show displays the ad when it is LOADED, starts a load when it is NOT_LOADED, and does nothing
 * more while it is LOADING. After a close the ad reloads at once. After a failure, a single reload
 * is scheduled one minute later by a timer that destroy or a later failure cancels.
 */
package com.talrator.advertising;

import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

import com.talrator.common.Log;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import java.util.Locale;

public class TencentInterstitial implements InterstitialAd, UnifiedInterstitialADListener {

    enum State {
        NOT_LOADED,
        LOADING,
        LOADED;
    }

    private final UnifiedInterstitialAD iad;
    /**
     * This default listener lets SDK callbacks that arrive before setInterstitialAdListener run
     * without a null check.
     */
    private InterstitialAdListener listener = getNullListener();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private State state = State.NOT_LOADED;
    private CountDownTimer timer;

    public TencentInterstitial(Activity activity, String appId, String placementId) {
        iad = new UnifiedInterstitialAD(activity, placementId, this);
        iad.setVideoOption(getVideoOption());
        // The state is set before loadAD, so a receive callback that arrives during the call is
        // not overwritten with LOADING.
        state = State.LOADING;
        iad.loadAD();
    }

    @Override
    public void show() {
        if (state == State.LOADED) {
            Log.i("MySDK_Ads", "Interstitial loaded, going to show");
            // The popup is posted to the main looper so that show can be called from any thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    iad.showAsPopupWindow();
                }
            });
        } else if (state == State.NOT_LOADED) {
            Log.i("MySDK_Ads", "Interstitial not loaded");
            state = State.LOADING;
            iad.loadAD();
        }
        // This log runs on every path, including right after a show is posted.
        Log.i("MySDK_Ads", "Interstitial is loading");
    }

    public void destroy() {
        // The retry timer is cancelled first so its onFinish cannot call loadAD on a destroyed ad.
        if (timer != null) timer.cancel();
        iad.destroy();
    }

    private VideoOption getVideoOption() {
        return new VideoOption.Builder().build();
    }

    @Override
    public void setInterstitialAdListener(InterstitialAdListener interstitialAdListener) {
        listener = interstitialAdListener;
        // A listener set after the ad has loaded gets onPrepared at once, so it does not miss the
        // event.
        if (state == State.LOADED) listener.onPrepared();
    }

    @Override
    public void onADReceive() {
        Log.i("MySDK_Ads", "Interstitial onADReceive");
        state = State.LOADED;
        listener.onPrepared();
    }

    @Override
    public void onVideoCached() {
        Log.i("MySDK_Ads", "Interstitial onVideoCached");
    }

    @Override
    public void onNoAD(AdError adError) {
        state = State.NOT_LOADED;
        Log.e("MySDK_Ads", String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s",
                adError.getErrorCode(), adError.getErrorMsg()));
        // The numeric error code is passed to the listener as a string by concatenating it with an
        // empty string.
        listener.onError(adError.getErrorCode() + "", adError.getErrorMsg());

        // Try getting a new ad after 1 minute
        Log.i("MySDK_Ads", "Going to request new ad in 1 minute");
        // Interval and duration are both 60,000 ms, so onTick does nothing and onFinish fires
        // once, one minute later, unless destroy or a later failure cancels it. It loads only if
        // no load has begun.
        if (timer != null) timer.cancel();
        timer = new CountDownTimer(1 * 60 * 1000, 1 * 60 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (state == State.NOT_LOADED) {
                    state = State.LOADING;
                    iad.loadAD();
                }
            }
        };
        timer.start();
    }

    @Override
    public void onADOpened() {
        Log.i("MySDK_Ads", "Interstitial onADOpened");
    }

    @Override
    public void onADExposure() {
        Log.i("MySDK_Ads", "Interstitial onADExposure");
        listener.onShown();
    }

    @Override
    public void onADClicked() {
        Log.i("MySDK_Ads", "Interstitial onADClicked");
        listener.onClicked();
    }

    @Override
    public void onADLeftApplication() {
        Log.i("MySDK_Ads", "Interstitial onADLeftApplication");
    }

    @Override
    public void onADClosed() {
        Log.i("MySDK_Ads", "Interstitial onADClosed");
        // The state moves to LOADING before the listener is told, so a show() called inside
        // onClosed does not start a second load.
        state = State.LOADING;
        iad.loadAD();
        listener.onClosed();
    }

    private static InterstitialAdListener getNullListener() {
        return new InterstitialAdListener() {
            @Override
            public void onPrepared() {

            }

            @Override
            public void onShown() {

            }

            @Override
            public void onClicked() {

            }

            @Override
            public void onClosed() {

            }

            @Override
            public void onError(String code, String message) {

            }
        };
    }
}
