// Replacement of MySDK's login manager (stubs/).
package com.talrator.mysdk.core.login;

/**
 * Holds the login system that a plug-in installs; the game logs in through getLoginSystem().
 */
public enum LoginManager {
    INSTANCE;

    private LoginSystem loginSystem;

    public void setLoginSystem(LoginSystem loginSystem) {
        this.loginSystem = loginSystem;
    }

    public LoginSystem getLoginSystem() {
        return loginSystem;
    }
}
