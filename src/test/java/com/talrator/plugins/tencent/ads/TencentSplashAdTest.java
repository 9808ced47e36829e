/*
 * Robolectric tests for the TencentSplashAd activity against the stub SplashAD, which posts its
 * fetch and its show to the main looper. With both permissions granted, the ad runs, then
 * UnityPlayerActivity starts and the splash finishes. With a permission missing, the game starts
 * during onCreate. With no ad, the splash holds until two seconds from the fetch.
 */
package com.talrator.plugins.tencent.ads;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.READ_PHONE_STATE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.talrator.mysdk.core.MySDK;
import com.talrator.mysdk.core.settings.SettingsInitializer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
// Instrumented so that the splash reads Robolectric's clock.
@Config(instrumentedPackages = "com.talrator.plugins.tencent.ads")
public class TencentSplashAdTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        MySDK.start(app, SettingsInitializer.class);
    }

    /**
     * Passes when the next started activity is UnityPlayerActivity and the splash is finishing. If
     * nothing was started, next is null and next.getComponent() throws NullPointerException.
     */
    private static void assertOpenedTheGame(TencentSplashAd splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void showsTheAdThenOpensTheMainActivity() {
        shadowOf(app).grantPermissions(READ_PHONE_STATE, ACCESS_FINE_LOCATION);
        TencentSplashAd splash = Robolectric.buildActivity(TencentSplashAd.class).create().start().resume().get();
        // Nothing has started yet, because the stub's fetch and show are still waiting on the main
        // looper.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Idling runs the fetch and then the show, which reports present through dismissed at once
        // and so leads to the game.
        shadowOf(Looper.getMainLooper()).idle();
        assertOpenedTheGame(splash);
    }

    @Test
    public void aMissingPermissionOpensTheMainActivityAtOnce() {
        shadowOf(app).grantPermissions(READ_PHONE_STATE);
        // Only create runs here, so the game must already be opened from onCreate when
        // ACCESS_FINE_LOCATION is not granted.
        assertOpenedTheGame(Robolectric.buildActivity(TencentSplashAd.class).create().get());
    }

    @Test
    public void withNoAdAfterHalfASecondTheSplashStaysTwoSecondsFromTheFetch() {
        shadowOf(app).grantPermissions(READ_PHONE_STATE, ACCESS_FINE_LOCATION);
        // An empty ads_splash_id in the manifest meta-data makes the stub answer the fetch with no
        // ad.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("ads_splash_id", "");
        ActivityController<TencentSplashAd> controller = Robolectric.buildActivity(TencentSplashAd.class).create();
        // The SDK's no-ad answer comes 500 ms after the fetch.
        ShadowSystemClock.advanceBy(Duration.ofMillis(500));
        // advanceBy moves the clock without running tasks, so the no-ad answer is handled 500 ms
        // after the fetch. Idling 1499 ms more reaches 1999 ms, one short of the 2000 ms hold, and
        // the next 1 ms opens the game.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1499));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertOpenedTheGame(controller.get());
    }
}
