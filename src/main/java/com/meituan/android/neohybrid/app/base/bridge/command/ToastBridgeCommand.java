/*
 * Shows a short message as a styled snackbar at a page's request. execute2 reads the text and
 * duration, converts the side margin to pixels, posts showToast to the main thread and replies
 * 200. showToast is static and can be called without going through the bridge.
 */
package com.meituan.android.neohybrid.app.base.bridge.command;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;

import com.google.gson.JsonObject;
import com.meituan.android.neohybrid.protocol.bridge.NeoBridge;
import com.meituan.android.neohybrid.protocol.context.ContainerContext;
import com.sankuai.meituan.android.ui.widget.SnackbarBuilder;

import java.net.HttpURLConnection;

public class ToastBridgeCommand extends NeoBridge {

    private static final int LONG = 0;

    public static void showToast(ContainerContext containerContext, String msg, int duration, int margin) {
        // Only two lengths exist: a duration under 2000 maps to -1 and anything else maps to LONG.
        // The default of 2000 and a request of 5000 therefore look the same, while 1500 gets -1.
        SnackbarBuilder.make(containerContext.getActivity(), msg, duration < 2000 ? -1 : LONG)
                .setAnimationDuration(1)
                .setBackgroundColor("#99222222")
                .setCornerRadius(SnackbarBuilder.dpToPx(containerContext.getContext(), 8F))
                .setTextSize(14)
                .setMargins(margin, 0, margin, 0)
                .show();
    }

    @NonNull
    @Override
    public String getAction() {
        return "toast";
    }

    @Override
    @SuppressLint("WrongConstant")
    public JsonObject execute2(final ContainerContext containerContext, JsonObject params) {
        // Without toast_text the call is refused with 403 and nothing is shown.
        if (!params.has("toast_text")) {
            return buildResponse(HttpURLConnection.HTTP_FORBIDDEN, "Forbidden", null);
        } else {
            final int duration = params.has("toast_duration") ? params.get("toast_duration").getAsInt() : 2000;
            final String msg = params.get("toast_text").getAsString();
            // The 57 dp margin is converted once here and applied to both the left and right
            // sides.
            final int margin = SnackbarBuilder.dpToPx(containerContext.getContext(), 57F);

            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    showToast(containerContext, msg, duration, margin);
                }
            });
            return buildResponse(HttpURLConnection.HTTP_OK, "succ", null);
        }

    }
}
