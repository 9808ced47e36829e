// Replacement of the older SDK's verification storage (stubs/): the verified player's name and
// age, kept in shared preferences so that they hold after a restart.
package com.talrator.common.antiaddiction;

import android.content.Context;
import android.content.SharedPreferences;

public class VerificationStorageManager {
    private static final String NAME = "name";
    private static final String AGE = "age";
    private final SharedPreferences prefs;

    public VerificationStorageManager(Context context) {
        prefs = context.getSharedPreferences("anti_addiction_verification", Context.MODE_PRIVATE);
    }

    public boolean isVerified() {
        return prefs.contains(NAME);
    }

    public String getName() {
        return prefs.getString(NAME, null);
    }

    public int getAge() {
        return prefs.getInt(AGE, -1);
    }

    void setVerified(String name, int age) {
        prefs.edit().putString(NAME, name).putInt(AGE, age).commit();
    }
}
