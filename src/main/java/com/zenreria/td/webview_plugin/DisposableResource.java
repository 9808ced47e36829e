package com.zenreria.td.webview_plugin;

/**
 * A resource that belongs to one view and is let go when the view is released.
 */
public interface DisposableResource {
    void dispose();
}
