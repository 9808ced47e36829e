// Replacement of MySDK's wrapped activity executor (stubs/).
package com.talrator.mysdk.core.util.wrappedactivity;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts MySDK's own transparent WrappedActivity from the given activity; when Android creates
 * it, the runnable runs with it, and the results it receives go to the listener.
 */
public class WrappedActivityExecutor {
    static WrappedActivityExecutor pending;

    private final Activity activity;
    final WrappedRunnable runnable;
    final ActivityResultListener listener;

    public interface WrappedRunnable {
        void run(Activity wrappedActivity);
    }

    public WrappedActivityExecutor(Activity activity, WrappedRunnable runnable, ActivityResultListener listener) {
        this.activity = activity;
        this.runnable = runnable;
        this.listener = listener;
    }

    public void runInWrappedActivity() {
        pending = this;
        activity.startActivity(new Intent(activity, WrappedActivity.class));
    }
}
