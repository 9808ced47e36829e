// Replacement of MySDK's login error codes (stubs/).
package com.talrator.mysdk.core.login;

public enum LoginErrorCode {
    USER_CANCELLED(1);

    private final int errCode;

    LoginErrorCode(int errCode) {
        this.errCode = errCode;
    }

    public int getErrCode() {
        return errCode;
    }
}
