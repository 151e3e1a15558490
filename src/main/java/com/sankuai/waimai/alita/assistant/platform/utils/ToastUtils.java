/*
 * Shows text as a short toast, and does nothing when the context is null rather than throwing.
 */
package com.sankuai.waimai.alita.assistant.platform.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void show(Context context, String text) {
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }
}
