/*
 * Gives a LinearLayout a drawn shadow and a rounded, colored background by forwarding each
 * ShadowController setter to a ShadowDelegate created in initShadow. Without a patch, every
 * constructor path reaches initShadow. The one- and two-argument forms chain down to the
 * three-argument one, which passes defStyleRes 0, while the API 21 four-argument form passes its
 * own defStyleRes. initShadow builds a ShapeHelper, reads qcsc_enableShadow from the attributes
 * and configures the delegate, which dispatchDraw then asks to paint the shadow beneath the
 * children. Most methods begin by offering their arguments to PatchProxy and return early when a
 * patch handles the call.
 */
package com.meituan.android.qcsc.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.meituan.android.qcsc.widget.WidgetResources;
import com.meituan.android.qcsc.widget.delegate.ShadowDelegate;
import com.meituan.android.qcsc.widget.delegate.ShadowViewDelegate;
import com.meituan.android.qcsc.widget.shadow.ShadowController;
import com.meituan.android.qcsc.widget.shape.ShapeHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Every constructor here chains into initShadow, so delegate is set after construction unless a
 * patch intercepts it.
 */
public class QcscLinearLayout extends LinearLayout implements ShadowController {
    // Hot-patch redirect; when a patch is installed, methods dispatch to it instead of running their own body.
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned in initShadow; the null checks below matter when a patch skipped that setup or the
     * public field was cleared.
     */
    public ShadowDelegate delegate;
    /**
     * Built with the same attributes, default style attribute and style resource the view was
     * constructed with.
     */
    public ShapeHelper shape;

    public QcscLinearLayout(Context context) {
        // Chains with null attributes, so initShadow still runs, just with no XML attributes to
        // read.
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 3833659)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 3833659);
        }
    }

    @Override
    public boolean isShadowEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4010893)) {
            // The boxed patch result is unboxed through a Boolean cast, so the patch must return a
            // non-null Boolean.
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4010893);
        }
        // Reports false rather than throwing when there is no delegate.
        return delegate != null ? delegate.isShadowEnabled() : false;
    }

    @Override
    public void setCornerRadii(float topLeft, float topRight, float bottomLeft, float bottomRight) {
        if (PatchProxy.isSupport(new Object[]{topLeft, topRight, bottomLeft, bottomRight}, this, changeQuickRedirect, 2458639)) {
            PatchProxy.accessDispatch(new Object[]{topLeft, topRight, bottomLeft, bottomRight}, this, changeQuickRedirect, 2458639);
            return;
        }
        if (delegate != null) {
            // Radii go to the delegate in top-left, top-right, bottom-left, bottom-right order,
            // and no invalidate follows here.
            delegate.setCornerRadii(topLeft, topRight, bottomLeft, bottomRight);
        }
    }

    @Override
    public void setBgRadius(float radius) {
        if (PatchProxy.isSupport(new Object[]{radius}, this, changeQuickRedirect, 6052333)) {
            PatchProxy.accessDispatch(new Object[]{radius}, this, changeQuickRedirect, 6052333);
            return;
        }
        if (delegate != null) {
            delegate.setBgRadius(radius);
        }
    }

    @Override
    public void setContentBackgroundColor(int color) {
        if (PatchProxy.isSupport(new Object[]{color}, this, changeQuickRedirect, 12027420)) {
            PatchProxy.accessDispatch(new Object[]{color}, this, changeQuickRedirect, 12027420);
            return;
        }
        if (delegate != null) {
            delegate.setContentBackgroundColor(color);
        }
    }

    @Override
    public void setEnableShadow(boolean enable) {
        // The flag is passed to the patch as a Byte of 1 or 0, not as a Boolean.
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 1728099)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 1728099);
            return;
        }
        if (delegate != null) {
            // An unchanged state returns early, so repeated calls with the same value trigger no
            // extra redraw.
            if (delegate.isShadowEnabled() == enable) {
                return;
            }
            delegate.setEnableShadow(enable);
            // Invalidating causes dispatchDraw to run again with the new flag; when delegate is
            // null neither the change nor the redraw happens.
            invalidate();
        }
    }

    @Override
    public void reset() {

    }

    @Override
    public void setShadowColor(int color) {
        if (PatchProxy.isSupport(new Object[]{color}, this, changeQuickRedirect, 4507088)) {
            PatchProxy.accessDispatch(new Object[]{color}, this, changeQuickRedirect, 4507088);
            return;
        }
        if (delegate != null) {
            delegate.setShadowColor(color);
        }
    }

    @Override
    public void setShadowPadding(int left, int top, int right, int bottom) {
        if (PatchProxy.isSupport(new Object[]{left, top, right, bottom}, this, changeQuickRedirect, 13722646)) {
            PatchProxy.accessDispatch(new Object[]{left, top, right, bottom}, this, changeQuickRedirect, 13722646);
            return;
        }
        if (delegate != null) {
            // Shadow padding becomes the delegate's shadow style, with the four sides kept in the
            // same order.
            delegate.setShadowStyle(left, top, right, bottom);
        }
    }

    @Override
    public void setShadowRadius(float radius) {
        if (PatchProxy.isSupport(new Object[]{radius}, this, changeQuickRedirect, 3621739)) {
            PatchProxy.accessDispatch(new Object[]{radius}, this, changeQuickRedirect, 3621739);
            return;
        }
        if (delegate != null) {
            delegate.setShadowRadius(radius);
        }
    }

    @Override
    public void setContentPadding(int left, int top, int right, int bottom) {
        if (PatchProxy.isSupport(new Object[]{left, top, right, bottom}, this, changeQuickRedirect, 3333771)) {
            PatchProxy.accessDispatch(new Object[]{left, top, right, bottom}, this, changeQuickRedirect, 3333771);
            return;
        }
        if (delegate != null) {
            // Stored as delegate content insets rather than applied with setPadding on the layout.
            delegate.setContentInsets(left, top, right, bottom);
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, 4088584)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, 4088584);
            return;
        }
        if (delegate != null) {
            // Drawing the shadow before super.dispatchDraw keeps it underneath the children, which
            // are painted afterward.
            delegate.drawShadow(canvas);
        }
        super.dispatchDraw(canvas);
    }

    public QcscLinearLayout(Context context, @Nullable AttributeSet attrs) {
        // Passes defStyleAttr 0 to the three-argument constructor, so initialization is complete
        // before this patch check runs.
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, 3474376)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, 3474376);
        }
    }

    public QcscLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, 15949398)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, 15949398);
            // Returning here lets a patch replace initShadow as well as the rest of this
            // constructor's body.
            return;
        }
        // defStyleRes 0 means no style resource is supplied to ShapeHelper on this path.
        initShadow(context, attrs, defStyleAttr, 0);
    }

    /**
     * Usable only on API 21 and later, where LinearLayout provides the four-argument constructor.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public QcscLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (PatchProxy.isSupport(new Object[]{context, attrs, defStyleAttr, defStyleRes}, this, changeQuickRedirect, 196656)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyleAttr, defStyleRes}, this, changeQuickRedirect, 196656);
            return;
        }
        // Unlike the three-argument path, the caller's style resource reaches ShapeHelper here.
        initShadow(context, attrs, defStyleAttr, defStyleRes);
    }

    public void initShadow(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        if (PatchProxy.isSupport(new Object[]{context, attrs, defStyleAttr, defStyleRes}, this, changeQuickRedirect, 10451403)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyleAttr, defStyleRes}, this, changeQuickRedirect, 10451403);
            return;
        }
        // Both default style values go to ShapeHelper; the attribute lookup below uses neither of
        // them.
        shape = new ShapeHelper(context, attrs, this, defStyleAttr, defStyleRes);
        final TypedArray a = context.obtainStyledAttributes(attrs, WidgetResources.Styleable.QcscWidget);
        // Read from the XML attributes with false as the fallback, so a layout must set
        // qcsc_enableShadow to start with the shadow enabled.
        boolean enableShadow = a.getBoolean(WidgetResources.Styleable.QcscWidget_qcsc_enableShadow, false);
        delegate = new ShadowViewDelegate();
        // The flag is applied to the fresh delegate before its initShadow is handed this view and
        // the attributes.
        delegate.setEnableShadow(enableShadow);
        delegate.initShadow(this, context, attrs);
        // Recycled only after the single read above, since a recycled TypedArray must not be read
        // again.
        a.recycle();
    }
}
