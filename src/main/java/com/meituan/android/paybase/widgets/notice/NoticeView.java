package com.meituan.android.paybase.widgets.notice;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The notice bar of a pay page: one line of text, tapped to open its page.
 */
public class NoticeView extends TextView {

    public NoticeView(Context context) {
        super(context);
    }

    public NoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
