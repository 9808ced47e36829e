package webview.plugin.impl.core.cache;

import java.io.ByteArrayOutputStream;

/**
 * A view's buffer for its screenshots' PNG bytes.
 */
public class TabOutputStream extends ByteArrayOutputStream {
}
