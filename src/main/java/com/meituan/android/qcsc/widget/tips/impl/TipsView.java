/*
 * Contract for a tips widget: callers set its text, maximum lines and width, height, margins, and
 * close and text-click listeners, and getView returns the View to display.
 */
package com.meituan.android.qcsc.widget.tips.impl;

import android.view.View;

public interface TipsView {
    void setOnCloseListener(View.OnClickListener listener);

    void setTipsText(CharSequence text);

    int getDefaultHeight();

    void setTipsMargin(int marginStart, int marginEnd);

    void setTipsHeight(int height);

    void setOnTipsTextClickListener(View.OnClickListener listener);

    void setTipsTextMaxLines(int maxLine);

    void setTipsTextMaxWidth(int maxWidth);

    View getView();
}
