package com.zenreria.td.webview_plugin;

/**
 * Implemented by Unity: hears when a view's page starts and finishes loading.
 */
public interface ViewStateListener {
    void onPageStarted(String url, int viewIndex);

    void onPageFinished(String url, int viewIndex);
}
