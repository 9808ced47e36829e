// Replacement of MySDK's exit results (stubs/).
package com.talrator.mysdk.api.app;

public enum ExitResult {
    /** The game shows its own exit dialog. */
    NEED_TO_SHOW_DIALOG
}
