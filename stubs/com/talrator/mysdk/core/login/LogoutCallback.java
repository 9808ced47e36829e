// Replacement of MySDK's logout callback (stubs/).
package com.talrator.mysdk.core.login;

public interface LogoutCallback {
    void onResponse(int result);
}
