// Replacement of MySDK's splash activity (stubs/).
package com.talrator.mysdk.core.activity;

import android.app.Activity;
import android.content.Intent;

import com.talrator.mysdk.core.log.Logger;
import com.talrator.mysdk.core.settings.Config;
import com.talrator.mysdk.core.settings.Settings;

/**
 * A launch screen; moveToNextActivity opens the main activity that MySDK's settings name.
 */
public class SplashActivity extends Activity {
    private static final Logger logger = Logger.getLogger(SplashActivity.class);

    protected void moveToNextActivity() {
        String mainActivity = Settings.INSTANCE.getPrefs().getString(Config.MAIN_ACTIVITY.key(), "" + Config.MAIN_ACTIVITY.defValue());
        try {
            startActivity(new Intent(this, Class.forName(mainActivity)));
        } catch (ClassNotFoundException e) {
            logger.e("MySDK_Common", "No main activity " + mainActivity);
        }
        finish();
    }
}
