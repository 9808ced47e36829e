package webview.plugin.impl.core.cache;

import java.util.HashMap;

/**
 * Each view's TabCanvas, by view index.
 */
public class CanvasRegistry {
    public final HashMap<Integer, TabCanvas> canvases = new HashMap<>();
}
