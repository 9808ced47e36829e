package webview.plugin.impl.core.cache;

import java.util.HashMap;

/**
 * Each view's TabOutputStream, by view index.
 */
public class StreamRegistry {
    public final HashMap<Integer, TabOutputStream> streams = new HashMap<>();
}
