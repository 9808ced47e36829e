/*
 * Implements the app's login system on top of YSDKApi. doLogin stores the caller's callback,
 * re-initialises YSDK, registers a listener and opens a wrapped activity that forwards activity
 * results to YSDKApi. There, a stored preferred platform starts login directly; otherwise a QQ/WX
 * choice dialog is shown, and either path adds a progress overlay. YSDK answers through the
 * listener, which leads to handleLoginSuccess or handleLoginFailure. Each of these finishes the
 * wrapped activity, dismisses any dialog, hides the overlay, answers the stored callback if set
 * and clears it. The preferred platform is kept in the private "ysdk_login" preferences: it is
 * saved after a success unless the platform is 7, and reset to 0 on failure.
 */
package com.talrator.plugins.tencent;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.talrator.mysdk.api.analytics.AnalyticsEvent;
import com.talrator.mysdk.api.login.LoginStateListener;
import com.talrator.mysdk.core.analytics.AnalyticsManager;
import com.talrator.mysdk.core.app.CustomOptionDialog;
import com.talrator.mysdk.core.app.ForegroundActivityExecutor;
import com.talrator.mysdk.core.log.Logger;
import com.talrator.mysdk.core.login.LoginData;
import com.talrator.mysdk.core.login.LoginErrorCode;
import com.talrator.mysdk.core.login.LoginSystem;
import com.talrator.mysdk.core.login.LogoutCallback;
import com.talrator.mysdk.core.login.UserData;
import com.talrator.mysdk.core.util.Callback;
import com.talrator.mysdk.core.util.ErrorResponse;
import com.talrator.mysdk.core.util.MetaDataReader;
import com.talrator.mysdk.core.util.wrappedactivity.ActivityResultListener;
import com.talrator.mysdk.core.util.wrappedactivity.WrappedActivityExecutor;
import com.talrator.plugins.tencent.login.R;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TencentLoginSystem implements LoginSystem {

    private final Logger logger = Logger.getLogger(TencentLoginSystem.class);
    /**
     * Assigned only in the constructor; used for the "ysdk_login" preferences and for reading app
     * meta-data.
     */
    private Context mContext = null;
    /**
     * Null until a doLogin reaches the wrapped activity with a nonzero record flag; the dialogs
     * run on it, and both outcome handlers finish it.
     */
    private Activity wrappedActivity;
    /**
     * The option dialog on screen, or null. It is set on the UI thread and nulled by each dialog's
     * dismiss listener, so a non-null value makes both show methods return early.
     */
    private CustomOptionDialog mDialog = null;
    /**
     * The overlay created by the latest showProgressBar call; hideProgressBar removes it from its
     * parent.
     */
    private RelativeLayout mProgressView = null;
    /**
     * Callback of the login in progress. Both outcome handlers clear it after answering, so each
     * stored callback gets at most one of onResponse or onFailure.
     */
    private Callback<LoginData, ErrorResponse> mCallback = null;
    /**
     * Empty until a successful login on a platform other than 7 fills it; failure and platform 7
     * reset it to an empty build.
     */
    private LoginData loginData = new LoginData.Builder().build();

    public TencentLoginSystem(@NonNull Context context) {
        mContext = context;
    }

    /**
     * The login call returns before the outcome is known; the result arrives later through the
     * listener from setupUserLoginListener, which hides this overlay again.
     */
    private void login(final ePlatform platform) {
        YSDKApi.login(platform);
        showProgressBar();
    }

    /**
     * Returns the stored platform code, or 0 when nothing was saved; 0 is also the value
     * unsetPreferredPlatform writes.
     */
    private int getPreferredPlatform() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("ysdk_login", Context.MODE_PRIVATE);
        try {
            return sharedPreferences.getInt("preferred_platform", 0);
        } catch (ClassCastException e) {
            return 0;
        }
    }

    private void setPreferredPlatform(int preferredPlatform) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("ysdk_login", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // apply writes to disk in the background, but the new value is visible to the next getInt
        // at once.
        editor.putInt("preferred_platform", preferredPlatform);
        editor.apply();
    }

    private void unsetPreferredPlatform() {
        // Writes 0 rather than removing the key, so getPreferredPlatform reads 0 either way.
        setPreferredPlatform(0);
    }

    /**
     * Background login state changes are not reported; the listener is ignored.
     */
    @Override
    public void registerBackgroundLoginStateChangeListener(LoginStateListener listener) {

    }

    @Override
    public void doLogin(Callback<LoginData, ErrorResponse> callback) {
        // The callback and the YSDK listener must be in place before the wrapped activity starts,
        // because the login outcome comes back only through that listener.
        mCallback = callback;

        // init(true) runs on every login attempt, on top of the plain init() done by TencentInit.
        YSDKApi.init(true);
        setupUserLoginListener();

        ForegroundActivityExecutor.INSTANCE.executeInActivity(new ForegroundActivityExecutor.Task() {
            @Override
            public void execute(final Activity activity) {
                // Activity results delivered to the wrapped activity are passed to YSDKApi, which
                // needs them to finish its login flow.
                ActivityResultListener activityResultListener = new ActivityResultListener() {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        YSDKApi.onActivityResult(requestCode, resultCode, data);
                    }
                };

                new WrappedActivityExecutor(activity, new WrappedActivityExecutor.WrappedRunnable() {
                    @Override
                    public void run(Activity wrappedActivity) {
                        // getLoginRecord fills ret. With flag 0 the wrapped activity is finished
                        // at once and no login starts; any other flag goes on to a login.
                        UserLoginRet ret = new UserLoginRet();
                        YSDKApi.getLoginRecord(ret);
                        if (ret.flag != 0){
                            TencentLoginSystem.this.wrappedActivity = wrappedActivity;
                            // The wrapped activity's class name replaces the main activity name
                            // that TencentInit set from settings.
                            YSDKApi.setMainActivity(wrappedActivity.getLocalClassName());
                            // For example, a value saved by an earlier successful login skips the
                            // dialog and logs in on that platform directly.
                            ePlatform tempPlatform = ePlatform.getEnum(getPreferredPlatform());
                            if (tempPlatform == ePlatform.None){
                                showLoginDialog();
                            } else {
                                login(tempPlatform);
                            }
                        } else {
                            wrappedActivity.finish();
                        }
                    }
                }, activityResultListener).runInWrappedActivity();
            }
        });
    }

    @Override
    public boolean reloginIfTokenExpired(ErrorResponse parsedError) {
        // Always false, so no relogin is attempted here.
        return false;
    }

    @Override
    public void doLogout(LogoutCallback callback) {
        // Answers 1 at once without calling YSDKApi.logout; the YSDK logout happens only in
        // handleLoginFailure.
        callback.onResponse(1);
    }

    @Override
    public void unregisterBackgroundLoginStateChangeListener(LoginStateListener listener) {

    }

    @Override
    public UserData parseVendorParams(JSONObject params) throws JSONException {
        // Ignores params and returns UserData(-1), the same value handleLoginSuccess puts into
        // loginData.
        return new UserData(-1);
    }

    @Override
    public LoginData getLoginData() {
        return loginData;
    }

    @Override
    public boolean needToVerifyLogin() {
        return true;
    }

    /**
     * A fresh listener is registered with YSDK on every doLogin call.
     */
    private void setupUserLoginListener() {
        UserListener userListener = new UserListener(){
            @Override
            public void OnLoginNotify(UserLoginRet ret) {
                logger.d("MySDK_Login", "OnLoginNotify() " + ret.toString());
                    // Flag 0 is success. Flags 3102, 3302 and 3100 leave the login pending, with
                    // no callback, overlay or dialog change. Any other flag sends a "mysdk"
                    // analytics event and fails the login.
                    if(ret.flag == 0){
                        handleLoginSuccess();
                    } else if (ret.flag == 3102 || ret.flag == 3302 || ret.flag == 3100 ){
                        // These flags are deliberately ignored.
                    } else {
                        AnalyticsManager.INSTANCE.notifyEvent(new AnalyticsEvent("LOGIN", "mysdk",
                                new HashMap<String, Object>() {{
                                    put("state", "TencentLoginSystem-step");
                                    put("reason", "OnLoginNotify not Success");
                                }}));
                        handleLoginFailure();
                    }
            }

            @Override
            public void OnWakeupNotify(WakeupRet ret) {
                logger.d("MySDK_Login", "OnWakeupNotify() " + ret.toString());
                // Flag 3302 is ignored here as well, and 3303 opens the account dialog. Any other
                // wakeup flag fails the login, so a wakeup can end a login that is in progress.
                if (ret.flag != 3302) {
                    if (ret.flag == 3303){
                        showUserDialog();
                    } else {
                        AnalyticsManager.INSTANCE.notifyEvent(new AnalyticsEvent("LOGIN", "mysdk",
                                new HashMap<String, Object>() {{
                                    put("state", "TencentLoginSystem-step");
                                    put("reason", "OnWakeupNotify ret.flag not right");
                                }}));
                        handleLoginFailure();
                    }
                }
            }

            @Override
            public void OnRelationNotify(UserRelationRet ret) {
                // Relation results are only logged.
                logger.d("MySDK_Login", "OnRelationNotify() " + ret.toString());
            }
        };

        YSDKApi.setUserListener(userListener);
    }

    /**
     * Depends on wrappedActivity, so it must be called only after doLogin has set it.
     */
    private void showLoginDialog() {
        if (mDialog != null)
            return;

        wrappedActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mDialog = new CustomOptionDialog(wrappedActivity);
                mDialog.show();
                mDialog.titleTextView.setText(R.string.tencent_login_dialog_title);
                mDialog.msgTextView.setText(R.string.tencent_login_dialog_message);
                mDialog.positiveButton.setText(R.string.tencent_login_dialog_qq);
                mDialog.positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Either button starts a login while the dialog stays open; it closes only
                        // when the success or failure handler dismisses it.
                        login(ePlatform.QQ);
                    }
                });
                mDialog.negativeButton.setText(R.string.tencent_login_dialog_wx);
                mDialog.negativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        login(ePlatform.WX);
                    }
                });
                mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        // Unlike the other events, this one is reported with "user" as its origin.
                        AnalyticsManager.INSTANCE.notifyEvent(new AnalyticsEvent("LOGIN", "user",
                                new HashMap<String, Object>() {{
                                    put("state", "TencentLoginSystem-step");
                                    put("reason", "Login option dialog canceled");
                                }}));
                        handleLoginFailure();
                    }
                });
                mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // A cancel also dismisses the dialog, so this runs after the cancel
                        // listener as well as after a dismiss by the handlers, and frees the
                        // dialog slot either way.
                        mDialog = null;
                    }
                });
            }
        });
    }

    /**
     * Account choice shown after wakeup flag 3303. Only one dialog may be open at a time, as with
     * the login dialog, and cancelling it also counts as a failed login.
     */
    private void showUserDialog() {
        if (mDialog != null)
            return;

        wrappedActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mDialog = new CustomOptionDialog(wrappedActivity);
                mDialog.show();
                mDialog.titleTextView.setText(R.string.tencent_user_dialog_title);
                mDialog.msgTextView.setText(R.string.tencent_user_dialog_message);
                mDialog.positiveButton.setText(R.string.tencent_user_dialog_account_local);
                mDialog.positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A false result from switchUser(false) fails the login here; a true
                        // result leaves the outcome to the listener.
                        if (!YSDKApi.switchUser(false)){
                            AnalyticsManager.INSTANCE.notifyEvent(new AnalyticsEvent("LOGIN", "mysdk",
                                    new HashMap<String, Object>() {{
                                        put("state", "TencentLoginSystem-step");
                                        put("reason", "switchUser failed");
                                    }}));
                            handleLoginFailure();
                        }
                    }
                });
                mDialog.negativeButton.setText(R.string.tencent_user_dialog_account_choose);
                mDialog.negativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A false result from switchUser(true) goes to handleLoginSuccess, which
                        // re-reads the login record and still fails unless that record's flag is
                        // 0.
                        if (!YSDKApi.switchUser(true)){
                            handleLoginSuccess();
                        }
                    }
                });
                mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        // Fails without an analytics event, unlike cancelling the login dialog.
                        handleLoginFailure();
                    }
                });
                mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        mDialog = null;
                    }
                });
            }
        });
    }

    /**
     * Reads the YSDK login record. Flag 0 updates loginData and calls back; any other flag is a
     * failed login. The callback is cleared in every case.
     */
    private void handleLoginSuccess(){
        // The UI is torn down before the record is read, so the wrapped activity and overlay are
        // gone whichever way the login resolves.
        if (wrappedActivity != null) {
            wrappedActivity.finish();
        }
        // The option dialog goes with the login it served, so it cannot block the next one.
        if (mDialog != null) {
            mDialog.dismiss();
        }

        // Removes only the overlay held in mProgressView.
        hideProgressBar();

        // Re-reading the record here means the switchUser(true) path also succeeds only when this
        // flag is 0.
        UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);
        if(ret.flag == 0){
            // setAntiAddictGameStart is skipped only when getLoginType() returns 2.
            if (ret.getLoginType() != 2) {
                YSDKApi.setAntiAddictGameStart();
            }

            // Platform 7 produces empty loginData and keeps the previous preferred platform, but
            // the callback still gets onResponse with that empty data.
            if (ret.platform == 7){
                loginData = new LoginData.Builder().build();
            } else {
                String appId = "";
                JSONObject vendorPayload = new JSONObject();
                // Platform 2 reads the wx_app_id meta-data value and every other platform reads
                // qq_app_id. For example, platform 1 gives {platform:1, appid:<qq_app_id>, openid,
                // openkey}.
                if (ret.platform == 2) {
                    appId = MetaDataReader.getString(mContext, "wx_app_id");
                } else {
                    appId = MetaDataReader.getString(mContext, "qq_app_id");
                }
                try {
                    vendorPayload.put("platform", ret.platform);
                    vendorPayload.put("appid", appId);
                    vendorPayload.put("openid", ret.open_id);
                    vendorPayload.put("openkey", ret.getAccessToken());
                } catch (JSONException ex){
                    // On a JSON error the payload keeps the keys added before the error, and the
                    // login still succeeds.
                    logger.e("MySDK_Login", "handleLoginSuccess() exception while creating vendor_payload exception=" + ex.getMessage());
                }
                loginData = new LoginData.Builder()
                        .withPlayerId(ret.open_id)
                        .withAuthToken(ret.getAccessToken())
                        .withVendorPayloadJson(vendorPayload)
                        .withVendorName("tencent")
                        .withUserData(new UserData(-1)).build();
                // Saving the platform lets the next doLogin skip the choice dialog.
                setPreferredPlatform(ret.platform);
            }

            // With no pending callback, loginData is still updated but no caller is notified.
            if (mCallback!=null){
                mCallback.onResponse(loginData);
            }
        } else {
            handleLoginFailure();
        }
        mCallback = null;
    }

    /**
     * Every failure, including a YSDK error flag, reaches the caller as USER_CANCELLED.
     */
    private void handleLoginFailure(){
        if (wrappedActivity != null) {
            wrappedActivity.finish();
        }
        // The option dialog goes with the login it served, so it cannot block the next one.
        if (mDialog != null) {
            mDialog.dismiss();
        }

        hideProgressBar();

        // Logging out of YSDK and writing 0 as the preferred platform mean the next doLogin does
        // not reuse the platform that just failed.
        YSDKApi.logout();
        loginData = new LoginData.Builder().build();
        unsetPreferredPlatform();

        if (mCallback!=null){
            mCallback.onFailure(new ErrorResponse(LoginErrorCode.USER_CANCELLED.getErrCode(), "User cancelled login"));
        }
        mCallback = null;
    }

    private void showProgressBar() {
        // Runs on the current foreground activity, which may not be wrappedActivity, and replaces
        // mProgressView with a new overlay on each call.
        ForegroundActivityExecutor.INSTANCE.executeInActivity(new ForegroundActivityExecutor.Task() {
            @Override
            public void execute(Activity activity) {
                mProgressView = new RelativeLayout(activity);
                mProgressView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // Black at alpha 191 of 255, which dims the content behind the spinner.
                mProgressView.setBackgroundColor(Color.argb(191, 0, 0, 0));
                mProgressView.setGravity(Gravity.CENTER);
                mProgressView.setClickable(false);

                ProgressBar bar = new ProgressBar(activity);
                bar.setIndeterminate(true);
                mProgressView.addView(bar);
                // addContentView places the overlay on top of the activity's existing content.
                activity.addContentView(mProgressView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        });
    }

    private void hideProgressBar() {
        // Does nothing when no overlay was created or it is already detached.
        if (mProgressView != null && mProgressView.getParent() != null){
            ((ViewGroup)mProgressView.getParent()).removeView(mProgressView);
        }
    }
}
