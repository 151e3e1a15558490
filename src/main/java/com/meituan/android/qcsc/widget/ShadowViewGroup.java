/*
 * A FrameLayout that draws a shadow under its children by handing all shadow work to a
 * ShadowViewDelegate. The three-argument constructor reads the qcsc_enableShadow attribute, with a
 * default of true, creates the delegate, sets that flag and lets the delegate initialise from the
 * same attributes. dispatchDraw then asks the delegate to draw before the children are drawn, and
 * the ShadowController setters forward padding, colours and radii to it.
 */
package com.meituan.android.qcsc.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.meituan.android.qcsc.widget.delegate.ShadowViewDelegate;
import com.meituan.android.qcsc.widget.delegate.ShadowDelegate;
import com.meituan.android.qcsc.widget.shadow.ShadowController;
import com.meituan.robust.ChangeQuickRedirect;

public class ShadowViewGroup extends FrameLayout implements ShadowController {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Must be non-null whenever setEnableShadow or isShadowEnabled is called, since those two use
     * it without a null check; the other setters skip forwarding when it is null.
     */
    public ShadowDelegate shadowDelegate;

    public ShadowViewGroup(Context context) {
        // Both shorter constructors chain to the three-argument one, passing null attrs and style
        // 0, so all setup happens there.
        this(context, null);
    }

    public ShadowViewGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowViewGroup(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // With null attrs, obtainStyledAttributes yields no values, so shadowEnabled falls back to
        // the default true.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.QcscWidget);
        boolean shadowEnabled = ta.getBoolean(R.styleable.QcscWidget_qcsc_enableShadow, true);
        shadowDelegate = new ShadowViewDelegate();
        // The enable flag is set on the delegate before initShadow is called.
        shadowDelegate.setEnableShadow(shadowEnabled);
        shadowDelegate.initShadow(this, context, attrs);
        ta.recycle();
    }

    /**
     * Repeats the constructor's setup and creates a new delegate, so any values given earlier
     * through the setters would not carry over to it.
     */
    private void initShadow(Context context, AttributeSet attributeSet) {
        TypedArray ta = context.obtainStyledAttributes(attributeSet, R.styleable.QcscWidget);
        boolean shadowEnabled = ta.getBoolean(R.styleable.QcscWidget_qcsc_enableShadow, true);
        shadowDelegate = new ShadowViewDelegate();
        shadowDelegate.setEnableShadow(shadowEnabled);
        shadowDelegate.initShadow(this, context, attributeSet);
        ta.recycle();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (shadowDelegate != null) {
            // The shadow is drawn before super.dispatchDraw, so the children paint on top of it.
            shadowDelegate.drawShadow(canvas);
        }
        super.dispatchDraw(canvas);
    }

    public final void requestShadowRefresh() {
    }

    @Override
    public final void setContentPadding(int contentLeftMargin, int contentTopMargin,
                                        int contentRightMargin, int contentBottomMargin) {
        // No invalidate is called here, unlike in setEnableShadow.
        if (shadowDelegate != null) {
            shadowDelegate.setContentInsets(contentLeftMargin, contentTopMargin,
                    contentRightMargin, contentBottomMargin);
        }
    }

    @Override
    public final void setShadowPadding(int shadowMarginLeft, int shadowMarginTop,
                                       int shadowMarginRight, int shadowMarginBottom) {
        if (shadowDelegate != null) {
            // The shadow padding values are passed to the delegate's setShadowStyle in the same
            // left, top, right, bottom order.
            shadowDelegate.setShadowStyle(shadowMarginLeft, shadowMarginTop,
                    shadowMarginRight, shadowMarginBottom);
        }
    }

    @Override
    public void setContentBackgroundColor(int color) {
        if (shadowDelegate != null) {
            shadowDelegate.setContentBackgroundColor(color);
        }
    }

    @Override
    public void setShadowColor(int color) {
        if (shadowDelegate != null) {
            shadowDelegate.setShadowColor(color);
        }
    }

    @Override
    public final void setCornerRadii(float topLeftRadius, float topRightRadius,
                                     float bottomLeftRadius, float bottomRightRadius) {
        if (shadowDelegate != null) {
            // Radii pass through unchanged in the order top-left, top-right, bottom-left,
            // bottom-right.
            shadowDelegate.setCornerRadii(topLeftRadius, topRightRadius,
                    bottomLeftRadius, bottomRightRadius);
        }
    }

    @Override
    public void setBgRadius(float radius) {
        if (shadowDelegate != null) {
            shadowDelegate.setBgRadius(radius);
        }
    }

    @Override
    public void setShadowRadius(float radius) {
        if (shadowDelegate != null) {
            shadowDelegate.setShadowRadius(radius);
        }
    }

    @Override
    public void setEnableShadow(boolean enableShadow) {
        // Returns early when the value is unchanged, so repeated calls cause no redraw; a change
        // calls invalidate, which runs dispatchDraw again.
        if (shadowDelegate.isShadowEnabled() == enableShadow) {
            return;
        }
        shadowDelegate.setEnableShadow(enableShadow);
        invalidate();
    }

    @Override
    public final boolean isShadowEnabled() {
        return shadowDelegate.isShadowEnabled();
    }

    @Override
    public void reset() {
    }
}
