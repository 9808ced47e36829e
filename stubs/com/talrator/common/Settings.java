// Replacement of the older SDK's settings (stubs/): read from MySDK's settings, which hold the
// same values from the app's manifest meta-data.
package com.talrator.common;

import com.talrator.mysdk.core.settings.Config;

public final class Settings {
    public static final Settings Instance = new Settings();

    private Settings() {
    }

    public boolean isSplashAdAllowed() {
        return Boolean.parseBoolean(get(Config.SPLASH_AD_ALLOWED));
    }

    public String getGameActivityName() {
        return get(Config.MAIN_ACTIVITY);
    }

    private static String get(Config config) {
        return com.talrator.mysdk.core.settings.Settings.INSTANCE.getPrefs().getString(config.key(), "" + config.defValue());
    }
}
