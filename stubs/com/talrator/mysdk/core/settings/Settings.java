// Replacement of MySDK's settings (stubs/).
package com.talrator.mysdk.core.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * MySDK's settings, kept in shared preferences; SettingsInitializer fills them at start.
 */
public enum Settings {
    INSTANCE;

    private SharedPreferences prefs;

    void init(Context context) {
        prefs = context.getSharedPreferences("mysdk_settings", Context.MODE_PRIVATE);
    }

    public SharedPreferences getPrefs() {
        return prefs;
    }
}
