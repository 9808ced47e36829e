/*
 * Registers a new TencentBiller with BillerManager when create runs, returning itself as the
 * created value, and names TencentInit as its one dependency.
 */
package com.talrator.plugins.tencent.billing;

import android.content.Context;

import androidx.annotation.NonNull;

import com.talrator.mysdk.core.billing.BillerManager;
import com.talrator.mysdk.core.log.Logger;
import com.talrator.mysdk.core.plugin.Initializer;
import com.talrator.plugins.tencent.TencentInit;

import java.util.ArrayList;
import java.util.List;

/**
 * Startup initializer that registers TencentBiller.
 */
public class TencentBillingInit implements Initializer<TencentBillingInit> {
    private static final Logger logger = Logger.getLogger(TencentBillingInit.class);

    @NonNull
    @Override
    public TencentBillingInit create(@NonNull Context context) {
        logger.i("MySDK_Billing", "create() - IN");
        // Each create call registers a fresh TencentBiller and passes the context with it.
        BillerManager.INSTANCE.registerBiller(new TencentBiller(), context);
        return this;
    }

    @NonNull
    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        logger.i("MySDK_Billing", "dependencies() - IN");
        // A new list is built on each call and holds only the single entry below.
        List<Class<? extends Initializer<?>>> result = new ArrayList<>();
        result.add(TencentInit.class); // TencentInit initialization should be finished before TencentBillingInit initialization
        return result;
    }
}
