package com.meituan.android.privacy.interfaces;

/**
 * Told each time a caller reads the clipboard through the privacy layer.
 */
public interface ClipboardListener {

    void onClipboardAccess(String name, boolean fromCache);
}
