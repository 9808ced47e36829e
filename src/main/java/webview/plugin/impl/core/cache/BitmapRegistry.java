package webview.plugin.impl.core.cache;

import java.util.HashMap;

/**
 * Each view's BitmapHolder, by view index.
 */
public class BitmapRegistry {
    public final HashMap<Integer, BitmapHolder> bitmaps = new HashMap<>();
}
