package com.meituan.android.qcsc.widget.tips;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A short text tip shown in a popup beside an anchor view; a touch outside closes it unless the
 * builder turns that off.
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
    private final int offsetX;
    private final int offsetY;
    private final boolean arrowVisible;
    private final boolean dismissOnTouch;
    private OnCloseListener onCloseListener;
    private PopupWindow popupWindow;

    TipView(TipViewBuilder builder) {
        this.anchor = builder.anchor;
        this.text = builder.text;
        this.gravity = builder.gravity;
        this.direction = builder.direction;
        this.maxWidth = builder.maxWidth;
        this.offsetX = builder.offsetX;
        this.offsetY = builder.offsetY;
        this.arrowVisible = builder.arrowVisible;
        this.dismissOnTouch = builder.dismissOnTouch;
        this.onCloseListener = builder.onCloseListener;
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
        View tip = content;
        if (arrowVisible) {
            // A small triangle on the side of the tip that faces the anchor.
            TextView arrow = new TextView(activity);
            arrow.setTextColor(0xCC000000);
            arrow.setText(direction == DIRECTION_TOP ? "\u25BC" : "\u25B2");
            LinearLayout column = new LinearLayout(activity);
            column.setOrientation(LinearLayout.VERTICAL);
            column.addView(direction == DIRECTION_TOP ? content : arrow);
            column.addView(direction == DIRECTION_TOP ? arrow : content);
            tip = column;
        }
        dismiss();
        popupWindow = new PopupWindow(tip, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (onCloseListener != null) {
                    onCloseListener.onClose();
                }
            }
        });
        popupWindow.setOutsideTouchable(dismissOnTouch);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        tip.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        float density = activity.getResources().getDisplayMetrics().density;
        int xOff = (int) (offsetX * density);
        int yOff = (int) (offsetY * density);
        if (direction == DIRECTION_TOP) {
            yOff -= anchor.getHeight() + tip.getMeasuredHeight();
        } else if (direction == DIRECTION_LEFT) {
            xOff -= tip.getMeasuredWidth();
            yOff -= anchor.getHeight();
        } else if (direction == DIRECTION_RIGHT) {
            xOff += anchor.getWidth();
            yOff -= anchor.getHeight();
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

    public void hide() {
        dismiss();
    }

    /**
     * Drops the popup and the close listener; a later show builds a new popup.
     */
    public void release() {
        onCloseListener = null;
        dismiss();
        popupWindow = null;
    }

    /**
     * Told when the tip closes, by a touch outside or by hide.
     */
    public interface OnCloseListener {
        void onClose();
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
        private int offsetX;
        private int offsetY;
        private boolean arrowVisible;
        private boolean dismissOnTouch = true;
        private OnCloseListener onCloseListener;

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

        /** Moves the tip right by the given dp. */
        public TipViewBuilder setOffsetX(int offsetX) {
            this.offsetX = offsetX;
            return this;
        }

        /** Moves the tip down by the given dp. */
        public TipViewBuilder setOffsetY(int offsetY) {
            this.offsetY = offsetY;
            return this;
        }

        public TipViewBuilder setArrowVisible(boolean arrowVisible) {
            this.arrowVisible = arrowVisible;
            return this;
        }

        /** Whether a touch outside closes the tip (it does by default). */
        public TipViewBuilder setDismissOnTouch(boolean dismissOnTouch) {
            this.dismissOnTouch = dismissOnTouch;
            return this;
        }

        public TipViewBuilder setOnCloseListener(OnCloseListener onCloseListener) {
            this.onCloseListener = onCloseListener;
            return this;
        }

        public TipView build() {
            return new TipView(this);
        }
    }
}
