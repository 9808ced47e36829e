package webview.plugin.impl.core.cache;

import com.zenreria.td.webview_plugin.DisposableResource;

import java.util.HashMap;

/**
 * Each view's DisposableResource, by view index.
 */
public class ResourceRegistry {
    public final HashMap<Integer, DisposableResource> resources = new HashMap<>();
}
