// Replacement of MySDK's settings initializer (stubs/).
package com.talrator.mysdk.core.settings;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.talrator.mysdk.core.plugin.Initializer;
import com.talrator.mysdk.core.util.MetaDataReader;

import java.util.Collections;
import java.util.List;

/**
 * Puts each setting that the app's manifest meta-data gives into the settings, as a String.
 */
public class SettingsInitializer implements Initializer<Settings> {
    @NonNull
    @Override
    public Settings create(@NonNull Context context) {
        Settings.INSTANCE.init(context);
        SharedPreferences.Editor editor = Settings.INSTANCE.getPrefs().edit();
        for (Config config : Config.values()) {
            String value = MetaDataReader.getString(context, config.key());
            if (value != null) {
                editor.putString(config.key(), value);
            }
        }
        editor.apply();
        return Settings.INSTANCE;
    }

    @NonNull
    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        return Collections.emptyList();
    }
}
