/*
 * Opens the system chooser for a plain-text ACTION_SEND so the user can pass an order's ids to
 * another app.
 */
package com.meituan.android.qcsc.business.util;

import android.content.Context;
import android.content.Intent;

/**
 * Sends an order's ids on through the system share sheet, e.g. to customer service.
 */
public final class OrderShareHelper {

    private OrderShareHelper() {
    }

    public static void shareOrder(Context context, String orderId, int driverId) {
        // orderId is inserted as given, so "123" and 45 give "orderId=123&driverId=45".
        share(context, "orderId=" + orderId + "&driverId=" + driverId);
    }

    public static void share(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(intent, null);
        // NEW_TASK lets the chooser start from a context that is not an activity, such as the
        // application context.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
