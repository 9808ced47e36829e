package com.zenreria.td.webview_plugin;

import android.graphics.Color;
import android.os.Handler;

import com.unity3d.player.UnityPlayer;

import webview.plugin.impl.core.CaptureTask;
import webview.plugin.impl.core.NoFlagCaptureTask;
import webview.plugin.impl.core.ScreenshotTask;
import webview.plugin.impl.core.WebViewManager;
import webview.plugin.impl.core.cache.BitmapRegistry;
import webview.plugin.impl.core.cache.CanvasRegistry;
import webview.plugin.impl.core.cache.PluginWebView;
import webview.plugin.impl.core.cache.ResourceRegistry;
import webview.plugin.impl.core.cache.StreamRegistry;
import webview.plugin.impl.core.cache.TabOutputStream;
import webview.plugin.impl.core.cache.WebViewRegistry;

/**
 * Bridge called from Unity: holds one WebViewManager and the listeners it reports through. Every
 * call except the setters uses webView, so createWebView must run first.
 */
public class WebViewPlugin {
    public ViewStateListener stateListener;

    public JavaScriptEventListener eventListener;

    public ScreenshotListener screenshotListener;

    /** Listener that receives the default user agent string.*/
    public UserAgentListener userAgentListener;

    public TouchListener touchListener;

    public WebViewManager webView;

    /**
     * Creates the manager that holds the views, looked up by their int index.
     * @param viewIndex Index that is being passed in to associate with the view.
     */
    public void createWebView(final int viewIndex) {
        // Replaces any earlier manager. Passing this lets the manager reach the listeners, as
        // getUserAgentForTab does through webView.plugin.
        webView = new WebViewManager(UnityPlayer.currentActivity, this, viewIndex);
    }

    /**
     * Setter for the stateListener.
     * @param listener The listener that will be used to pass on when the views
     *                  state changes.
     */
    public void setStateListener(final ViewStateListener listener) {
        stateListener = listener;
    }

    /**
     * Setter for the eventListener.
     * @param listener The JavaScriptEventListener that will be used to relay any
     *                  JavaScript results back to Unity.
     */
    public void setEventListener(final JavaScriptEventListener listener) {
        eventListener = listener;
    }

    /**
     * Setter for the screenshotListener.
     * @param listener The listener that will be used for screenshots.
     */
    public void setScreenshotListener(final ScreenshotListener listener) {
        screenshotListener = listener;
    }

    /**
     * Setter for the userAgentListener.
     * @param listener The UserAgentListener that will receive the user agent string.
     */
    public void setUserAgentListener(final UserAgentListener listener) {
        userAgentListener = listener;
    }

    /**
     * Setter for the touchListener.
     * @param listener The TouchListener that will be used to send back the touch info.
     */
    public void setTouchListener(final TouchListener listener) {
        touchListener = listener;
    }

    /**
     * Posts a screenshot request for the view after a short delay.
     * @param viewIndex Index of the view that needs to take the screenshot.
     */
    public void takeScreenshot(int viewIndex) {
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one. The task is given the same handler.
        Handler handler = new Handler();
        // The screenshot runs 100 ms after the request, not at once.
        handler.postDelayed(new ScreenshotTask(webView, viewIndex, handler), 100L);
    }

    /**
     * Evaluates javascript on the view with the associated index.
     * @param javascriptString Javascript that should be evaluated.
     * @param viewIndex Index of the view that is requesting the JavaScript be evaluated.
     */
    public void evaluateScript(final String javascriptString, final int viewIndex) {
        webView.evaluateScript(javascriptString, viewIndex);
    }

    /**
     * Sends a touch down back to the view.
     * @param viewIndex Requested view index.
     * @param x Horizontal location inside the view.
     * @param y vertical location inside the view
     */
    public void sendTouchDown(int viewIndex, float x, float y) {
        webView.sendTouch(viewIndex, x, y, false);
    }

    /**
     * Sends a touch up back to the view.
     * @param viewIndex Requested view index.
     * @param x Horizontal location inside the view.
     * @param y vertical location inside the view
     */
    public void sendTouchUp(int viewIndex, float x, float y) {
        webView.sendTouch(viewIndex, x, y, true);
    }

    /**
     * Destroys the view and frees the bitmap, canvas, stream and resource
     * that belong to it.
     */
    public void releaseTab(int viewIndex) {
        // Cleans up in a fixed order: view, bitmap, canvas, stream, then resource. If any entry is
        // missing, the call throws, the outer catch stops the sequence silently, and the
        // entries after it stay registered.
        try {
            WebViewRegistry webViews = webView.webViews;
            webViews.views.get(viewIndex).release();
            webViews.views.remove(viewIndex);
            // The bitmap is recycled while still registered and only then removed from the map.
            BitmapRegistry bitmaps = webView.bitmaps;
            bitmaps.bitmaps.get(viewIndex).bitmap.recycle();
            bitmaps.bitmaps.remove(viewIndex);
            // The canvas is filled with one solid color before its entry is dropped.
            CanvasRegistry canvases = webView.canvases;
            canvases.canvases.get(viewIndex).drawColor(Color.BLACK);
            canvases.canvases.remove(viewIndex);
            StreamRegistry streams = webView.streams;
            // reset() empties the buffer. The exception from close() is ignored so the map entry
            // is still removed.
            TabOutputStream stream = streams.streams.get(viewIndex);
            stream.reset();
            try {
                stream.close();
            } catch (Exception ignored) {
            }
            streams.streams.remove(viewIndex);
            ResourceRegistry resources = webView.resources;
            resources.resources.get(viewIndex).dispose();
            resources.resources.remove(viewIndex);
        } catch (Exception e) {
        }
    }

    /**
     * Clears the history of the view.
     * */
    public void clearTabHistory(int viewIndex) {
        // A missing view makes the lookup throw, and the call is then silently ignored.
        try {
            webView.webViews.views.get(viewIndex).clearHistory();
        } catch (Exception e) {
        }
    }

    /**
     * Get the user agent for the view and passes it on to the event listener.
     * @param viewIndex Index of the view to get the user agent for.
     */
    public String getUserAgentForTab(int viewIndex) {
        // A temporary view is built only to read the default settings; viewIndex does not select a
        // view here. The string goes to the event listener for that index and is also returned.
        PluginWebView userAgentWebView = new PluginWebView(webView.activity);
        String userAgent = userAgentWebView.getSettings().getUserAgentString();
        userAgentWebView.release();
        webView.plugin.eventListener.onJavascriptExecuted(userAgent, viewIndex);
        return userAgent;
    }

    /**
     * Gets a user agent to be used a default. This will be the default of the
     * current platform.
     */
    public void requestUserAgent() {
        // userAgentListener must be set before this call. The listener is called before the
        // temporary view is released.
        final PluginWebView userAgentWebView = new PluginWebView(UnityPlayer.currentActivity);
        final String userAgent = userAgentWebView.getUserAgent();
        userAgentListener.onUserAgentStringReceived(userAgent);
        userAgentWebView.release();
    }

    /**
     * Performs the eval interface call to get the JavaScript to extract the
     * HTML source from the current Renderer.
     */
    public void extractHtml(int viewIndex) {
        // This works only if a JavaScript interface named HTMLOUT is registered on the view.
        // innerHTML leaves out the element's own tag, so the result is wrapped in html tags again.
        webView.evaluateScript("javascript:window.HTMLOUT.processHTML" +
                "('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');", viewIndex);
    }

    /**
     * Posts a capture task for the view after a short delay.
     */
    public void captureDelayed(String parseAttrs, int viewIndex, boolean overrideFlag, int index, int keyCode) {
        // Exceptions are swallowed, so a failed post leaves no trace. This variant uses
        // CaptureTask; the two below use NoFlagCaptureTask.
        try {
            Handler handler = new Handler();
            handler.postDelayed(new CaptureTask(webView, viewIndex, overrideFlag, index, keyCode, parseAttrs, handler),
                    100L);
        } catch (Exception e) {
        }
    }

    /**
     * Posts a capture task for the view after a short delay. The flag is not used.
     */
    public void captureDelayedFlagged(String parseAttrs, int viewIndex, boolean overrideFlag, int index, int keyCode, boolean flag) {
        // The flag parameter is not passed on, so this posts the same task as
        // captureDelayedNoFlag.
        try {
            Handler handler = new Handler();
            handler.postDelayed(new NoFlagCaptureTask(webView, viewIndex, overrideFlag, index, keyCode, parseAttrs,
                    handler), 100L);
        } catch (Exception e) {
        }
    }

    /**
     * Posts a capture task for the view after a short delay.
     */
    public void captureDelayedNoFlag(String parseAttrs, int viewIndex, boolean overrideFlag, int index, int keyCode) {
        try {
            Handler handler = new Handler();
            handler.postDelayed(new NoFlagCaptureTask(webView, viewIndex, overrideFlag, index, keyCode, parseAttrs,
                    handler), 100L);
        } catch (Exception e) {
        }
    }

    /**
     * Clears the history, cache and form data of the view.
     */
    public void clearTabData(int viewIndex) {
        // All three calls look up the same entry. If it is missing, the first call throws and none
        // of the clears run.
        try {
            webView.webViews.views.get(viewIndex).clearHistory();
            webView.webViews.views.get(viewIndex).clearCache(true);
            webView.webViews.views.get(viewIndex).clearFormData();
        } catch (Exception e) {
        }
    }

    /**
     * Takes a screenshot of the full HTML content of the view.
     * @param viewIndex Index of the view.
     */
    public void fullScreenShot(int viewIndex) {
        try {
            webView.takeFullScreenShot(viewIndex);
        } catch (Exception e) {
        }
    }
}
