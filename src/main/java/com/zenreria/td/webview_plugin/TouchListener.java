package com.zenreria.td.webview_plugin;

/**
 * Implemented by Unity: hears back each touch given to a view.
 */
public interface TouchListener {
    void onTouch(int viewIndex, float x, float y, boolean up, boolean handled);
}
