/*
 * FrameLayout that paints a shadow behind its children through a ShadowDelegate, here a
 * ShadowViewDelegate created during construction. initShadow reads whether the shadow is enabled
 * from qcsc_enableShadow, defaulting to true, and hands the view, context and attributes to the
 * delegate. dispatchDraw lets the delegate draw on the canvas before the children, so children
 * paint over the shadow. The ShadowController setters forward corner radii, content insets, shadow
 * style, radius, color and background color to the delegate; only setEnableShadow requests a
 * redraw itself. Each method first tries a PatchProxy redirect registered on changeQuickRedirect
 * and skips its body when one handles the call.
 */
package com.meituan.android.qcsc.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.meituan.android.qcsc.widget.delegate.ShadowDelegate;
import com.meituan.android.qcsc.widget.delegate.ShadowViewDelegate;
import com.meituan.android.qcsc.widget.shadow.ShadowController;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@SuppressWarnings("all")
public class ShadowFrameLayout extends FrameLayout implements ShadowController {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned by initShadow; it stays null if that setup is redirected, which is why most methods
     * check it before use.
     */
    public ShadowDelegate shadowDelegate;

    public ShadowFrameLayout(@NonNull Context context) {
        this(context, null);
        // The redirect check comes after the chained constructor, so shadow setup has already been
        // attempted by then.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 13021276)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 13021276);
        }
    }

    public ShadowFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, 9929924)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, 9929924);
        }
    }

    public ShadowFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, 5554546)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, 5554546);
            return;
        }
        initShadow(context, attrs);
    }

    public final void initShadow(Context context, @Nullable AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, 9536990)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, 9536990);
            return;
        }
        // Read without the defStyleAttr given to the constructor, so only attributes from the XML
        // tag, its style attribute and the theme apply.
        TypedArray a = context.obtainStyledAttributes(attrs, WidgetResources.Styleable.QcscWidget);
        boolean enableShadow = a.getBoolean(WidgetResources.Styleable.QcscWidget_qcsc_enableShadow, true);
        shadowDelegate = new ShadowViewDelegate();
        // The enabled flag is set before the delegate's own initShadow, so that initialisation
        // already sees the value from XML.
        shadowDelegate.setEnableShadow(enableShadow);
        shadowDelegate.initShadow(this, context, attrs);
        // Recycling returns the typed array to the framework, so it must not be read after this
        // line.
        a.recycle();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, 2918507)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, 2918507);
            return;
        }
        // Drawing the shadow before super.dispatchDraw puts it underneath every child; swapping
        // the order would cover the children with the shadow.
        if (shadowDelegate != null) {
            shadowDelegate.drawShadow(canvas);
        }
        super.dispatchDraw(canvas);
    }

    @Override
    public void setBgRadius(float radius) {
        if (PatchProxy.isSupport(new Object[]{new Float(radius)}, this, changeQuickRedirect, 10880585)) {
            PatchProxy.accessDispatch(new Object[]{new Float(radius)}, this, changeQuickRedirect, 10880585);
            return;
        }
        if (shadowDelegate != null) {
            // This method does not invalidate the view itself, unlike setEnableShadow.
            shadowDelegate.setBgRadius(radius);
        }
    }

    @Override
    public void setCornerRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        if (PatchProxy.isSupport(new Object[]{new Float(topLeft), new Float(topRight), new Float(bottomRight), new Float(bottomLeft)}, this, changeQuickRedirect, 1740176)) {
            PatchProxy.accessDispatch(new Object[]{new Float(topLeft), new Float(topRight), new Float(bottomRight), new Float(bottomLeft)}, this, changeQuickRedirect, 1740176);
            return;
        }
        if (shadowDelegate != null) {
            // The four radii are passed clockwise starting from the top-left corner, in the same
            // order they arrive.
            shadowDelegate.setCornerRadii(topLeft, topRight, bottomRight, bottomLeft);
        }
    }

    @Override
    public void setEnableShadow(boolean enable) {
        // The boolean is boxed as a byte, 1 for true and 0 for false, for the redirect arguments.
        if (PatchProxy.isSupport(new Object[]{new Byte(enable?(byte)1:(byte)0)}, this, changeQuickRedirect, 6424140)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enable?(byte)1:(byte)0)}, this, changeQuickRedirect, 6424140);
            return;
        }
        // Returns early when the state is unchanged, so repeated calls with the same value cause
        // no redraw; unlike the other setters it reads shadowDelegate without a null check, so
        // initShadow must have completed first.
        if(shadowDelegate.isShadowEnabled() == enable) {
            return;
        }

        shadowDelegate.setEnableShadow(enable);
        // invalidate schedules a new draw, so the next dispatchDraw paints or omits the shadow
        // according to the new flag.
        invalidate();
    }

    @Override
    public boolean isShadowEnabled() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 2138105)) {
            return (boolean)PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 2138105);
        }
        // Also reads shadowDelegate without a null check, relying on initShadow having run.
        return shadowDelegate.isShadowEnabled();
    }

    @Override
    public void setContentPadding(int left, int top, int right, int bottom) {
        if (PatchProxy.isSupport(new Object[]{new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, 11507242)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, 11507242);
            return;
        }
        if (shadowDelegate != null) {
            // Content padding becomes the delegate's content insets in left, top, right, bottom
            // order; the view's own padding is not changed here.
            shadowDelegate.setContentInsets(left, top, right, bottom);
        }
    }

    @Override
    public void setShadowPadding(int left, int top, int right, int bottom) {
        if (PatchProxy.isSupport(new Object[]{new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, 8281929)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, 8281929);
            return;
        }
        if (shadowDelegate != null) {
            // Shadow padding is handed to setShadowStyle as the four sides in left, top, right,
            // bottom order.
            shadowDelegate.setShadowStyle(left, top, right, bottom);
        }
    }

    @Override
    public void setShadowRadius(float shadowRadius) {
        if (PatchProxy.isSupport(new Object[]{new Float(shadowRadius)}, this, changeQuickRedirect, 13456039)) {
            PatchProxy.accessDispatch(new Object[]{new Float(shadowRadius)}, this, changeQuickRedirect, 13456039);
            return;
        }
        if (shadowDelegate != null) {
            shadowDelegate.setShadowRadius(shadowRadius);
        }
    }

    @Override
    public void setShadowColor(int shadowColor) {
        if (PatchProxy.isSupport(new Object[]{new Integer(shadowColor)}, this, changeQuickRedirect, 1438707)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(shadowColor)}, this, changeQuickRedirect, 1438707);
            return;
        }
        if (shadowDelegate != null) {
            // The color is passed through as a single int value, as received.
            shadowDelegate.setShadowColor(shadowColor);
        }
    }

    @Override
    public void setContentBackgroundColor(int bgColor) {
        if (PatchProxy.isSupport(new Object[]{new Integer(bgColor)}, this, changeQuickRedirect, 11538410)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(bgColor)}, this, changeQuickRedirect, 11538410);
            return;
        }
        if (shadowDelegate != null) {
            shadowDelegate.setContentBackgroundColor(bgColor);
        }
    }

    @Override
    public void reset() {

    }
}
