/*
 * Contract for a menu tag: bind a TextView, request or cancel its content, and show or hide it.
 */
package com.meituan.qcs.c.android.ui.menu.tags;

import android.support.annotation.NonNull;
import android.widget.TextView;

public interface ChargeTagView {
    void bindTextView(@NonNull TextView textView);

    void cancelRequest();

    void showTag(boolean visible, String tag);

    void requestTag();
}
