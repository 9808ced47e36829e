// Replacement of MySDK's transparent wrapped activity (stubs/).
package com.talrator.mysdk.core.util.wrappedactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WrappedActivity extends Activity {
    private WrappedActivityExecutor executor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        executor = WrappedActivityExecutor.pending;
        WrappedActivityExecutor.pending = null;
        executor.runnable.run(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        executor.listener.onActivityResult(requestCode, resultCode, data);
    }
}
