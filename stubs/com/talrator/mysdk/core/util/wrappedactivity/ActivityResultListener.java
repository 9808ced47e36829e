// Replacement of MySDK's wrapped activity result listener (stubs/).
package com.talrator.mysdk.core.util.wrappedactivity;

import android.content.Intent;

public interface ActivityResultListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
