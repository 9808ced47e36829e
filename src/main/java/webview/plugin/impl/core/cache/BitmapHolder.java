package webview.plugin.impl.core.cache;

import android.graphics.Bitmap;

/**
 * A view's screenshot bitmap; each screenshot puts a new one of the view's size here.
 */
public class BitmapHolder {
    public Bitmap bitmap;

    public BitmapHolder(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
