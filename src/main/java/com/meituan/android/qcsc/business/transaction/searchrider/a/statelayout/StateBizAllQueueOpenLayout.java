/*
 * A queue layout variant that keeps all of its parent's behaviour except that it always reports
 * having queue info.
 */
package com.meituan.android.qcsc.business.transaction.searchrider.a.statelayout;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

public class StateBizAllQueueOpenLayout extends SearchDriverStateBizAllQueueLayout {
    public StateBizAllQueueOpenLayout(Context context) {
        super(context);
    }

    public StateBizAllQueueOpenLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StateBizAllQueueOpenLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Always returns true.
     */
    @Override
    public final boolean hasQueueInfo() {
        return true;
    }

}
