/*
 * Tests login through MySDK from the Unity game activity: doLogin starts a wrapped activity, which
 * shows a platform choice dialog when there is no session. Choosing QQ gives LoginData that
 * mirrors openid and openkey. Cancelling fails with USER_CANCELLED. A failed login clears the
 * player and brings the dialog back. A wake-up by another account asks which account to use.
 * results collects every success and failure in call order, so results.get(n) is the outcome of
 * the nth login or choice. setUp logs YSDK out so that each test begins without a session.
 */
package com.talrator.plugins.tencent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.talrator.mysdk.core.MySDK;
import com.talrator.mysdk.core.app.CustomOptionDialog;
import com.talrator.mysdk.core.login.LoginData;
import com.talrator.mysdk.core.login.LoginErrorCode;
import com.talrator.mysdk.core.login.LoginManager;
import com.talrator.mysdk.core.login.LoginSystem;
import com.talrator.mysdk.core.util.Callback;
import com.talrator.mysdk.core.util.ErrorResponse;
import com.talrator.mysdk.core.util.wrappedactivity.WrappedActivity;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TencentLoginSystemTest {
    private final List<Object> results = new ArrayList<>();
    /**
     * Both branches append to the same list, so a test tells a success from a failure by its type.
     */
    private final Callback<LoginData, ErrorResponse> callback = new Callback<LoginData, ErrorResponse>() {
        @Override
        public void onResponse(LoginData response) {
            results.add(response);
        }

        @Override
        public void onFailure(ErrorResponse error) {
            results.add(error);
        }
    };
    private Activity game;
    private LoginSystem loginSystem;

    @Before
    public void setUp() {
        YSDKApi.logout();
        MySDK.start(RuntimeEnvironment.getApplication(), TencentLoginInit.class);
        game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        loginSystem = LoginManager.INSTANCE.getLoginSystem();
    }

    /** The game's doLogin, with Android creating the wrapped activity it starts. */
    private CustomOptionDialog doLogin() {
        // Clearing dialogs first means a null return shows that this call opened no dialog.
        ShadowDialog.reset();
        loginSystem.doLogin(callback);
        // Robolectric does not create started activities itself, so the helper builds the wrapped
        // activity from the intent the game started.
        Intent wrapped = shadowOf(game).getNextStartedActivity();
        Robolectric.buildActivity(WrappedActivity.class, wrapped).setup();
        // Idling lets the wrapped activity show its dialog, if it has one, before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return (CustomOptionDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void qqLoginThroughTheDialogThenAgainWithoutIt() throws Exception {
        CustomOptionDialog dialog = doLogin();
        assertEquals("QQ", dialog.positiveButton.getText().toString());
        dialog.positiveButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        LoginData data = (LoginData) results.get(0);
        assertEquals("tencent", data.getVendorName());
        // The player id and auth token must equal the payload's openid and openkey.
        assertEquals(data.getPlayerId(), data.getVendorPayloadJson().getString("openid"));
        assertEquals(data.getAuthToken(), data.getVendorPayloadJson().getString("openkey"));
        assertEquals(ePlatform.QQ.val, data.getVendorPayloadJson().getInt("platform"));
        assertEquals("placeholder_qq_app_id", data.getVendorPayloadJson().getString("appid"));

        // With a session open, a second login shows no dialog and gives the same player.
        assertNull(doLogin());
        assertEquals(data.getPlayerId(), ((LoginData) results.get(1)).getPlayerId());
    }

    @Test
    public void cancellingTheDialogFailsAsUserCancelled() {
        doLogin().cancel();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(LoginErrorCode.USER_CANCELLED.getErrCode(), ((ErrorResponse) results.get(0)).getErrorCode());
    }

    @Test
    public void aFailedLoginForgetsThePlatformAndTheNextLoginShowsTheDialog() {
        doLogin().positiveButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        YSDKApi.logout();
        // After logging YSDK out and making its next login fail, the next doLogin still shows no
        // dialog but fails. After that the player id is null and the following doLogin shows the
        // dialog again.
        YSDKApi.failNextLogin(2000);

        assertNull(doLogin());
        assertTrue(results.get(1) instanceof ErrorResponse);
        assertNull(loginSystem.getLoginData().getPlayerId());
        assertTrue(doLogin().isShowing());
    }

    @Test
    public void cancellingTheAccountChoiceFailsThePendingLogin() {
        doLogin().positiveButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        YSDKApi.logout();
        YSDKApi.failNextLogin(3100);
        // This login fails and is still pending when the wake-up arrives.
        assertNull(doLogin());

        // A wake-up for a WX account raises the account choice dialog; cancelling it must fail the
        // pending login with USER_CANCELLED.
        YSDKApi.wakeUp(3303, ePlatform.WX);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(LoginErrorCode.USER_CANCELLED.getErrCode(), ((ErrorResponse) results.get(1)).getErrorCode());
    }

    @Test
    public void wakeUpByAnotherAccountAsksWhichOneToUse() throws Exception {
        doLogin().positiveButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clears dialogs so that the latest dialog is the one the wake-up raises.
        ShadowDialog.reset();

        YSDKApi.wakeUp(3303, ePlatform.WX);
        shadowOf(Looper.getMainLooper()).idle();
        CustomOptionDialog dialog = (CustomOptionDialog) ShadowDialog.getLatestDialog();
        assertEquals("Use the other account", dialog.negativeButton.getText().toString());
        // The negative button switches to the other account, so the login data then carries the WX
        // app id.
        dialog.negativeButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("placeholder_wx_app_id", loginSystem.getLoginData().getVendorPayloadJson().getString("appid"));
        final List<Integer> logout = new ArrayList<>();
        loginSystem.doLogout(logout::add);
        // doLogout answers exactly once, with 1.
        assertEquals(List.of(1), logout);
    }
}
