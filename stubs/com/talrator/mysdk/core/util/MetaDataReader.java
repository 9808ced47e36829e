// Replacement of MySDK's meta-data reader (stubs/); the older SDK's utils.getMetaData uses it too.
package com.talrator.mysdk.core.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class MetaDataReader {
    private MetaDataReader() {
    }

    /**
     * The application's meta-data value for the key, as a String (Android gives a value that
     * looks like a number as a number), or null when there is none.
     */
    public static String getString(Context context, String key) {
        Bundle metaData;
        try {
            metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        Object value = metaData == null ? null : metaData.get(key);
        return value == null ? null : String.valueOf(value);
    }
}
