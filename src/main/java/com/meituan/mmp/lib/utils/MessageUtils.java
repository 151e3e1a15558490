package com.meituan.mmp.lib.utils;

import android.content.Context;
import android.widget.Toast;

import com.meituan.mmp.main.MMPEnvHelper;

/**
 * Shows a short message to the user of the container.
 */
public class MessageUtils {

    public static void show(String message) {
        Context context = MMPEnvHelper.getContext();
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}
