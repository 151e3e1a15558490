/*
 * Builds a tip bubble from an inflated layout: a triangle pointer, a text body and a close view.
 * applyGravity packs a direction and a position into one int, and adjustSelfLayout unpacks it to
 * set the triangle's rotation, margins and FrameLayout gravity, plus the body's top margin. Text,
 * maximum width, maximum lines and the text click listener are kept in fields and also pushed to
 * the text view whenever it exists. The close view is wired once to an internal listener that
 * forwards to whichever close listener is current, so setOnCloseListener can be called at any
 * time.
 */
package com.meituan.android.qcsc.widget.tips;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.meituan.android.qcsc.util.DisplayUtils;
import com.meituan.android.qcsc.widget.QcscTextView;
import com.meituan.android.qcsc.widget.WidgetResources;
import com.meituan.android.qcsc.widget.layout.QcscLinearLayout;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class QcscGuideTipsLayout extends FrameLayout {

    /**
     * These annotations are kept only in source and list no constants, so they mark intent without
     * restricting what callers pass.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface GravityDirection {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface GravityPosition {

    }

    // direction in the bits above the lowest four, position in the lowest four
    private int gravity;

    private View triangleView;

    private QcscTextView tipsTextView;

    private View closeView;

    private QcscLinearLayout bodyLayout;

    private OnClickListener tipsTextClickListener;
    /**
     * This listener is never attached to a view; closeClickListener reads it on every click.
     */
    private OnClickListener closeListener;

    /**
     * A value of 0 is skipped during setup, so the text view keeps the layout's own limit.
     */
    private int tipsTextMaxWidth;

    /**
     * A value of 1 switches the text to single-line, values above 1 allow multiple lines up to
     * that cap, and 0 or negative values leave the view untouched.
     */
    private int tipsTextMaxLines;

    private CharSequence tipsText;


    public QcscGuideTipsLayout(@NonNull Context context) {
        this(context, null);
    }

    public QcscGuideTipsLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * defStyleRes is not forwarded, so super always receives 0, and attrs is passed on to
     * initAttributes but not read there.
     */
    public QcscGuideTipsLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleRes) {
        super(context, attrs, 0);
        initAttributes(context, attrs);
    }


    public int getGravityDirection() {
        // Shifts out the four position bits and keeps five bits, enough for direction 16. For
        // example, 0x108 gives 16.
        return gravity >> 4 & 0x1f;
    }

    public int getGravityPosition() {
        // For example, 0x42 gives 2, and position 8 still fits in these four bits.
        return gravity & 0xf;
    }

    public void setTipsTextMaxWidth(int tipsTextMaxWidth) {
        // The field is stored before the view check so the value is kept even without a view.
        this.tipsTextMaxWidth = tipsTextMaxWidth;
        if (tipsTextView != null){
            tipsTextView.setMaxWidth(tipsTextMaxWidth);
        }
    }

    public void setTipsTextMaxLines(int tipsTextMaxLines) {
        this.tipsTextMaxLines = tipsTextMaxLines;
        if (tipsTextView != null) {
            if (this.tipsTextMaxLines == 1) {
                tipsTextView.setSingleLine(true);
            }else if (tipsTextMaxLines > 1){
                tipsTextView.setSingleLine(false);
                tipsTextView.setMaxLines(this.tipsTextMaxLines);
            }
        }

    }

    /**
     * The inflated views are added directly to this layout, so rootView is this layout itself.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        View rootView = inflate(context, WidgetResources.LayoutRes.qcsc_guide_tips_layout, this);
        triangleView = rootView.findViewById(WidgetResources.IdRes.qcsc_guide_tips_triangle);
        tipsTextView = rootView.findViewById(WidgetResources.IdRes.qcsc_guide_tips_text);
        closeView = rootView.findViewById(WidgetResources.IdRes.qcsc_guide_tips_close);
        bodyLayout = rootView.findViewById(WidgetResources.IdRes.qcsc_guide_tips_body_layout);

        triangleView.setRotationX(0.5F);
        triangleView.setRotationY(0.5F);

        // closeClickListener is already non-null here because field initializers run after super()
        // returns and before this method executes.
        closeView.setOnClickListener(closeClickListener);

        // Pushes the current field values onto the freshly inflated views, except a width of 0.
        // All of them are still defaults at this point.
        setOnTipsTextClickListener(tipsTextClickListener);
        if (tipsTextMaxWidth > 0) {
            setTipsTextMaxWidth(tipsTextMaxWidth);
        }
        setTipsTextMaxLines(tipsTextMaxLines);
        setTipsText(tipsText);
        setOnCloseListener(closeListener);

        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * Position must fit in four bits; a larger value would spill into the direction bits. For
     * example, direction 16 with position 8 gives 0x108.
     */
    public final void applyGravity(@GravityDirection int direction, @GravityPosition int position) {
        gravity = direction << 4 | position;
        adjustSelfLayout();
    }

    /**
     * Only directions 1, 4, 8 and 16 change anything. Any other value still reapplies both sets of
     * layout params, unchanged.
     */
    private void adjustSelfLayout() {
        int direction = getGravityDirection();
        int position = getGravityPosition();

        LayoutParams triangleViewLayoutParams = (LayoutParams) triangleView.getLayoutParams();
        LayoutParams bodyLayoutLayoutParams = (LayoutParams) bodyLayout.getLayoutParams();
        switch (direction) {
            case 1: { // left
                triangleView.setRotation(0);
                triangleViewLayoutParams.leftMargin = DisplayUtils.dpToPx(getContext(), 3);
                triangleViewLayoutParams.topMargin = DisplayUtils.dpToPx(getContext(), -4);
                triangleViewLayoutParams.rightMargin = 0;
                triangleViewLayoutParams.bottomMargin = 0;
                triangleViewLayoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                bodyLayoutLayoutParams.topMargin = 0;
            }
            break;
            // The triangle is rotated to point up, all four margins are cleared, and the body
            // moves 4dp down so the tip sits above it. Positions 2 and 8 inset the tip 47.5dp from
            // the left or right edge.
            case 4: { // top
                triangleView.setRotation(90);
                triangleViewLayoutParams.leftMargin = 0;
                triangleViewLayoutParams.topMargin = 0;
                triangleViewLayoutParams.rightMargin = 0;
                triangleViewLayoutParams.bottomMargin = 0;
                bodyLayoutLayoutParams.topMargin = DisplayUtils.dpToPx(getContext(), 4);
                switch (position) {
                    case 2: {
                        triangleViewLayoutParams.leftMargin = DisplayUtils.dpToPx(getContext(), 47.5F);
                        triangleViewLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                    }
                    break;
                    case 4: {
                        triangleViewLayoutParams.leftMargin = 0;
                        triangleViewLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                    }
                    break;
                    case 8: {
                        triangleViewLayoutParams.rightMargin = DisplayUtils.dpToPx(getContext(), 47.5F);
                        triangleViewLayoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
                    }
                    break;
                    // With an unrecognised position, the triangle keeps its previous gravity but
                    // its margins are still cleared.
                    default: {
                        // 不处理
                    }
                }
            }
            break;
            case 8: { // right
                triangleView.setRotation(180);
                triangleViewLayoutParams.leftMargin = 0;
                triangleViewLayoutParams.topMargin = DisplayUtils.dpToPx(getContext(), -4);
                triangleViewLayoutParams.rightMargin = DisplayUtils.dpToPx(getContext(), 3);
                triangleViewLayoutParams.bottomMargin = 0;
                triangleViewLayoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                bodyLayoutLayoutParams.topMargin = 0;
            }
            break;
            // leftMargin is not cleared here. Only positions 2 and 4 set it, so position 8 or an
            // unrecognised position keeps whatever leftMargin an earlier call left.
            case 16: { // bottom
                triangleView.setRotation(-90);
                triangleViewLayoutParams.topMargin = 0;
                triangleViewLayoutParams.rightMargin = 0;
                triangleViewLayoutParams.bottomMargin = DisplayUtils.dpToPx(getContext(), 3.5F);
                bodyLayoutLayoutParams.topMargin = 0;
                switch (position) {
                    case 2: {
                        triangleViewLayoutParams.leftMargin = DisplayUtils.dpToPx(getContext(), 47.5F);
                        triangleViewLayoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
                    }
                    break;
                    case 4: {
                        triangleViewLayoutParams.leftMargin = 0;
                        triangleViewLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                    }
                    break;
                    case 8: {
                        triangleViewLayoutParams.rightMargin = DisplayUtils.dpToPx(getContext(), 47.5F);
                        triangleViewLayoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                    }
                    break;
                    default: {
                        // 不处理
                    }
                }
            }
            break;
            default: {
            }
        }
        // Setting the params again requests a new layout, so the in-place edits above take effect.
        triangleView.setLayoutParams(triangleViewLayoutParams);
        bodyLayout.setLayoutParams(bodyLayoutLayoutParams);
    }

    public void setTipsText(CharSequence tipsText) {
        this.tipsText = tipsText;
        if (tipsTextView != null) {
            tipsTextView.setText(tipsText);
        }
    }

    public void setOnCloseListener(OnClickListener listener) {
        // No view call is needed because the close view already forwards through
        // closeClickListener.
        this.closeListener = listener;
    }

    public void setOnTipsTextClickListener(OnClickListener listener) {
        this.tipsTextClickListener = listener;
        if (tipsTextView != null) {
            tipsTextView.setOnClickListener(listener);
        }
    }

    private OnClickListener closeClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // With no close listener set, a click on the close view does nothing.
            if (closeListener != null) {
                closeListener.onClick(v);
            }
        }
    };

}
