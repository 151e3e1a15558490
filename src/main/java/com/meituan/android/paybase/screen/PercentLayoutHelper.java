/*
 * Reads size, minimum size, margin and padding attributes from a view's XML, scales each one
 * through the shared ScreenAdapter, and stores the results in public int fields, with UNSET
 * marking any attribute not given. Horizontal values (width, left, right) go through the width
 * scaling and vertical ones (height, top, bottom) go through the height scaling. The constructor
 * fills the fields. applyToLayoutParams and applyToView later write them onto a view's params and
 * the view itself, and for each UNSET field they keep the view's current value.
 */
package com.meituan.android.paybase.screen;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.paybase.R;

public class PercentLayoutHelper {
    /**
     * Sentinel passed as the default to getLayoutDimension, so an absent attribute reads back as
     * exactly this value and isValid treats it as not set.
     */
    public static int UNSET = Integer.MAX_VALUE;

    //---------------------------------------------------------------- Dimen Types
    public int width;
    public int height;
    //---------------------------------------------------------------- Margin Types
    public int marginLeft;
    public int marginTop;
    public int marginRight;
    public int marginBottom;
    //---------------------------------------------------------------- Padding Types
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;

    public int minWidth;
    public int minHeight;

    public PercentLayoutHelper(Context context, AttributeSet attrs) {
        // With no context or attributes nothing is read and every field is set to UNSET, so
        // apply methods keep the view's own values.
        if (context == null || attrs == null) {
            width = height = marginLeft = marginTop = marginRight = marginBottom = paddingLeft = paddingTop = paddingRight = paddingBottom = minWidth = minHeight = UNSET;
            return;
        }
        // Runs before readAttrs, so the shared adapter used by every adapt call is initialised
        // with this context.
        ScreenAdapter.getInstance().init(context);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.paybase_Precent);
        readAttrs(array);
        // The fields hold plain ints by now, so nothing reads the array after it is recycled.
        array.recycle();
    }

    /**
     * Each side-specific margin overrides the layout_margin shorthand. For example,
     * layout_margin=10 with no marginLeft gives marginLeft=adaptWidth(10) and
     * marginTop=adaptHeight(10). A side that has neither attribute stays UNSET.
     */
    public final void readMarginAttrs(TypedArray array) {
        int margin = array.getLayoutDimension(R.styleable.paybase_Precent_android_layout_margin, UNSET);
        marginLeft = array.getLayoutDimension(R.styleable.paybase_Precent_android_layout_marginLeft, UNSET);
        if (isValid(marginLeft)) {
            marginLeft = ScreenAdapter.getInstance().adaptWidth(marginLeft);
        } else if (isValid(margin)) {
            marginLeft = margin;
            marginLeft = ScreenAdapter.getInstance().adaptWidth(marginLeft);
        }

        marginRight = array.getLayoutDimension(R.styleable.paybase_Precent_android_layout_marginRight, UNSET);
        if (isValid(marginRight)) {
            marginRight = ScreenAdapter.getInstance().adaptWidth(marginRight);
        } else if (isValid(margin)) {
            marginRight = margin;
            marginRight = ScreenAdapter.getInstance().adaptWidth(marginRight);
        }

        marginTop = array.getLayoutDimension(R.styleable.paybase_Precent_android_layout_marginTop, UNSET);
        if (isValid(marginTop)) {
            marginTop = ScreenAdapter.getInstance().adaptHeight(marginTop);
        } else if (isValid(margin)) {
            marginTop = margin;
            marginTop = ScreenAdapter.getInstance().adaptHeight(marginTop);
        }

        marginBottom = array.getLayoutDimension(R.styleable.paybase_Precent_android_layout_marginBottom, UNSET);
        if (isValid(marginBottom)) {
            marginBottom = ScreenAdapter.getInstance().adaptHeight(marginBottom);
        } else if (isValid(margin)) {
            marginBottom = margin;
            marginBottom = ScreenAdapter.getInstance().adaptHeight(marginBottom);
        }
    }

    /**
     * Same precedence as the margins: a side-specific padding beats the padding shorthand,
     * horizontal sides are scaled by width and vertical sides by height, and a side with neither
     * attribute stays UNSET.
     */
    public final void readPaddingAttrs(TypedArray array) {
        int padding = array.getLayoutDimension(R.styleable.paybase_Precent_android_padding, UNSET);
        paddingLeft = array.getLayoutDimension(R.styleable.paybase_Precent_android_paddingLeft, UNSET);
        if (isValid(paddingLeft)) {
            paddingLeft = ScreenAdapter.getInstance().adaptWidth(paddingLeft);
        } else if (isValid(padding)) {
            paddingLeft = padding;
            paddingLeft = ScreenAdapter.getInstance().adaptWidth(paddingLeft);
        }

        paddingRight = array.getLayoutDimension(R.styleable.paybase_Precent_android_paddingRight, UNSET);
        if (isValid(paddingRight)) {
            paddingRight = ScreenAdapter.getInstance().adaptWidth(paddingRight);
        } else if (isValid(padding)) {
            paddingRight = padding;
            paddingRight = ScreenAdapter.getInstance().adaptWidth(paddingRight);
        }

        paddingTop = array.getLayoutDimension(R.styleable.paybase_Precent_android_paddingTop, UNSET);
        if (isValid(paddingTop)) {
            paddingTop = ScreenAdapter.getInstance().adaptHeight(paddingTop);
        } else if (isValid(padding)) {
            paddingTop = padding;
            paddingTop = ScreenAdapter.getInstance().adaptHeight(paddingTop);
        }

        paddingBottom = array.getLayoutDimension(R.styleable.paybase_Precent_android_paddingBottom, UNSET);
        if (isValid(paddingBottom)) {
            paddingBottom = ScreenAdapter.getInstance().adaptHeight(paddingBottom);
        } else if (isValid(padding)) {
            paddingBottom = padding;
            paddingBottom = ScreenAdapter.getInstance().adaptHeight(paddingBottom);
        }
    }

    /**
     * A null array returns early and leaves every field as it was.
     */
    public void readAttrs(TypedArray array) {
        if (array == null) {
            return;
        }

        // Only values that were given are scaled, so UNSET is never passed to the adapter.
        width = array.getLayoutDimension(R.styleable.paybase_Precent_android_layout_width, UNSET);
        if (isValid(width)) {
            width = ScreenAdapter.getInstance().adaptWidth(width);
        }

        height = array.getLayoutDimension(R.styleable.paybase_Precent_android_layout_height, UNSET);
        if (isValid(height)) {
            height = ScreenAdapter.getInstance().adaptHeight(height);
        }

        minWidth = array.getLayoutDimension(R.styleable.paybase_Precent_android_minWidth, UNSET);
        if (isValid(minWidth)) {
            minWidth = ScreenAdapter.getInstance().adaptWidth(minWidth);
        }

        minHeight = array.getLayoutDimension(R.styleable.paybase_Precent_android_minHeight, UNSET);
        if (isValid(minHeight)) {
            minHeight = ScreenAdapter.getInstance().adaptHeight(minHeight);
        }

        readPaddingAttrs(array);
        readMarginAttrs(array);
    }

    /**
     * Writes the scaled size and margins into params. A null params is ignored.
     */
    public void applyToLayoutParams(ViewGroup.LayoutParams params) {
        if (params == null) {
            return;
        }

        if (isValid(width)) {
            // The scaled width replaces only a fixed size. For example, params.width=100 with
            // width=150 becomes 150, but MATCH_PARENT or WRAP_CONTENT is kept.
            if (params.width != ViewGroup.LayoutParams.WRAP_CONTENT &&
                    params.width != ViewGroup.LayoutParams.MATCH_PARENT) {
                params.width = width;
            }
        }

        if (isValid(height)) {
            if (params.height != ViewGroup.LayoutParams.WRAP_CONTENT &&
                    params.height != ViewGroup.LayoutParams.MATCH_PARENT) {
                params.height = height;
            }
        }

        // Params without margins receive only width and height.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            // Each side falls back to the params' current margin, because setMargins writes all
            // four sides at once and would otherwise overwrite sides that were not set.
            int left = isValid(marginLeft) ? marginLeft : ((ViewGroup.MarginLayoutParams) params).leftMargin;
            int top = isValid(marginTop) ? marginTop : ((ViewGroup.MarginLayoutParams) params).topMargin;
            int right = isValid(marginRight) ? marginRight : ((ViewGroup.MarginLayoutParams) params).rightMargin;
            int bottom = isValid(marginBottom) ? marginBottom : ((ViewGroup.MarginLayoutParams) params).bottomMargin;

            ((ViewGroup.MarginLayoutParams) params).setMargins(left, top, right, bottom);
        }
    }

    public final void applyPadding(View view) {
        // The current padding is the fallback for each side, because setPadding replaces all four
        // sides together.
        int left = isValid(paddingLeft) ? paddingLeft : view.getPaddingLeft();
        int top = isValid(paddingTop) ? paddingTop : view.getPaddingTop();
        int right = isValid(paddingRight) ? paddingRight : view.getPaddingRight();
        int bottom = isValid(paddingBottom) ? paddingBottom : view.getPaddingBottom();

        view.setPadding(left, top, right, bottom);
    }

    /**
     * Views that are not TextViews are left unchanged. Text is scaled by the width factor only.
     */
    public void applyTextSize(View view) {
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // getTextSize returns pixels; the scaled size is set back in pixels with setTextSize.
            // Each call rescales the current size, so calling it twice on one
            // view scales twice.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    ScreenAdapter.getInstance().scaleWidth(tv.getTextSize()));
        }
    }

    /**
     * Touches only the view itself. Size and margins live in the layout params and are applied
     * separately through applyToLayoutParams.
     */
    public void applyToView(View view) {
        applyPadding(view);
        applyTextSize(view);

        // Minimum sizes are set only when the attribute was given. Otherwise the view's own
        // minimum is kept.
        if (isValid(minWidth)) {
            view.setMinimumWidth(minWidth);
        }

        if (isValid(minHeight)) {
            view.setMinimumHeight(minHeight);
        }
    }

    /**
     * Only UNSET counts as missing, so the negative MATCH_PARENT and WRAP_CONTENT constants that
     * getLayoutDimension returns are treated as valid values.
     */
    public boolean isValid(int value) {
        return value != UNSET;
    }
}
