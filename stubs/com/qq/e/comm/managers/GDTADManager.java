// Plain stand-in for Tencent's ad SDK (stubs/): its start.
package com.qq.e.comm.managers;

import android.content.Context;

public final class GDTADManager {
    private static final GDTADManager INSTANCE = new GDTADManager();
    private boolean initialized;

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    /** Starts the SDK for the app id; answers whether it started. */
    public boolean initWith(Context context, String appId) {
        initialized = appId != null && !appId.isEmpty();
        return initialized;
    }

    public boolean isInitialized() {
        return initialized;
    }
}
