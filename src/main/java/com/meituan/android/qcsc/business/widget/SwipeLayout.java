package com.meituan.android.qcsc.business.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A row drawn over its delete button: the first child is the button at the end, the last child
 * the row. In edit mode toggle() slides the row aside to show the button, or back to hide it.
 */
public class SwipeLayout extends FrameLayout {
    private boolean editStatus;
    private boolean opened;

    public SwipeLayout(Context context) {
        super(context);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Leaving edit mode slides the row back.
     */
    public void setEditStatus(boolean editStatus) {
        this.editStatus = editStatus;
        if (!editStatus) {
            slide(false);
        }
    }

    /**
     * Shows or hides the delete button; does nothing outside edit mode.
     */
    public void toggle() {
        if (!editStatus) {
            return;
        }
        slide(!opened);
    }

    private void slide(boolean open) {
        if (getChildCount() < 2) {
            return;
        }
        View button = getChildAt(0);
        View row = getChildAt(getChildCount() - 1);
        row.setTranslationX(open ? -button.getWidth() : 0);
        opened = open;
    }
}
