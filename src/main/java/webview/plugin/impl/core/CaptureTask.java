package webview.plugin.impl.core;

import android.os.Handler;

/**
 * A screenshot for a capture request: the image goes to the screenshot listener with the
 * request's index, keyCode, parseAttrs and overrideFlag.
 */
public class CaptureTask extends ScreenshotTask {
    protected final boolean overrideFlag;
    protected final int index;
    protected final int keyCode;
    protected final String parseAttrs;

    public CaptureTask(WebViewManager manager, int viewIndex, boolean overrideFlag, int index, int keyCode,
                       String parseAttrs, Handler handler) {
        super(manager, viewIndex, handler);
        this.overrideFlag = overrideFlag;
        this.index = index;
        this.keyCode = keyCode;
        this.parseAttrs = parseAttrs;
    }

    @Override
    protected void deliver(byte[] png) {
        manager.plugin.screenshotListener.onCaptured(png, index, keyCode, parseAttrs, overrideFlag);
    }
}
