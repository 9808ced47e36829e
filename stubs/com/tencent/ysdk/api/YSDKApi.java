// Plain stand-in for Tencent's YSDK (stubs/): Tencent's sign-in and payment SDK is not rebuilt.
// It signs in on the asked platform with an account id and token made for that sign-in, keeps the
// sign-in record, and answers every purchase unpaid. Only a test's own calls (failNextLogin,
// wakeUp, setNextPayAnswer) make it answer otherwise. Answers come on the main looper.
package com.tencent.ysdk.api;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.pay.PayBuyGoodsPara;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.util.UUID;

public final class YSDKApi {
    /** The flag of getLoginRecord when nobody is signed in. */
    public static final int FLAG_NOT_LOGGED_IN = 1;
    /** ret, payState and flag of a purchase that was not paid. */
    private static final int[] UNPAID = {0, 2, 0};

    private static String mainActivity;
    private static UserListener userListener;
    private static UserLoginRet record;
    private static UserLoginRet launchRecord;
    private static int nextLoginFlag;
    private static int[] nextPayAnswer = UNPAID;
    private static PayBuyGoodsPara lastPurchase;

    private YSDKApi() {
    }

    public static void init() {
    }

    /** With autoLogin and a sign-in on record, notifies the login with that record. */
    public static void init(boolean autoLogin) {
        if (autoLogin && record != null) {
            notifyLogin(copy(record, 0, new UserLoginRet()));
        }
    }

    public static void setMainActivity(String activityName) {
        mainActivity = activityName;
    }

    public static String getMainActivity() {
        return mainActivity;
    }

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static void login(ePlatform platform) {
        if (nextLoginFlag != 0) {
            UserLoginRet failed = new UserLoginRet();
            failed.flag = nextLoginFlag;
            failed.platform = platform.val;
            nextLoginFlag = 0;
            notifyLogin(failed);
            return;
        }
        record = newSignIn(platform);
        notifyLogin(copy(record, 0, new UserLoginRet()));
    }

    public static void getLoginRecord(UserLoginRet ret) {
        copy(record != null ? record : new UserLoginRet(), record != null ? 0 : FLAG_NOT_LOGGED_IN, ret);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Switches to the account that woke the game up (switchToLaunchUser) or keeps the one on
     * record; answers whether there was such an account, and then notifies the login with it.
     */
    public static boolean switchUser(boolean switchToLaunchUser) {
        UserLoginRet chosen = switchToLaunchUser ? launchRecord : record;
        launchRecord = null;
        if (chosen == null) {
            return false;
        }
        record = chosen;
        notifyLogin(copy(record, 0, new UserLoginRet()));
        return true;
    }

    public static void setAntiAddictGameStart() {
    }

    public static void logout() {
        record = null;
    }

    public static void buyGoods(PayBuyGoodsPara para, final PayListener listener) {
        lastPurchase = para;
        final PayRet payRet = new PayRet();
        payRet.ret = nextPayAnswer[0];
        payRet.payState = nextPayAnswer[1];
        payRet.flag = nextPayAnswer[2];
        nextPayAnswer = UNPAID;
        post(new Runnable() {
            @Override
            public void run() {
                listener.OnPayNotify(payRet);
            }
        });
    }

    /** For tests: the next login fails with this flag. */
    public static void failNextLogin(int flag) {
        nextLoginFlag = flag;
    }

    /** For tests: another app wakes the game up with this flag and an account on the platform. */
    public static void wakeUp(int flag, ePlatform platform) {
        launchRecord = newSignIn(platform);
        final WakeupRet ret = new WakeupRet();
        ret.flag = flag;
        ret.platform = platform.val;
        post(new Runnable() {
            @Override
            public void run() {
                userListener.OnWakeupNotify(ret);
            }
        });
    }

    /** For tests: the next purchase answers with these values instead of unpaid. */
    public static void setNextPayAnswer(int ret, int payState, int flag) {
        nextPayAnswer = new int[]{ret, payState, flag};
    }

    /** For tests: the last purchase request. */
    public static PayBuyGoodsPara getLastPurchase() {
        return lastPurchase;
    }

    private static UserLoginRet newSignIn(ePlatform platform) {
        UserLoginRet ret = new UserLoginRet();
        ret.platform = platform.val;
        ret.open_id = UUID.randomUUID().toString().replace("-", "");
        ret.accessToken = UUID.randomUUID().toString().replace("-", "");
        ret.loginType = 1;
        return ret;
    }

    private static UserLoginRet copy(UserLoginRet source, int flag, UserLoginRet target) {
        target.flag = flag;
        target.platform = source.platform;
        target.open_id = source.open_id;
        target.loginType = source.loginType;
        target.accessToken = source.accessToken;
        return target;
    }

    private static void notifyLogin(final UserLoginRet ret) {
        post(new Runnable() {
            @Override
            public void run() {
                userListener.OnLoginNotify(ret);
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
