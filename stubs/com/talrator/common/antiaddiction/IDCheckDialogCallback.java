// Replacement of the older SDK's ID check callback (stubs/).
package com.talrator.common.antiaddiction;

public interface IDCheckDialogCallback {
    void onCheckCompleted();
}
