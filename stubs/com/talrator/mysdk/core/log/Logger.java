// Replacement of MySDK's logger (stubs/): writes to Android's log.
package com.talrator.mysdk.core.log;

import android.util.Log;

public final class Logger {
    private final String owner;

    private Logger(String owner) {
        this.owner = owner;
    }

    public static Logger getLogger(Class<?> type) {
        return new Logger(type.getSimpleName());
    }

    public void d(String tag, String message) {
        Log.d(tag, owner + ": " + message);
    }

    public void i(String tag, String message) {
        Log.i(tag, owner + ": " + message);
    }

    public void e(String tag, String message) {
        Log.e(tag, owner + ": " + message);
    }
}
