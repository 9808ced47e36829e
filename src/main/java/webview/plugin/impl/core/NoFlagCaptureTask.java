package webview.plugin.impl.core;

import android.os.Handler;

/**
 * A capture that hands back the request's index, keyCode and parseAttrs, but not its overrideFlag.
 */
public class NoFlagCaptureTask extends CaptureTask {
    public NoFlagCaptureTask(WebViewManager manager, int viewIndex, boolean overrideFlag, int index, int keyCode,
                             String parseAttrs, Handler handler) {
        super(manager, viewIndex, overrideFlag, index, keyCode, parseAttrs, handler);
    }

    @Override
    protected void deliver(byte[] png) {
        manager.plugin.screenshotListener.onCapturedNoFlag(png, index, keyCode, parseAttrs);
    }
}
