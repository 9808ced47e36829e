// Replacement of MySDK's login state listener (stubs/).
package com.talrator.mysdk.api.login;

public interface LoginStateListener {
}
