// Replacement of MySDK's exit callback (stubs/).
package com.talrator.mysdk.api.app;

public interface ExitCallback {
    void onExitResult(ExitResult result);
}
