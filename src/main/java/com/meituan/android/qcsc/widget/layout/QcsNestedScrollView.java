/*
 * A NestedScrollView that paints a shadow and content background behind its children and lets
 * callers change that styling. Each constructor except the two-argument one ends in initShadow,
 * which reads the qcsc_enableShadow attribute and builds a ShapeHelper and a ShadowViewDelegate
 * from the same XML attributes. The ShadowController setters forward to that delegate and do
 * nothing while it is null. dispatchDraw asks the delegate to draw the shadow before the children
 * are drawn. Every method first checks changeQuickRedirect and, when a patch handles the call,
 * runs that instead of its own body.
 */
package com.meituan.android.qcsc.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

import com.meituan.android.qcsc.widget.WidgetResources;
import com.meituan.android.qcsc.widget.delegate.ShadowDelegate;
import com.meituan.android.qcsc.widget.delegate.ShadowViewDelegate;
import com.meituan.android.qcsc.widget.shadow.ShadowController;
import com.meituan.android.qcsc.widget.shape.ShapeHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class QcsNestedScrollView extends NestedScrollView implements ShadowController {
    // Hot-patch redirect; when a patch is installed, methods dispatch to it instead of running their own body.
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created only by initShadow. It stays null only when a patch takes over a constructor and
     * skips initShadow.
     */
    public ShadowDelegate delegate;
    /**
     * Built in initShadow from the same attributes and defStyleAttr as the delegate, with this
     * view passed to it.
     */
    public ShapeHelper shape;

    /**
     * Calls super(context) directly instead of chaining to the attribute constructor, then runs
     * initShadow with no attributes, so delegate and shape are created with their defaults.
     */
    public QcsNestedScrollView(Context context) {
        super(context);
        // The patch check runs after super(context), so the NestedScrollView part is always
        // constructed even when a patch replaces the rest.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 8917678)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 8917678);
            return;
        }
        initShadow(context, null, 0);
    }

    @Override
    public void setCornerRadii(float topLeft, float topRight, float bottomLeft, float bottomRight) {
        if (PatchProxy.isSupport(new Object[]{topLeft, topRight, bottomLeft, bottomRight}, this, changeQuickRedirect, 5230645)) {
            PatchProxy.accessDispatch(new Object[]{topLeft, topRight, bottomLeft, bottomRight}, this, changeQuickRedirect, 5230645);
            return;
        }
        // A null delegate makes this and every other forwarding setter a silent no-op rather than
        // a crash.
        if (delegate != null) {
            delegate.setCornerRadii(topLeft, topRight, bottomLeft, bottomRight);
        }
    }

    @Override
    public void setBgRadius(float radius) {
        if (PatchProxy.isSupport(new Object[]{radius}, this, changeQuickRedirect, 11013036)) {
            PatchProxy.accessDispatch(new Object[]{radius}, this, changeQuickRedirect, 11013036);
            return;
        }
        if (delegate != null) {
            delegate.setBgRadius(radius);
        }
    }

    @Override
    public void setContentBackgroundColor(int color) {
        if (PatchProxy.isSupport(new Object[]{color}, this, changeQuickRedirect, 13169617)) {
            PatchProxy.accessDispatch(new Object[]{color}, this, changeQuickRedirect, 13169617);
            return;
        }
        if (delegate != null) {
            delegate.setContentBackgroundColor(color);
        }
    }

    @Override
    public void setEnableShadow(boolean enable) {
        // The boolean is passed to the patch as a Byte, 1 for true and 0 for false.
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 13198114)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 13198114);
            return;
        }
        if (delegate != null) {
            // An unchanged flag returns early, so a repeated call such as setEnableShadow(true)
            // twice triggers only one redraw.
            if (delegate.isShadowEnabled() == enable) {
                return;
            }
            delegate.setEnableShadow(enable);
            // The shadow is painted in dispatchDraw, so the view must be redrawn for the new flag
            // to show.
            invalidate();
        }
    }

    /**
     * Has no body and no patch check, so it changes neither the delegate nor the view.
     */
    @Override
    public void reset() {

    }

    @Override
    public void setShadowColor(int color) {
        if (PatchProxy.isSupport(new Object[]{color}, this, changeQuickRedirect, 4965651)) {
            PatchProxy.accessDispatch(new Object[]{color}, this, changeQuickRedirect, 4965651);
            return;
        }
        if (delegate != null) {
            delegate.setShadowColor(color);
        }
    }

    @Override
    public void setShadowPadding(int left, int top, int right, int bottom) {
        if (PatchProxy.isSupport(new Object[]{left, top, right, bottom}, this, changeQuickRedirect, 13113586)) {
            PatchProxy.accessDispatch(new Object[]{left, top, right, bottom}, this, changeQuickRedirect, 13113586);
            return;
        }
        // The four padding values are handed to the delegate's setShadowStyle, not to View
        // padding.
        if (delegate != null) {
            delegate.setShadowStyle(left, top, right, bottom);
        }
    }

    @Override
    public void setShadowRadius(float radius) {
        if (PatchProxy.isSupport(new Object[]{radius}, this, changeQuickRedirect, 4880098)) {
            PatchProxy.accessDispatch(new Object[]{radius}, this, changeQuickRedirect, 4880098);
            return;
        }
        if (delegate != null) {
            delegate.setShadowRadius(radius);
        }
    }

    @Override
    public void setContentPadding(int left, int top, int right, int bottom) {
        if (PatchProxy.isSupport(new Object[]{left, top, right, bottom}, this, changeQuickRedirect, 1414608)) {
            PatchProxy.accessDispatch(new Object[]{left, top, right, bottom}, this, changeQuickRedirect, 1414608);
            return;
        }
        // Forwards to the delegate's content insets; the view's own padding is left as it is.
        if (delegate != null) {
            delegate.setContentInsets(left, top, right, bottom);
        }
    }

    @Override
    public boolean isShadowEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5117262)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5117262);
        }
        // Reports false when no delegate exists, matching the default read by initShadow.
        return delegate != null ? delegate.isShadowEnabled() : false;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, 6110500)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, 6110500);
            return;
        }
        // The shadow goes first so the children paint over it; drawing it after super.dispatchDraw
        // would cover the content.
        if (delegate != null) {
            delegate.drawShadow(canvas);
        }
        super.dispatchDraw(canvas);
    }


    public QcsNestedScrollView(Context context, AttributeSet attrs) {
        // Chains with defStyleAttr 0, so initShadow runs inside the three-argument constructor. A
        // patched call then runs after that full construction, and nothing follows it.
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, 12576131)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, 12576131);
        }
    }

    public QcsNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, 14409758)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, 14409758);
            return;
        }
        // Runs only when no patch handled construction, so delegate and shape exist only after
        // this line.
        initShadow(context, attrs, defStyleAttr);
    }

    public void initShadow(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        if (PatchProxy.isSupport(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, 5981656)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, 5981656);
            return;
        }
        shape = new ShapeHelper(context, attrs, this, defStyleAttr);
        // With the null attrs passed by the one-argument constructor this still returns an array,
        // and every lookup falls back to its default.
        final TypedArray a = context.obtainStyledAttributes(attrs, WidgetResources.Styleable.QcscWidget);
        // Shadow is off unless the layout sets qcsc_enableShadow to true.
        boolean enableShadow = a.getBoolean(WidgetResources.Styleable.QcscWidget_qcsc_enableShadow, false);
        delegate = new ShadowViewDelegate();
        // The enable flag is set on the new delegate before its own initShadow receives the view
        // and attributes.
        delegate.setEnableShadow(enableShadow);
        delegate.initShadow(this, context, attrs);
        // Recycled only after every read from the array; it must not be used after this call.
        a.recycle();
    }
}
