package webview.plugin.impl.core;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenreria.td.webview_plugin.DisposableResource;
import com.zenreria.td.webview_plugin.WebViewPlugin;

import webview.plugin.impl.core.cache.BitmapHolder;
import webview.plugin.impl.core.cache.BitmapRegistry;
import webview.plugin.impl.core.cache.CanvasRegistry;
import webview.plugin.impl.core.cache.PluginWebView;
import webview.plugin.impl.core.cache.ResourceRegistry;
import webview.plugin.impl.core.cache.StreamRegistry;
import webview.plugin.impl.core.cache.TabCanvas;
import webview.plugin.impl.core.cache.TabOutputStream;
import webview.plugin.impl.core.cache.WebViewRegistry;

/**
 * Holds the plug-in's views and what belongs to each (bitmap, canvas, stream and resource), by
 * view index, and reports what the views do to the plug-in's listeners.
 */
public class WebViewManager {
    public final Activity activity;
    public final WebViewPlugin plugin;
    public final WebViewRegistry webViews = new WebViewRegistry();
    public final BitmapRegistry bitmaps = new BitmapRegistry();
    public final CanvasRegistry canvases = new CanvasRegistry();
    public final StreamRegistry streams = new StreamRegistry();
    public final ResourceRegistry resources = new ResourceRegistry();

    /**
     * Creates the view for the index in the activity.
     */
    public WebViewManager(Activity activity, WebViewPlugin plugin, final int viewIndex) {
        this.activity = activity;
        this.plugin = plugin;
        PluginWebView view = new PluginWebView(activity);
        view.getSettings().setJavaScriptEnabled(true);
        view.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                plugin.stateListener.onPageStarted(url, viewIndex);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                plugin.stateListener.onPageFinished(url, viewIndex);
            }
        });
        HtmlOut htmlOut = new HtmlOut(view, viewIndex);
        view.addJavascriptInterface(htmlOut, "HTMLOUT");
        // Laid out full size behind the game's own view: Unity shows it through its screenshots.
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view, 0, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webViews.views.put(viewIndex, view);
        bitmaps.bitmaps.put(viewIndex, new BitmapHolder(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        canvases.canvases.put(viewIndex, new TabCanvas());
        streams.streams.put(viewIndex, new TabOutputStream());
        resources.resources.put(viewIndex, htmlOut);
    }

    /**
     * Runs the script in the view; its result goes to the event listener with the view index.
     */
    public void evaluateScript(String script, final int viewIndex) {
        webViews.views.get(viewIndex).evaluateJavascript(script, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String result) {
                plugin.eventListener.onJavascriptExecuted(result, viewIndex);
            }
        });
    }

    /**
     * Gives the view a down or up touch at (x, y) and tells the touch listener.
     */
    public void sendTouch(int viewIndex, float x, float y, boolean up) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, up ? MotionEvent.ACTION_UP : MotionEvent.ACTION_DOWN, x, y, 0);
        boolean handled = webViews.views.get(viewIndex).dispatchTouchEvent(event);
        event.recycle();
        plugin.touchListener.onTouch(viewIndex, x, y, up, handled);
    }

    /**
     * Screenshot of the page's whole height, to the screenshot listener.
     */
    public void takeFullScreenShot(int viewIndex) {
        new ScreenshotTask(this, viewIndex, new Handler(Looper.getMainLooper()), true).run();
    }

    /**
     * Draws the view (the visible part or the page's whole height) into a new bitmap of the view's
     * measured size and answers it as PNG bytes, or null while the view has no size.
     */
    byte[] capture(int viewIndex, boolean fullPage) {
        PluginWebView view = webViews.views.get(viewIndex);
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        if (fullPage) {
            // The page's whole height: its content's, in pixels, where that is taller than the view.
            height = Math.max(height, Math.round(view.getContentHeight() * activity.getResources().getDisplayMetrics().density));
        }
        if (width == 0 || height == 0) {
            return null;
        }
        BitmapHolder holder = bitmaps.bitmaps.get(viewIndex);
        holder.bitmap.recycle();
        holder.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        TabCanvas canvas = canvases.canvases.get(viewIndex);
        canvas.setBitmap(holder.bitmap);
        view.draw(canvas);
        // Left on a small bitmap of its own, never on the one that releaseTab recycles.
        canvas.setBitmap(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        TabOutputStream stream = streams.streams.get(viewIndex);
        stream.reset();
        holder.bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }

    /**
     * The view's HTMLOUT JavaScript interface: hands the page's HTML to the event listener.
     */
    private class HtmlOut implements DisposableResource {
        private final PluginWebView view;
        private final int viewIndex;

        HtmlOut(PluginWebView view, int viewIndex) {
            this.view = view;
            this.viewIndex = viewIndex;
        }

        @JavascriptInterface
        public void processHTML(String html) {
            plugin.eventListener.onJavascriptExecuted(html, viewIndex);
        }

        @Override
        public void dispose() {
            view.removeJavascriptInterface("HTMLOUT");
        }
    }
}
