package com.sankuai.waimai.alita.assistant.platform.ui;

import android.widget.TextView;

/**
 * The value of one tree row: it writes itself into the row's text view.
 */
public interface Binder2 {
    void bind(TextView textView);
}
