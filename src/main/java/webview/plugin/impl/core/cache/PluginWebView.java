package webview.plugin.impl.core.cache;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * A web view of the plug-in.
 */
public class PluginWebView extends WebView {
    public PluginWebView(Context context) {
        super(context);
    }

    public String getUserAgent() {
        return getSettings().getUserAgentString();
    }

    /**
     * Takes the view off the screen and destroys it.
     */
    public void release() {
        stopLoading();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        destroy();
    }
}
