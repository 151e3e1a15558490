/*
 * Copies text through the kit's stored context, so callers need no context of their own.
 */
package com.meituan.android.paydebugkit.library.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.meituan.android.paydebugkit.library.init.DebugSDK;

/**
 * Puts text on the system clipboard.
 */
public final class ClipboardUtil {

    private ClipboardUtil() {
    }

    public static void copy(String text) {
        ClipboardManager clipboard = (ClipboardManager) DebugSDK.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // getSystemService may answer null; the copy is then silently dropped.
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("debugkit", text));
        }
    }
}
