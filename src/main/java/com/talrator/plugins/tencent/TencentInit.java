/*
 * Plugin initializer that runs after the foreground-activity holder and settings initializers it
 * lists as dependencies. It starts YSDK, sets YSDK's main activity from the saved settings and
 * registers TencentExit with the exit manager.
 */
package com.talrator.plugins.tencent;

import android.content.Context;

import androidx.annotation.NonNull;

import com.talrator.mysdk.core.app.ExitManager;
import com.talrator.mysdk.core.app.ForegroundActivityHolderInitializer;
import com.talrator.mysdk.core.plugin.Initializer;
import com.talrator.mysdk.core.settings.Config;
import com.talrator.mysdk.core.settings.Settings;
import com.talrator.mysdk.core.settings.SettingsInitializer;
import com.tencent.ysdk.api.YSDKApi;

import java.util.ArrayList;
import java.util.List;

public class TencentInit implements Initializer<TencentInit> {
    @NonNull
    @Override
    public TencentInit create(@NonNull Context context) {
        YSDKApi.init();
        // The MAIN_ACTIVITY default is turned into a String by concatenation, because getString
        // needs a String fallback.
        YSDKApi.setMainActivity(Settings.INSTANCE.getPrefs().getString(Config.MAIN_ACTIVITY.key(), "" + Config.MAIN_ACTIVITY.defValue()));

        ExitManager.INSTANCE.registerExitMethod(new TencentExit());
        return this;
    }

    @NonNull
    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        List<Class<? extends Initializer<?>>> classes = new ArrayList<>();
        // Settings must be ready before create reads MAIN_ACTIVITY.
        classes.add(ForegroundActivityHolderInitializer.class);
        classes.add(SettingsInitializer.class);
        return classes;
    }
}
