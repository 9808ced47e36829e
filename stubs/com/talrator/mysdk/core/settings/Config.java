// Replacement of MySDK's settings keys (stubs/).
package com.talrator.mysdk.core.settings;

/**
 * The settings that the app's manifest meta-data sets, each under its meta-data name.
 */
public enum Config {
    /** The game's activity, which splash screens open and YSDK takes as its main activity. */
    MAIN_ACTIVITY("com_talrator_game_activity", ""),
    SPLASH_AD_ALLOWED("splash_ad_allowed", true);

    private final String key;
    private final Object defValue;

    Config(String key, Object defValue) {
        this.key = key;
        this.defValue = defValue;
    }

    public String key() {
        return key;
    }

    public Object defValue() {
        return defValue;
    }
}
