package webview.plugin.impl.core.cache;

import java.util.HashMap;

/**
 * Each view's PluginWebView, by view index.
 */
public class WebViewRegistry {
    public final HashMap<Integer, PluginWebView> views = new HashMap<>();
}
