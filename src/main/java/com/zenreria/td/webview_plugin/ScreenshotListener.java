package com.zenreria.td.webview_plugin;

/**
 * Implemented by Unity: receives screenshots and captures as PNG bytes.
 */
public interface ScreenshotListener {
    void onScreenshotTaken(byte[] png, int viewIndex);

    void onCaptured(byte[] png, int index, int keyCode, String parseAttrs, boolean overrideFlag);

    void onCapturedNoFlag(byte[] png, int index, int keyCode, String parseAttrs);
}
