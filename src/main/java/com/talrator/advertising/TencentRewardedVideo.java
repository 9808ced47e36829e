/*
 * Wraps the SDK's rewarded video ad and reports to a listener, which defaults to one that does
 * nothing. The ad counts as LOADED only after the video is cached, not when it is first loaded.
 * show plays it only if it is loaded, not yet shown and not expired, and otherwise starts a reload
 * unless one is already running. On close, the listener gets onComplete with the configured
 * rewards if the SDK reported a reward, or onCancel if it did not. The flags are then reset and a
 * new ad is loaded. Each error schedules another load attempt one minute later.
 */
package com.talrator.advertising;

import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.talrator.common.Log;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Locale;

public class TencentRewardedVideo implements RewardedVideoAd, RewardVideoADListener {

    enum State {
        NOT_LOADED,
        LOADING,
        LOADED;
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener listener = getNullListener();
    /**
     * An empty array by default, so onComplete receives an array even if setRewards was never
     * called.
     */
    private Reward[] rewards = {};
    private State state = State.NOT_LOADED;
    private final RewardVideoAD videoAd;

    private boolean finished = false;
    private boolean rewarded = false;

    public TencentRewardedVideo(Activity activity, String appId, String placementId) {
        videoAd = new RewardVideoAD(activity, placementId, this);
        state = State.LOADING;
        videoAd.loadAD();
    }

    @Override
    public void show() {
        // hasShown stops the same ad from being played twice, and isExpired stops a stale ad from
        // being played.
        if (state == State.LOADED && !videoAd.hasShown() && !isExpired()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    videoAd.showAD();
                }
            });
        } else {
            // This covers NOT_LOADED and also a LOADED ad that was already shown or has expired.
            // For example, a LOADED but expired ad moves to LOADING and is fetched again.
            if (state != State.LOADING) {
                state = State.LOADING;
                videoAd.loadAD();
            }
        }
    }

    @Override
    public boolean isLoaded() {
        return state == State.LOADED && !isExpired();
    }

    private boolean isExpired() {
        // The expiry is compared with milliseconds since boot. With an expiry of 10,000 and a
        // current time of 10,001, the difference is -1, so the ad counts as expired.
        return videoAd.getExpireTimestamp() - SystemClock.elapsedRealtime() < 0;
    }

    @Override
    public void setRewardedVideoAdListener(RewardedVideoAdListener rewardedVideoAdListener) {
        listener = rewardedVideoAdListener;
    }

    @Override
    public void setRewards(Reward[] rewards) {
        this.rewards = rewards;
    }

    @Override
    public void onADLoad() {
        Log.i("MySDK_Ads", "RewardedVideoAd loaded, caching");
    }

    @Override
    public void onVideoCached() {
        Log.i("MySDK_Ads", "RewardedVideoAd cached, ready to show");
        // The ad becomes showable only once its video is cached, not at onADLoad.
        state = State.LOADED;
    }

    @Override
    public void onADShow() {

    }

    @Override
    public void onADExpose() {
        // Exposure, not onADShow, is the point at which the listener is told that playback
        // started.
        listener.onStarted();
    }

    @Override
    public void onReward() {
        rewarded = true;
    }

    @Override
    public void onADClick() {

    }

    @Override
    public void onVideoComplete() {
        finished = true;
    }

    @Override
    public void onADClose() {
        // The state is set to NOT_LOADED before the listener runs. If the listener calls show(),
        // that call starts the load, and the loadAd below then does nothing because the state is
        // already LOADING.
        state = State.NOT_LOADED;

        if (rewarded) {
            listener.onComplete(rewards);
        } else {
            listener.onCancel();
        }

        // Reset reward status
        finished = false;
        rewarded = false;

        loadAd();
    }

    private void loadAd() {
        // This guard means that only the first caller to find the ad NOT_LOADED starts a load.
        // Duplicate requests from a close and from a timer do not overlap.
        if (state == State.NOT_LOADED) {
            state = State.LOADING;
            videoAd.loadAD();
        }
    }

    @Override
    public void onError(AdError adError) {
        Log.e("MySDK_Ads", String.format(Locale.getDefault(), "onError, error code: %d, error msg: %s",
                adError.getErrorCode(), adError.getErrorMsg()));
        state = State.NOT_LOADED;
        listener.onError(adError.getErrorCode(), adError.getErrorMsg());

        // Get new ad after 1 minute
        Log.i("MySDK_Ads", "Going to load new ad in 1 minute");
        // The timer is local and never cancelled. Several errors start several timers, and the
        // guard in loadAd keeps them from loading at the same time.
        final CountDownTimer timer = new CountDownTimer(1 * 60 * 1000, 1 * 60 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                loadAd();
            }
        };
        timer.start();
    }

    private static RewardedVideoAdListener getNullListener() {
        return new RewardedVideoAdListener() {
            @Override
            public void onStarted() {

            }

            @Override
            public void onComplete(Reward[] reward) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(int code, String message) {

            }
        };
    }
}
