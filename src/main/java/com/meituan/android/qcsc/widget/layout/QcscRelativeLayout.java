/*
 * A RelativeLayout that hands its extra styling to three helpers: a ShapeHelper for rounded
 * corners, an AspectRatioHelper that may rewrite the measure specs, and a ShadowViewDelegate that
 * draws a shadow behind the children. All three are built once in initShadowViews, which the
 * three- and four-argument constructors call and the shorter constructors reach by chaining. The
 * ShadowController setters forward to the shadow delegate, onMeasure asks the ratio helper for
 * specs before measuring, and dispatchDraw paints the shadow before the children. Each method
 * first asks PatchProxy whether a redirect is registered for it and, if so, dispatches its
 * arguments there and skips its own body.
 */
package com.meituan.android.qcsc.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.meituan.android.qcsc.widget.WidgetResources;
import com.meituan.android.qcsc.widget.delegate.AspectRatioHelper;
import com.meituan.android.qcsc.widget.delegate.ShadowDelegate;
import com.meituan.android.qcsc.widget.delegate.ShadowViewDelegate;
import com.meituan.android.qcsc.widget.shadow.ShadowController;
import com.meituan.android.qcsc.widget.shape.ShapeHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class QcscRelativeLayout extends RelativeLayout implements ShadowController {
    /**
     * Shared by every instance and passed to each PatchProxy.isSupport check together with a
     * per-method number; a method returns right after accessDispatch whenever that check succeeds.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Built in initShadowViews; onMeasure uses it without a null check, so measuring requires that
     * initialization has run.
     */
    public AspectRatioHelper measureDelegate;

    /**
     * Built in initShadowViews with the enable flag read from XML; most setters skip silently
     * while it is null, but setEnableShadow and isShadowEnabled dereference it directly.
     */
    public ShadowDelegate shadowDelegate;

    /**
     * Rounded-corner helper, constructed with this view and the same style arguments that the
     * ratio helper receives.
     */
    public ShapeHelper shapeHelper;

    public QcscRelativeLayout(Context context) {
        this(context, null);
        // The chained constructor has already finished by this point, so a redirect here runs in
        // addition to initialization rather than instead of it.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 1062901)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 1062901);
        }
    }

    public QcscRelativeLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, 11262868)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, 11262868);
        }
    }

    public QcscRelativeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, 13740725)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, 13740725);
            // Returning here skips initShadowViews, which leaves all three helper fields null.
            return;
        }

        // defStyleRes is 0 because this constructor takes no resource style; the four-argument
        // constructor passes its own value instead.
        initShadowViews(context, attrs, defStyleAttr, 0);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public QcscRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr), new Integer(defStyleRes)}, this, changeQuickRedirect, 3890712)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr), new Integer(defStyleRes)}, this, changeQuickRedirect, 3890712);
            return;
        }

        initShadowViews(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setShadowPadding(int left, int top, int right, int bottom) {

        if (PatchProxy.isSupport(new Object[]{left, top, right, bottom}, this, changeQuickRedirect, 16094977)) {
            PatchProxy.accessDispatch(new Object[]{left, top, right, bottom}, this, changeQuickRedirect, 16094977);
            return;
        }
        // Left, top, right and bottom reach setShadowStyle in the same order.
        if (null != shadowDelegate)
            shadowDelegate.setShadowStyle(left, top, right, bottom);

    }

    @Override
    public void setCornerRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {

        if (PatchProxy.isSupport(new Object[]{topLeft, topRight, bottomRight, bottomLeft}, this, changeQuickRedirect, 6824887)) {
            PatchProxy.accessDispatch(new Object[]{topLeft, topRight, bottomRight, bottomLeft}, this, changeQuickRedirect, 6824887);
            return;
        }
        // Radii run clockwise from the top-left corner, matching the delegate's parameter order.
        if (null != shadowDelegate)
            shadowDelegate.setCornerRadii(topLeft, topRight, bottomRight, bottomLeft);

    }

    @Override
    public void reset() {

    }

    @Override
    public void setContentPadding(int left, int top, int right, int bottom) {

        if (PatchProxy.isSupport(new Object[]{left, top, right, bottom}, this, changeQuickRedirect, 5159192)) {
            PatchProxy.accessDispatch(new Object[]{left, top, right, bottom}, this, changeQuickRedirect, 5159192);
            return;
        }
        // Forwarded to the delegate as content insets; View.setPadding is not called here.
        if (null != shadowDelegate)
            shadowDelegate.setContentInsets(left, top, right, bottom);

    }

    @Override
    public void dispatchDraw(Canvas canvas) {

        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, 8944123)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, 8944123);
            return;
        }
        // The shadow is painted first so that the children drawn by super.dispatchDraw sit on top
        // of it.
        if (null != shadowDelegate)
            shadowDelegate.drawShadow(canvas);

        super.dispatchDraw(canvas);
    }

    public void initShadowViews(Context context, @Nullable AttributeSet attrs, int def, int defStyleRes) {


        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(def), new Integer(defStyleRes)}, this, changeQuickRedirect, 1445685)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(def), new Integer(defStyleRes)}, this, changeQuickRedirect, 1445685);
            return;
        }
        //圆角具体实现
        shapeHelper = new ShapeHelper(context, attrs, this, def, defStyleRes);

        //AspectRatioHelper 实现宽高比定义View 的尺寸
        measureDelegate = new AspectRatioHelper(attrs, this, def, defStyleRes);

        // Only the enable-shadow flag is read here; it defaults to false when the attribute is
        // absent.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, WidgetResources.Styleable.QcscWidget);
        boolean enableShadow = typedArray.getBoolean(WidgetResources.Styleable.QcscWidget_qcsc_enableShadow, false);
        shadowDelegate = new ShadowViewDelegate();
        // The flag is set before initShadow so the delegate already holds its enabled state when
        // it initializes.
        shadowDelegate.setEnableShadow(enableShadow);
        shadowDelegate.initShadow(this, context, attrs);
        // Recycled only after the flag has been read; the TypedArray must not be used past this
        // point.
        typedArray.recycle();

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (PatchProxy.isSupport(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, 3517988)) {
            PatchProxy.accessDispatch(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, 3517988);
            return;
        }
        // The helper's result is treated as {Boolean applied, widthSpec, heightSpec}: for example
        // {true, w2, h2} measures with w2 and h2, while null, an array shorter than three, or
        // false falls back to the incoming specs.
        Object[] result = measureDelegate.measureWithRatio(widthMeasureSpec, heightMeasureSpec);
        // AspectRatioHelper 算出新的 MeasureSpec 后，交给父类测量。
        if (result != null && result.length >= 3 && result[0] instanceof Boolean && (boolean) (Boolean) result[0]) {
            // These casts unbox elements 1 and 2, so they must be Integer objects or a
            // ClassCastException is thrown.
            super.onMeasure((int) result[1], (int) result[2]);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void setBgRadius(float radius) {

        if (PatchProxy.isSupport(new Object[]{radius}, this, changeQuickRedirect, 313015)) {
            PatchProxy.accessDispatch(new Object[]{radius}, this, changeQuickRedirect, 313015);
            return;
        }
        if (null != shadowDelegate)
            shadowDelegate.setBgRadius(radius);

    }

    @Override
    public void setContentBackgroundColor(int color) {

        if (PatchProxy.isSupport(new Object[]{color}, this, changeQuickRedirect, 4362533)) {
            PatchProxy.accessDispatch(new Object[]{color}, this, changeQuickRedirect, 4362533);
            return;
        }
        if (null != shadowDelegate)
            shadowDelegate.setContentBackgroundColor(color);

    }

    @Override
    public void setEnableShadow(boolean enableShadow) {

        if (PatchProxy.isSupport(new Object[]{new Byte(enableShadow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 10027870)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enableShadow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 10027870);
            return;
        }
        // Returns early when the state is unchanged, so setting the same value requests no redraw.
        if (shadowDelegate.isShadowEnabled() == enableShadow) {
            return;
        }
        shadowDelegate.setEnableShadow(enableShadow);
        // Schedules a redraw so that dispatchDraw picks up the new shadow state.
        invalidate();

    }

    @Override
    public void setShadowColor(int color) {

        if (PatchProxy.isSupport(new Object[]{color}, this, changeQuickRedirect, 13296927)) {
            PatchProxy.accessDispatch(new Object[]{color}, this, changeQuickRedirect, 13296927);
            return;
        }
        if (null != shadowDelegate)
            shadowDelegate.setShadowColor(color);

    }

    @Override
    public void setShadowRadius(float radius) {

        if (PatchProxy.isSupport(new Object[]{radius}, this, changeQuickRedirect, 12027074)) {
            PatchProxy.accessDispatch(new Object[]{radius}, this, changeQuickRedirect, 12027074);
            return;
        }
        if (null != shadowDelegate)
            shadowDelegate.setShadowRadius(radius);

    }

    @Override
    public boolean isShadowEnabled() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16010649)) {
            // The redirect returns an Object, which is unboxed here as a Boolean.
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16010649)).booleanValue();
        }
        return shadowDelegate.isShadowEnabled();
    }
}
