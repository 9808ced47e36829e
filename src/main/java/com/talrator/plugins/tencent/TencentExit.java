/*
 * Exit method that always answers the exit callback with NEED_TO_SHOW_DIALOG; TencentInit
 * registers it with the exit manager.
 */
package com.talrator.plugins.tencent;

import com.talrator.mysdk.api.app.ExitCallback;
import com.talrator.mysdk.api.app.ExitResult;
import com.talrator.mysdk.core.app.ExitMethod;

public class TencentExit implements ExitMethod {
    @Override
    public void doExit(ExitCallback exitCallback) {
        exitCallback.onExitResult(ExitResult.NEED_TO_SHOW_DIALOG);
    }
}
