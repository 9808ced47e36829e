package com.zenreria.td.webview_plugin.html2bitmap;

/**
 * Made by fullScreenShot before it takes the shot; it holds nothing.
 */
public class Html2Bitmap {
}
