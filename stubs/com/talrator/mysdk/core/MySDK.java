// Replacement of MySDK's start (stubs/): runs the plug-ins' initializers.
package com.talrator.mysdk.core;

import android.content.Context;

import com.talrator.mysdk.core.plugin.Initializer;

import java.util.HashMap;
import java.util.Map;

/**
 * The start MySDK runs at app start: each given initializer once, its dependencies first.
 */
public final class MySDK {
    private MySDK() {
    }

    @SafeVarargs
    public static void start(Context context, Class<? extends Initializer<?>>... initializers) {
        Map<Class<?>, Object> created = new HashMap<>();
        for (Class<? extends Initializer<?>> initializer : initializers) {
            run(context.getApplicationContext(), initializer, created);
        }
    }

    private static void run(Context context, Class<? extends Initializer<?>> type, Map<Class<?>, Object> created) {
        if (created.containsKey(type)) {
            return;
        }
        Initializer<?> initializer;
        try {
            initializer = type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create initializer " + type.getName(), e);
        }
        for (Class<? extends Initializer<?>> dependency : initializer.dependencies()) {
            run(context, dependency, created);
        }
        created.put(type, initializer.create(context));
    }
}
