// Replacement of MySDK's foreground activity holder (stubs/).
package com.talrator.mysdk.core.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Follows the application's activity in front; ForegroundActivityHolderInitializer registers it.
 */
public enum ForegroundActivityHolder implements Application.ActivityLifecycleCallbacks {
    INSTANCE;

    private Activity activity;

    public Activity getActivity() {
        return activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        this.activity = activity;
        ForegroundActivityExecutor.INSTANCE.runPending();
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (this.activity == activity) {
            this.activity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
