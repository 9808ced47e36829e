package com.zenreria.td.webview_plugin;

/**
 * Implemented by Unity: receives what a view's JavaScript gives back.
 */
public interface JavaScriptEventListener {
    void onJavascriptExecuted(String result, int viewIndex);
}
