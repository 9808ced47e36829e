// Replacement of MySDK's foreground activity executor (stubs/).
package com.talrator.mysdk.core.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs tasks on the UI thread with the activity in front; with none in front, once one comes.
 */
public enum ForegroundActivityExecutor {
    INSTANCE;

    private final List<Task> pending = new ArrayList<>();

    public interface Task {
        void execute(Activity activity);
    }

    public void executeInActivity(final Task task) {
        final Activity activity = ForegroundActivityHolder.INSTANCE.getActivity();
        if (activity == null) {
            pending.add(task);
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                task.execute(activity);
            }
        });
    }

    void runPending() {
        List<Task> tasks = new ArrayList<>(pending);
        pending.clear();
        for (Task task : tasks) {
            executeInActivity(task);
        }
    }
}
