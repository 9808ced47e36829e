/*
 * Checks the old launch screen in five cases. A first launch shows the ID check dialog once and,
 * after a valid entry, opens the Unity game and finishes. A player verified earlier goes straight
 * to the game. An ad app id delays the ad dialog until the looper idles. Wrong entries keep the
 * dialog open with a message. A missing game activity finishes the screen without starting
 * anything. setUp starts MySDK with settings only, initialises the ad SDK with a null app id that
 * one test replaces, and clears earlier dialogs so getLatestDialog sees only this test's.
 */
package com.talrator.advertising;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.managers.GDTADManager;
import com.talrator.common.antiaddiction.AntiAddictionManager;
import com.talrator.mysdk.core.MySDK;
import com.talrator.mysdk.core.settings.Config;
import com.talrator.mysdk.core.settings.Settings;
import com.talrator.mysdk.core.settings.SettingsInitializer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashAdActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        MySDK.start(app, SettingsInitializer.class);
        GDTADManager.getInstance().initWith(app, null);
        ShadowDialog.reset();
    }

    /** Types into the ID check dialog and confirms; answers the dialog's message. */
    private static String enter(String name, String idNumber) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup form = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        ((TextView) form.getChildAt(0)).setText(name);
        ((TextView) form.getChildAt(1)).setText(idNumber);
        form.getChildAt(3).performClick();
        return ((TextView) form.getChildAt(2)).getText().toString();
    }

    private static void assertOpenedTheGame(SplashAdActivity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void launchGoesThroughTheIdCheckOnceThenToTheGame() {
        ActivityController<SplashAdActivity> controller = Robolectric.buildActivity(SplashAdActivity.class).setup();
        // Pausing and resuming again must not add a second dialog, which the count of one checks.
        controller.pause().resume();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // Nothing may start before the ID check is passed.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());

        enter("Li Lei", "110101199003071233");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertOpenedTheGame(controller.get());
    }

    @Test
    public void aVerifiedPlayerGoesToTheGameWithNoDialog() {
        Robolectric.buildActivity(SplashAdActivity.class).setup();
        // The first launch stores the verified player. Dialogs are then cleared, so that the null
        // check below sees only what the second launch, built with create() alone, shows.
        enter("Han Meimei", "110101201501011233");
        ShadowDialog.reset();

        assertOpenedTheGame(Robolectric.buildActivity(SplashAdActivity.class).create().get());
        assertNull(ShadowDialog.getLatestDialog());
        AntiAddictionManager.AntiAddictionManagerInstance.UserData user = AntiAddictionManager.INSTANCE.get().getUserData();
        assertEquals("Han Meimei", user.getName());
        // The stored user keeps the typed name and an age of at least 11.
        assertTrue(user.getAge() >= 11);
    }

    @Test
    public void theAdShowsBeforeTheScreenGoesOn() {
        GDTADManager.getInstance().initWith(app, "placeholder_ads_app_id");
        Robolectric.buildActivity(SplashAdActivity.class).create().start().resume();
        assertNull(ShadowDialog.getLatestDialog());

        // Before this idle there is no dialog; the ad dialog appears only once posted work runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theIdCheckRefusesAWrongEntryAndStaysOpen() {
        Robolectric.buildActivity(SplashAdActivity.class).setup();
        assertEquals("Please enter your name.", enter("", "110101199003071233"));
        // This number differs from the accepted one only in its last digit, and it is still
        // refused with the same message as the next entry.
        assertEquals("This is not a valid ID card number.", enter("Li Lei", "110101199003071234"));
        assertEquals("This is not a valid ID card number.", enter("Li Lei", "110101199002301236"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aMissingGameActivityFinishesTheScreen() {
        // Points the main activity setting at a class that does not exist; create() then finishes
        // the screen without starting any activity.
        Settings.INSTANCE.getPrefs().edit().putString(Config.MAIN_ACTIVITY.key(), "com.example.Missing").commit();
        SplashAdActivity splash = Robolectric.buildActivity(SplashAdActivity.class).create().get();
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }
}
