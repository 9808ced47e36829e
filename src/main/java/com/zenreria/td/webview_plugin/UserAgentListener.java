package com.zenreria.td.webview_plugin;

/**
 * Implemented by Unity: receives the platform's default user agent.
 */
public interface UserAgentListener {
    void onUserAgentStringReceived(String userAgent);
}
