// Replacement of MySDK's login system contract (stubs/).
package com.talrator.mysdk.core.login;

import com.talrator.mysdk.api.login.LoginStateListener;
import com.talrator.mysdk.core.util.Callback;
import com.talrator.mysdk.core.util.ErrorResponse;

import org.json.JSONException;
import org.json.JSONObject;

public interface LoginSystem {
    void registerBackgroundLoginStateChangeListener(LoginStateListener listener);

    void doLogin(Callback<LoginData, ErrorResponse> callback);

    boolean reloginIfTokenExpired(ErrorResponse parsedError);

    void doLogout(LogoutCallback callback);

    void unregisterBackgroundLoginStateChangeListener(LoginStateListener listener);

    UserData parseVendorParams(JSONObject params) throws JSONException;

    LoginData getLoginData();

    boolean needToVerifyLogin();
}
