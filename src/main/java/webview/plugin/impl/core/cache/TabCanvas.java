package webview.plugin.impl.core.cache;

import android.graphics.Canvas;

/**
 * A view's screenshot canvas; it draws into the view's bitmap only while a screenshot is taken.
 */
public class TabCanvas extends Canvas {
}
