package com.meituan.android.paydebugkit.library.widget.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.meituan.android.paybase.config.PayConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the debug kit's messages to the developer. Messages wait until one can be shown (an
 * application context is known); a call with no messages shows those still waiting.
 */
public class DebugMessage {

    public static final List<String> pending = new ArrayList<>();

    /**
     * A named value ("name:value") that waits to be shown with the next message.
     */
    public static void put(String name, Object value) {
        synchronized (pending) {
            pending.add(name + ":" + value);
        }
    }

    public static void show(String... messages) {
        synchronized (pending) {
            if (messages != null) {
                for (String message : messages) {
                    if (!TextUtils.isEmpty(message)) {
                        pending.add(message);
                    }
                }
            }
        }
        Context context = PayConfig.getContext();
        if (context == null) {
            return;
        }
        String text;
        synchronized (pending) {
            if (pending.isEmpty()) {
                return;
            }
            text = TextUtils.join("\n", pending);
            pending.clear();
        }
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, text, Toast.LENGTH_LONG).show());
    }
}
