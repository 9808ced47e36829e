// Replacement of MySDK's exit method contract (stubs/).
package com.talrator.mysdk.core.app;

import com.talrator.mysdk.api.app.ExitCallback;

public interface ExitMethod {
    void doExit(ExitCallback exitCallback);
}
