// Replacement of MySDK's initializer contract (stubs/).
package com.talrator.mysdk.core.plugin;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * A part of the SDK that MySDK starts once at app start, after the initializers it depends on.
 */
public interface Initializer<T> {
    @NonNull
    T create(@NonNull Context context);

    @NonNull
    List<Class<? extends Initializer<?>>> dependencies();
}
