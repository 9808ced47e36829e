/*
 * Splash activity that fetches a splash ad into the activity's content view and then leaves
 * through moveToNextActivity. On Android 6.0 and above it first checks two runtime permissions and
 * skips the ad if either is missing. The canJump and resumed flags let a dismissal that happens
 * while the activity is paused wait until onResume before moving on. If the ad fails, the move is
 * delayed so the splash stays up for at least minSplashTimeWhenNoAD milliseconds in total.
 */
package com.talrator.plugins.tencent.ads;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.READ_PHONE_STATE;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.talrator.mysdk.core.activity.SplashActivity;
import com.talrator.mysdk.core.log.Logger;
import com.talrator.mysdk.core.util.MetaDataReader;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class TencentSplashAd extends SplashActivity implements SplashADListener {
    private static final Logger logger = Logger.getLogger(TencentSplashAd.class);
    private static final String SKIP_TEXT = "点击跳过 %d";
    private ViewGroup ad_container;
    private SplashAD splashAD;
    /**
     * Set when the fetch starts and read by onNoAD to find how long the failed load took.
     */
    private long fetchSplashADTime = 0;
    /**
     * Shortest time in milliseconds the splash stays on screen when no ad is shown.
     */
    private int minSplashTimeWhenNoAD = 2000;
    /**
     * Whether next() may leave now; when false, next() only sets it so the following call moves
     * on.
     */
    public boolean canJump = false;
    private boolean resumed = false;
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tencent_splash_ad);
        // The ad view is placed in the window's content frame, which holds the layout set just
        // above.
        ad_container = this.getWindow().getDecorView().findViewById(android.R.id.content);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Android 6.0及以上需要检查运行时权限
            List<String> lackedPermission = checkPermissionAndReturnLacking();
            // 权限都已经有了，那么直接调用SDK
            if (lackedPermission.size() == 0) {
                fetchSplashAD(this, 0);

            } else {
                String msg = "Cannot show splash, user has not granted permissions: " + lackedPermission;
                logger.e("MySDK_Ads", msg);
                // 如果权限有缺失，就只能跳过广告展示了
                move();
            }
        } else {
            // 低于Android 6.0，直接调用fetchSplashAD
            fetchSplashAD(this, 0);
        }
    }

    /**
     * 拉取开屏广告。
     *
     * @param activity      展示广告的activity
     * @param fetchDelay     拉取广告的超时时长
     */
    private void fetchSplashAD(Activity activity, int fetchDelay) {
        fetchSplashADTime = System.currentTimeMillis();
        // Fetching and showing are started together; the SDK callbacks below report what follows.
        splashAD = new SplashAD(activity, getPosId(), this, fetchDelay);
        splashAD.fetchAdOnly();
        splashAD.showAd(ad_container);
    }

    private String getPosId() {
        return MetaDataReader.getString(this, "ads_splash_id");
    }

    /**
     * 开屏页屏蔽返回键和Home键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so it cannot leave the splash screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 设置一个变量来控制当前开屏页面是否可以跳转，当用户不点击开屏页面上的跳转按钮时，开屏广告页等待SDK自动跳转，当这个时候需要将这个变量设置为true
     */
    @Override
    protected void onPause() {
        super.onPause();
        canJump = false;
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // True here only if onADDismissed ran while paused: onPause set it false, the dismissal's
        // next() set it true, so this next() calls move(). On the first resume it is false and
        // nothing happens.
        if (canJump) {
            next();
        }
        canJump = true;
        resumed = true;
    }

    private void next() {
        if (canJump) {
            move();
        } else {
            canJump = true;
        }
    }

    private void move() {
        moveToNextActivity();
    }

    @TargetApi(Build.VERSION_CODES.M)
    private List<String> checkPermissionAndReturnLacking() {
        List<String> lackingPermissions = new ArrayList<>();
        // Each permission that is not granted is added, so an empty list means both are held.
        if (checkSelfPermission(READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            lackingPermissions.add(READ_PHONE_STATE);
        }
        if (checkSelfPermission(ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            lackingPermissions.add(ACCESS_FINE_LOCATION);
        }
        return lackingPermissions;
    }

    @Override
    public void onADDismissed() {
        logger.i("MySDK_Ads", "SplashADDismissed");
        // While resumed, next() moves on straight away; while paused, it leaves that to onResume.
        canJump = resumed;
        next();
    }

    /**
     * 倒计时回调，返回广告还将被展示的剩余时间。
     *
     * @param millisUntilFinished 剩余毫秒数
     */
    @Override
    public void onADTick(long millisUntilFinished) {
        logger.i("MySDK_Ads", "SplashADTick " + millisUntilFinished + "ms");
    }

    @Override
    public void onADExposure() {
        logger.i("MySDK_Ads", "SplashADExposure");

    }

    @Override
    public void onADPresent() {
        logger.i("MySDK_Ads", "SplashADPresent");
    }

    @Override
    public void onADClicked() {
        // Logs the click URL from the SDK's extra info map, or an empty string when that map is
        // null.
        logger.i("MySDK_Ads", "SplashADClicked clickUrl: " + (splashAD.getExtraInfo() != null ? splashAD.getExtraInfo().get("clickUrl") : ""));
    }

    @Override
    public void onADLoaded(long expireTimestamp) {
        logger.i("MySDK_Ads", "SplashADLoaded");
        // Clears any earlier true value, so leaving depends on the resumed check in onADDismissed.
        canJump = false;
    }

    /**
     * 当开屏广告加载失败时，将回调该方法
     *
     * @param adError 错误信息
     */
    @Override
    public void onNoAD(AdError adError) {
        String msg = String.format("LoadSplashADFail, eCode=%d, errorMsg=%s", adError.getErrorCode(),
                adError.getErrorMsg());
        logger.i("MySDK_Ads", msg);

        long alreadyDelayMills = System.currentTimeMillis() - fetchSplashADTime;//从拉广告开始到onNoAD已经消耗了多少时间
        // For example, a failure after 500 ms waits 1500 ms more, and a failure after 2500 ms
        // moves on at once.
        long shouldDelayMills = alreadyDelayMills > minSplashTimeWhenNoAD ? 0 : minSplashTimeWhenNoAD - alreadyDelayMills;//为防止加载广告失败后立刻跳有片刻空屏，因此根据实际情况延迟跳转
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                move();
            }
        }, shouldDelayMills);
    }


}
