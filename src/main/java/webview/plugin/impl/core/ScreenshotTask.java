package webview.plugin.impl.core;

import android.os.Handler;

/**
 * Takes a screenshot of the view and hands its PNG bytes to the screenshot listener; while the
 * view has no size yet, it tries again through the handler.
 */
public class ScreenshotTask implements Runnable {
    private static final long RETRY_DELAY_MS = 100L;

    protected final WebViewManager manager;
    protected final int viewIndex;
    private final Handler handler;
    private final boolean fullPage;

    public ScreenshotTask(WebViewManager manager, int viewIndex, Handler handler) {
        this(manager, viewIndex, handler, false);
    }

    ScreenshotTask(WebViewManager manager, int viewIndex, Handler handler, boolean fullPage) {
        this.manager = manager;
        this.viewIndex = viewIndex;
        this.handler = handler;
        this.fullPage = fullPage;
    }

    @Override
    public void run() {
        if (!manager.webViews.views.containsKey(viewIndex)) {
            return;
        }
        byte[] png = manager.capture(viewIndex, fullPage);
        if (png == null) {
            handler.postDelayed(this, RETRY_DELAY_MS);
        } else {
            deliver(png);
        }
    }

    protected void deliver(byte[] png) {
        manager.plugin.screenshotListener.onScreenshotTaken(png, viewIndex);
    }
}
