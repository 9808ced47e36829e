/*
 * Robolectric tests that drive TencentInterstitial against the stub UnifiedInterstitialAD. That
 * stub answers each load on the main looper, gives no ad for an empty placement id, and runs a
 * shown ad straight through to its close. Each test idles the main looper to deliver load answers,
 * then checks the order of listener events and ready notices. One test also expects a retry load
 * exactly 60 seconds after a show that found no ad.
 */
package com.talrator.plugins.tencent.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.talrator.mysdk.api.advertising.InterstitialAd;
import com.talrator.mysdk.api.advertising.InterstitialAdListener;
import com.talrator.mysdk.core.MySDK;
import com.talrator.mysdk.core.app.ForegroundActivityHolderInitializer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TencentInterstitialTest {
    /**
     * Records listener callbacks in arrival order as short tags, so the tests compare whole
     * sequences.
     */
    private final List<String> events = new ArrayList<>();
    private final InterstitialAdListener listener = new InterstitialAdListener() {
        @Override
        public void onError(int errorCode, String message) {
            events.add("error");
        }

        @Override
        public void onShown() {
            events.add("shown");
        }

        @Override
        public void onClicked() {
            events.add("clicked");
        }

        @Override
        public void onClosed() {
            events.add("closed");
        }
    };

    @Before
    public void setUp() {
        // MySDK is started and a UnityPlayerActivity is set up before any ad is built, so an
        // activity is running when the ad is made.
        MySDK.start(RuntimeEnvironment.getApplication(), ForegroundActivityHolderInitializer.class);
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
    }

    @Test
    public void loadsShowsAndLoadsAgain() {
        TencentInterstitial ad = new TencentInterstitial("placeholder_ads_interstitial_id");
        ad.setListener(listener);
        final List<InterstitialAd> ready = new ArrayList<>();
        ad.setAdReadyListener(ready::add);
        // The load posted to the main looper answers only when the looper is idled, so the ready
        // listener sees the ad exactly once here.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(ad), ready);

        // Registering a ready listener on an ad that is already loaded is expected to notify it at
        // once, without idling.
        ad.setAdReadyListener(ready::add);
        assertEquals(2, ready.size());

        ad.show();
        // The stub fires open, exposure and close inside show, and idling then runs the next load.
        // Because onADClicked is called directly afterwards, "clicked" lands after "closed", and
        // the reload gives the third ready notice.
        shadowOf(Looper.getMainLooper()).idle();
        ad.onADClicked();
        assertEquals(List.of("shown", "closed", "clicked"), events);
        assertTrue(ad.isLoaded());
        assertEquals(3, ready.size());
    }

    @Test
    public void showWithNoAdReportsAnErrorAndLoadsAgainAMinuteLater() {
        TencentInterstitial ad = new TencentInterstitial("");
        ad.setListener(listener);
        shadowOf(Looper.getMainLooper()).idle();
        // The empty id makes the stub's load answer with no ad, so show finds none. Two errors are
        // expected by this point, and isLoaded stays false.
        ad.show();
        assertFalse(ad.isLoaded());
        assertEquals(List.of("error", "error"), events);

        // No event comes in the first 59 seconds. The 60th second runs the retry load, which fails
        // again for the empty id and adds the third error.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals(2, events.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(3, events.size());
    }

    @Test
    public void showWithNoAdFromAThreadWithoutALooperStillLoadsAgainAMinuteLater() throws Exception {
        TencentInterstitial ad = new TencentInterstitial("");
        ad.setListener(listener);
        shadowOf(Looper.getMainLooper()).idle();
        final List<Throwable> thrown = new ArrayList<>();
        // This thread has no Looper of its own. The test expects show to raise nothing there and
        // still schedule the retry on the main looper.
        Thread caller = new Thread(ad::show);
        caller.setUncaughtExceptionHandler((thread, e) -> thrown.add(e));
        caller.start();
        caller.join();
        assertEquals(List.of(), thrown);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(List.of("error", "error", "error"), events);
    }
}
