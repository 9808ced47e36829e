// Replacement of MySDK's biller manager (stubs/).
package com.talrator.mysdk.core.billing;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the billers that plug-ins register; the game reaches one by its name.
 */
public enum BillerManager {
    INSTANCE;

    private final Map<String, Biller> billers = new HashMap<>();

    public void registerBiller(Biller biller, Context context) {
        billers.put(biller.getBillerName(), biller);
    }

    public Biller getBiller(String billerName) {
        return billers.get(billerName);
    }
}
