/*
 * Installs a TencentLoginSystem, built with the given context, as the LoginManager's login system.
 * It declares TencentInit as its only dependency, so YSDK is started before this runs.
 */
package com.talrator.plugins.tencent;

import android.content.Context;

import androidx.annotation.NonNull;

import com.talrator.mysdk.core.login.LoginManager;
import com.talrator.mysdk.core.plugin.Initializer;

import java.util.ArrayList;
import java.util.List;

public class TencentLoginInit implements Initializer<TencentLoginInit> {

    @NonNull
    @Override
    public TencentLoginInit create(@NonNull Context context) {
        // The context passed here is kept by the login system for its preferences and meta-data
        // reads.
        LoginManager.INSTANCE.setLoginSystem(new TencentLoginSystem(context));
        return this;
    }

    @NonNull
    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        List<Class<? extends Initializer<?>>> classes = new ArrayList<>();
        classes.add(TencentInit.class);
        return classes;
    }
}
