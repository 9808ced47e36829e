/*
 * Runs the launch screen. It shows a splash ad when allowed, then forwards to the next activity,
 * sometimes through an ID check dialog first. onCreate either fetches the ad into the content view
 * or calls next() at once, and ad dismissal or a no-ad delay also lead to next(). next() picks the
 * target: a channel login activity if that class exists, otherwise the game activity named in
 * settings. The canJump flag, cleared in onPause and set in onResume, makes a launch requested
 * while paused wait until the activity is resumed.
 */
package com.talrator.advertising;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.talrator.common.Log;
import com.talrator.common.Settings;
import com.talrator.common.antiaddiction.AntiAddictionManager;
import com.talrator.common.antiaddiction.IDCheckDialog;
import com.talrator.common.antiaddiction.IDCheckDialogCallback;
import com.talrator.common.antiaddiction.VerificationStorageManager;
import com.talrator.services.utils;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

public class SplashAdActivity extends Activity implements SplashADListener {

    private ViewGroup container;
    private SplashAD splashAD;
    /**
     * When true, a launch may happen now. When false, launchNextIntent only sets it to true, and
     * the next onResume then calls next() again to do the launch.
     */
    public boolean canJump = false;
    private static final String SKIP_TEXT = "点击跳过 %d";
    /**
     * The minimum time in milliseconds the screen stays up when no ad arrives, counted from the
     * start of the fetch.
     */
    private int minSplashTimeWhenNoAD = 2000;
    /**
     * Set when the fetch starts and read by onNoAD to work out how much of the minimum wait is
     * left.
     */
    private long fetchSplashADTime = 0;
    /**
     * This main-looper handler runs the delayed next() after a failed fetch, and onDestroy clears
     * it so a pending call cannot run after destruction.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Set only when no channel login activity class exists. It makes the ID check apply before the
     * game activity starts.
     */
    private boolean actAsIdVerifyActivity;
    /**
     * Keeps the dialog that is showing so that a resume during the check does not open a second
     * one.
     */
    private IDCheckDialog idCheckDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tencent_splash_ad);
        // An ad is fetched only if settings allow it, the SDK is initialized and the splash
        // placement meta-data is non-empty. Otherwise the screen is skipped.
        if (Settings.Instance.isSplashAdAllowed() && GDTADManager.getInstance().isInitialized()
                && getPosId() != null && !getPosId().isEmpty()) {
            container = getWindow().getDecorView().findViewById(android.R.id.content);
            fetchSplashAD(this, container, getAppId(), getPosId(), this, 0);
        } else {
            Log.e("MySDK_Ads", "Can't show splash ad, skipping.");
            // canJump is set before next() so launchNextIntent launches at once rather than
            // waiting for onResume.
            canJump = true;
            next();
        }
    }

    private String getAppId() {
        return utils.getMetaData(this, "ads_app_id");
    }

    private String getPosId() {
        return utils.getMetaData(this, "ads_splash_id");
    }

    /**
     * 拉取开屏广告并在container中展示
     */
    private void fetchSplashAD(Activity activity, ViewGroup container, String appId, String posId, SplashADListener adListener, int fetchDelay) {
        // The time is recorded before the request so onNoAD can measure how long the failed fetch
        // took.
        fetchSplashADTime = System.currentTimeMillis();
        splashAD = new SplashAD(activity, posId, adListener, fetchDelay);
        splashAD.fetchAndShowIn(container);
    }

    /**
     * 广告关闭时回调
     */
    @Override
    public void onADDismissed() {
        Log.i("MySDK_Ads", "SplashADDismissed");
        next();
    }

    /**
     * 没有广告时回调，等待最少时间后跳转到下一个activity
     */
    @Override
    public void onNoAD(AdError error) {
        Log.i("MySDK_Ads", String.format("LoadSplashADFail, eCode=%d, errorMsg=%s", error.getErrorCode(),
                error.getErrorMsg()));
        long alreadyDelayMills = System.currentTimeMillis() - fetchSplashADTime;//从拉广告开始到onNoAD已经消耗了多少时间
        // If the failure comes after 500 ms, the delay is 2000 - 500 = 1500 ms. If it comes after
        // 2500 ms, the delay is 0. In both cases the screen lasts at least 2000 ms.
        long shouldDelayMills = alreadyDelayMills > minSplashTimeWhenNoAD ? 0 : minSplashTimeWhenNoAD
                - alreadyDelayMills;//保证最少的Delay时间
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                next();
            }
        }, shouldDelayMills);
    }

    /**
     * 广告显示时回调
     */
    @Override
    public void onADPresent() {
        Log.i("MySDK_Ads", "SplashADPresent");
    }

    /**
     * 广告点击时回调
     */
    @Override
    public void onADClicked() {
        // getExt may return null, and in that case an empty click URL is logged.
        Log.i("MySDK_Ads", "SplashADClicked clickUrl: " +
                (splashAD.getExt() != null ? splashAD.getExt().get("clickUrl") : ""));
    }

    /**
     * 广告倒计时时回调，返回广告还将被关闭的剩余时间。
     *
     * @param millisUntilFinished 剩余毫秒数
     */
    @Override
    public void onADTick(long millisUntilFinished) {
        Log.i("MySDK_Ads", "SplashADTick " + millisUntilFinished + "ms");
    }

    /**
     * 广告被曝光时回调
     */
    @Override
    public void onADExposure() {
        Log.i("MySDK_Ads", "SplashADExposure");
    }

    /**
     * 广告加载成功时回调
     */
    @Override
    public void onADLoaded(long expireTimestamp) {
        Log.i("MySDK_Ads", "SplashADLoaded, expires: " + expireTimestamp);
    }

    /**
     * ClassNotFoundException comes only from the fallback lookup of the game activity, because the
     * first lookup's failure is caught here.
     */
    private Intent getNextActivityIntent() throws ClassNotFoundException {
        Intent result = new Intent();
        try {
            // This probes the classpath by reflection, so the billing module is optional.
            Class<?> channelLoginActivity = Class.forName("com.talrator.billing.ChannelLoginActivity");
            Log.d("MySDK_Common", "There is a channel login activity, setting next activity to Channel Login Activity");
            result.setClass(this, channelLoginActivity);
        } catch (ClassNotFoundException e) {
            actAsIdVerifyActivity = true;
            Log.d("MySDK_Common", "Setting next activity to the activity set in AndroidManifest.xml meta-data 'com_talrator_game_activity': " +
                    Settings.Instance.getGameActivityName());
            result.setClass(this, Class.forName(Settings.Instance.getGameActivityName()));
        }
        return result;
    }

    private void preLaunchNextIntent(final Intent nextActivityIntent) {
        VerificationStorageManager verificationStorageManager = new VerificationStorageManager(this);
        // The dialog is shown only in the game-activity path and only for users not yet verified.
        // Verified users, and the channel login path, go straight to the launch.
        if (actAsIdVerifyActivity && !verificationStorageManager.isVerified()) {
            // Resumed while the check is open: its callback goes on, so no second dialog.
            if (idCheckDialog != null && idCheckDialog.isShowing()) {
                return;
            }
            Log.i("MySDK_AA", "ads_tencent: Launching ID Check Dialog");
            // The callback launches only after the check completes, and that launch is still
            // subject to canJump.
            IDCheckDialogCallback callback = new IDCheckDialogCallback() {
                @Override
                public void onCheckCompleted() {
                    launchNextIntent(nextActivityIntent);
                }
            };
            IDCheckDialog dialog = new IDCheckDialog(this, callback);
            dialog.show();
            idCheckDialog = dialog;
        } else {
            if (verificationStorageManager.isVerified()) {
                // The stored name and age of an already verified user are passed to the
                // anti-addiction manager before the next activity starts.
                AntiAddictionManager.INSTANCE.get().setUserData(new AntiAddictionManager.AntiAddictionManagerInstance.UserData.Builder(
                        verificationStorageManager.getName(),
                        verificationStorageManager.getAge()).build());
            }
            launchNextIntent(nextActivityIntent);
        }
    }

    private void launchNextIntent(Intent nextActivityIntent) {
        if (canJump) {
            try {
                startActivity(nextActivityIntent);
                // The splash is finished so that going back does not return to it.
                // overridePendingTransition(0, 0) turns off the switch animation.
                finish();
                overridePendingTransition(0, 0);
            } catch (ActivityNotFoundException e) {
                Log.e("MySDK_Common", "Failed to find next activity! Unable to continue.");
                e.printStackTrace();
                this.finish();
            }
        } else {
            // The launch is deferred rather than dropped: onResume will see true and call next()
            // again.
            canJump = true;
        }
    }

    /**
     * This can run several times, for example on dismissal and again on resume. Each time it
     * resolves the target afresh.
     */
    private void next() {
        Intent result;
        try {
            result = getNextActivityIntent();
        } catch (ClassNotFoundException e) {
            Log.e("MySDK_Common", "Failed to find game activity " + Settings.Instance.getGameActivityName() + ", unable to continue.");
            e.printStackTrace();
            this.finish();
            return;
        }
        preLaunchNextIntent(result);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the flag makes any launch requested while the app is in the background wait
        // until the activity comes back.
        canJump = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is true here only if a launch was requested while paused, or if the ID check
        // dialog path set it. The dialog guard then stops a duplicate dialog.
        if (canJump) {
            next();
        }
        canJump = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending delayed next() calls are removed so they cannot start an activity from a
        // destroyed one.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // These keys are consumed so the user cannot leave the splash by pressing back.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
