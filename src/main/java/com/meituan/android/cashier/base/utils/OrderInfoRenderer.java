package com.meituan.android.cashier.base.utils;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.cashier.R;

import java.util.Map;

/**
 * Fills the order details pop-up: one line per item of the order, its name and its value.
 */
public final class OrderInfoRenderer {

    private OrderInfoRenderer() {
    }

    public static void render(Activity activity, View view, Map<String, String> orderInfo) {
        LinearLayout list = (LinearLayout) view.findViewById(R.id.order_info_list);
        list.removeAllViews();
        if (orderInfo == null) {
            return;
        }
        for (Map.Entry<String, String> entry : orderInfo.entrySet()) {
            TextView line = new TextView(activity);
            line.setText(entry.getKey() + "  " + entry.getValue());
            list.addView(line);
        }
    }
}
