/*
 * List view that reports its full content height when measured, so it shows every row instead of
 * scrolling inside a bounded height.
 */
package com.meituan.msc.modules.devtools.debug;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class DebugListView extends ListView {
    public DebugListView(Context context) {
        super(context);
    }

    public DebugListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DebugListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Integer.MAX_VALUE >> 2 fits in the size bits below the two mode bits of a MeasureSpec, and
     * AT_MOST with that bound makes ListView sum its rows' heights.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度不受限制，按全部内容测量
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

}
