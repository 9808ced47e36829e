// Replacement of MySDK's exit manager (stubs/).
package com.talrator.mysdk.core.app;

import com.talrator.mysdk.api.app.ExitCallback;

/**
 * Holds the exit method that a plug-in registers; the game exits through exit().
 */
public enum ExitManager {
    INSTANCE;

    private ExitMethod exitMethod;

    public void registerExitMethod(ExitMethod exitMethod) {
        this.exitMethod = exitMethod;
    }

    public void exit(ExitCallback callback) {
        exitMethod.doExit(callback);
    }
}
