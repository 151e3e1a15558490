package com.meituan.android.qcsc.widget.tips;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A short text tip shown in a popup beside an anchor view; a touch outside closes it.
 */
public class TipView {
    /** Where the tip stands beside its anchor. */
    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_TOP = 2;
    public static final int DIRECTION_RIGHT = 3;
    public static final int DIRECTION_BOTTOM = 4;

    private final View anchor;
    private final String text;
    private final int gravity;
    private final int direction;
    private final int maxWidth;
    private PopupWindow popupWindow;

    TipView(TipViewBuilder builder) {
        this.anchor = builder.anchor;
        this.text = builder.text;
        this.gravity = builder.gravity;
        this.direction = builder.direction;
        this.maxWidth = builder.maxWidth;
    }

    /**
     * Shows the tip unless the activity is finishing.
     */
    public void show(Activity activity) {
        if (activity == null || activity.isFinishing() || anchor == null) {
            return;
        }
        TextView content = new TextView(activity);
        content.setText(text);
        content.setGravity(gravity);
        content.setTextColor(Color.WHITE);
        content.setBackgroundColor(0xCC000000);
        if (maxWidth > 0) {
            content.setMaxWidth(maxWidth);
        }
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int xOff = 0;
        int yOff = 0;
        if (direction == DIRECTION_TOP) {
            yOff = -(anchor.getHeight() + content.getMeasuredHeight());
        } else if (direction == DIRECTION_LEFT) {
            xOff = -content.getMeasuredWidth();
            yOff = -anchor.getHeight();
        } else if (direction == DIRECTION_RIGHT) {
            xOff = anchor.getWidth();
            yOff = -anchor.getHeight();
        }
        popupWindow.showAsDropDown(anchor, xOff, yOff);
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Builds a tip for an anchor and its text; by default it stands below the anchor.
     */
    public static class TipViewBuilder {
        private final View anchor;
        private final String text;
        private int gravity;
        private int direction = DIRECTION_BOTTOM;
        private int maxWidth;

        public TipViewBuilder(View anchor, String text) {
            this.anchor = anchor;
            this.text = text;
        }

        public TipViewBuilder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public TipViewBuilder setDirection(int direction) {
            this.direction = direction;
            return this;
        }

        public TipViewBuilder setMaxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        public TipView build() {
            return new TipView(this);
        }
    }
}
