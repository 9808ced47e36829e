/*
 * Robolectric tests that drive WebViewPlugin on one WebView created at index 3. What reaches the
 * view is read through Robolectric's WebView shadow, and what reaches the plugin's listeners is
 * collected in one ordered list. Listener entries are strings prefixed with the index they report,
 * so each test checks both the order of calls and the view they name. The plugin's registries are
 * read straight from its fields to check creation and release.
 */
package com.zenreria.td.webview_plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import webview.plugin.impl.core.cache.PluginWebView;

@RunWith(RobolectricTestRunner.class)
public class WebViewPluginTest {
    /**
     * Every listener appends here, so the tests compare the full call sequence.
     */
    private final List<String> heard = new ArrayList<>();
    private final WebViewPlugin plugin = new WebViewPlugin();
    private PluginWebView view;

    @Before
    public void setUp() {
        // The UnityPlayerActivity is set up before any listener is set or any view is created.
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        plugin.setEventListener((result, viewIndex) -> heard.add(viewIndex + ":" + result));
        plugin.setScreenshotListener(new ScreenshotListener() {
            @Override
            public void onScreenshotTaken(byte[] png, int viewIndex) {
                heard.add(viewIndex + ":" + pngTag(png));
            }

            @Override
            public void onCaptured(byte[] png, int index, int keyCode, String parseAttrs, boolean overrideFlag) {
                heard.add(index + "," + keyCode + "," + parseAttrs + "," + overrideFlag + ":" + pngTag(png));
            }

            @Override
            public void onCapturedNoFlag(byte[] png, int index, int keyCode, String parseAttrs) {
                heard.add(index + "," + keyCode + "," + parseAttrs + ":" + pngTag(png));
            }
        });
        plugin.createWebView(3);
        // The view for index 3 is taken from the plugin's own view registry, so the later shadow
        // calls act on the very view the plugin drives.
        view = (PluginWebView) plugin.webView.webViews.views.get(3);
    }

    /**
     * Skips the 0x89 lead byte of the PNG signature, so "PNG" marks bytes that start like a PNG
     * file. An array shorter than four bytes throws.
     */
    private static String pngTag(byte[] png) {
        return new String(png, 1, 3, StandardCharsets.ISO_8859_1);
    }

    @Test
    public void scriptRoundTripAndPageLoads() throws Exception {
        plugin.evaluateScript("document.title", 3);
        assertEquals("document.title", shadowOf(view).getLastEvaluatedJavascript());
        // The value fed through the script callback is expected to reach the event listener
        // unchanged, quotes included.
        shadowOf(view).getLastEvaluatedJavascriptCallback().onReceiveValue("\"Home\"");

        plugin.extractHtml(3);
        assertTrue(shadowOf(view).getLastEvaluatedJavascript().contains("HTMLOUT.processHTML"));
        Object htmlOut = shadowOf(view).getJavascriptInterface("HTMLOUT");
        // HTMLOUT is the object the extraction script calls, and the test calls its processHTML as
        // the page would. setAccessible lets the reflective call work even if that object's class
        // is not public.
        java.lang.reflect.Method processHtml = htmlOut.getClass().getMethod("processHTML", String.class);
        processHtml.setAccessible(true);
        processHtml.invoke(htmlOut, "<html></html>");
        assertEquals(List.of("3:\"Home\"", "3:<html></html>"), heard);

        plugin.setStateListener(new ViewStateListener() {
            @Override
            public void onPageStarted(String url, int viewIndex) {
                heard.add("started " + viewIndex);
            }

            @Override
            public void onPageFinished(String url, int viewIndex) {
                heard.add("finished " + viewIndex);
            }
        });
        // The shadow then runs the client's page-started and page-finished callbacks on the next
        // loadUrl, and idling delivers them. The first two heard entries come from the script and
        // the HTML, hence the sublist starting at 2.
        shadowOf(view).performSuccessfulPageLoadClientCallbacks();
        view.loadUrl("https://example.com/");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("started 3", "finished 3"), heard.subList(2, 4));
    }

    @Test
    public void touchesAndUserAgentsReachTheViewAndTheListeners() {
        List<Integer> actions = new ArrayList<>();
        // The lambda returns the true from List.add, so the view reports each touch as consumed.
        view.setOnTouchListener((touched, event) -> actions.add(event.getAction()));
        plugin.setTouchListener((viewIndex, x, y, up, handled) -> heard.add(viewIndex + ":" + x + "," + y + "," + up));
        // Each send is expected to reach the view as one MotionEvent. It also reaches the touch
        // listener with up false for down and true for up; the handled argument is not recorded.
        plugin.sendTouchDown(3, 10f, 20f);
        plugin.sendTouchUp(3, 10f, 20f);
        assertEquals(List.of(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP), actions);

        String userAgent = plugin.getUserAgentForTab(3);
        plugin.setUserAgentListener(heard::add);
        // The user agent is expected twice: first through the event listener with index 3, then
        // bare through the user agent listener. Both must equal what getUserAgentForTab returned.
        plugin.requestUserAgent();
        assertEquals(List.of("3:10.0,20.0,false", "3:10.0,20.0,true", "3:" + userAgent, userAgent), heard);
    }

    @Test
    public void screenshotsAndCapturesReachTheListenerAsPng() {
        plugin.takeScreenshot(3);
        plugin.fullScreenShot(3);
        plugin.captureDelayed("a", 3, true, 7, 66);
        plugin.captureDelayedFlagged("b", 3, true, 8, 67, true);
        plugin.captureDelayedNoFlag("c", 3, false, 9, 68);
        // Captures are delayed, so 500 ms of idling lets all of them land. Entries with four
        // fields before the colon come from onCaptured, and those with three from
        // onCapturedNoFlag. Their first field is the capture's own index argument, not the view
        // index 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(List.of("3:PNG", "3:PNG", "7,66,a,true:PNG", "8,67,b:PNG", "9,68,c:PNG"), heard);
    }

    @Test
    public void releaseTabEmptiesEveryRegistryForItsIndex() {
        // Taking a screenshot first may leave entries for index 3 in the bitmap, canvas, stream
        // and resource registries, so release has more than the view to clear.
        plugin.takeScreenshot(3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        plugin.releaseTab(3);
        // Release is expected to destroy the view, drop the HTMLOUT interface and leave every
        // registry empty, since only index 3 existed.
        assertTrue(shadowOf(view).wasDestroyCalled());
        assertNull(shadowOf(view).getJavascriptInterface("HTMLOUT"));
        assertTrue(plugin.webView.webViews.views.isEmpty() && plugin.webView.bitmaps.bitmaps.isEmpty()
                && plugin.webView.canvases.canvases.isEmpty() && plugin.webView.streams.streams.isEmpty()
                && plugin.webView.resources.resources.isEmpty());
    }

    @Test
    public void clearingTouchesOnlyAViewThatExists() {
        // Index 9 has no view, so both calls are expected to do nothing and leave view 3
        // untouched.
        plugin.clearTabHistory(9);
        plugin.clearTabData(9);
        assertFalse(shadowOf(view).wasClearHistoryCalled());

        // For a view that exists, clearing data is expected to also clear its history, cache and
        // form data.
        plugin.clearTabData(3);
        assertTrue(shadowOf(view).wasClearHistoryCalled() && shadowOf(view).wasClearCacheCalled()
                && shadowOf(view).wasClearFormDataCalled());
    }
}
