// Replacement of the older SDK's helpers (stubs/).
package com.talrator.services;

import android.content.Context;

import com.talrator.mysdk.core.util.MetaDataReader;

public final class utils {
    private utils() {
    }

    public static String getMetaData(Context context, String key) {
        return MetaDataReader.getString(context, key);
    }
}
