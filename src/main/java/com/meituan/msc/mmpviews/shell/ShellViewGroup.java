/*
 * A ViewGroup that keeps little behaviour of its own: layout, drawing, touch, clipping, hit-slop
 * and child add/remove callbacks are forwarded to a ShellController created in the constructor
 * with this view as its host. Most methods first pass their arguments to PatchProxy.isSupport, and
 * when it reports support they hand the call to PatchProxy.accessDispatch and skip their own body.
 * Size is taken straight from explicit measure specs, children are placed by the controller in
 * onLayout, and requestLayout does nothing, so layout is driven from outside rather than by the
 * usual Android relayout pass.
 */
package com.meituan.msc.mmpviews.shell;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.msc.config.MSCRenderConfig;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msc.render.rn.renderingcache.ModuleSupplier;
import com.meituan.msc.touch.HitSlopView;
import com.meituan.msc.touch.InterceptingViewGroup;
import com.meituan.msc.touch.OnInterceptTouchEventListener;
import com.meituan.msc.uimanager.MeasureSpecUtils;
import com.meituan.msc.uimanager.PointerEventsView;
import com.meituan.msc.uimanager.PreloadTracker;
import com.meituan.msc.uimanager.YogaValue;
import com.meituan.msc.uimanager.ZIndexedViewGroup;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 将布局、绘制与触摸事件代理给 ShellController 的 ViewGroup
 */
public class ShellViewGroup extends ViewGroup implements InterceptingViewGroup, YogaValue, PointerEventsView, HitSlopView, ZIndexedViewGroup, ShellHost, DelegateProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Controller that receives the forwarded calls. It is public and non-final, so replacing it
     * changes where every later forwarded call goes. getDelegate returns this same instance.
     */
    public ShellController delegate;

    public ShellViewGroup(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = ShellViewGroup.changeQuickRedirect;
        // When PatchProxy takes over construction, the else branch is skipped and no controller is
        // created here, so the field stays null.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12771128)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12771128);
        } else {
            this.delegate = new ShellController(this);
        }
    }

    @Override
    public boolean addViewInLayout(View view, int index, ViewGroup.LayoutParams layoutParams, boolean preventRequestLayout) {
        // Booleans are packed as bytes, 1 for true and 0 for false, in the argument array given to
        // PatchProxy.
        Object[] objArr = {view, Integer.valueOf(index), layoutParams, Byte.valueOf(preventRequestLayout ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect = ShellViewGroup.changeQuickRedirect;
        // Unlike addView, this path does not notify the controller, so views inserted during
        // layout go straight to ViewGroup.
        return (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8042825)) ? super.addViewInLayout(view, index, layoutParams, preventRequestLayout) : ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8042825)).booleanValue();
    }

    @Override
    public void addView(View view, int index, ViewGroup.LayoutParams layoutParams) {
        Object[] objArr = {view, Integer.valueOf(index), layoutParams};
        ChangeQuickRedirect changeQuickRedirect = ShellViewGroup.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6643376)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6643376);
            return;
        }
        // The controller is told about the view before ViewGroup attaches it, so at that moment
        // the view is not yet a child of this group.
        this.delegate.onAddView(view);
        super.addView(view, index, layoutParams);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        Object[] objArr = {canvas};
        ChangeQuickRedirect changeQuickRedirect = ShellViewGroup.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10375146)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10375146);
            return;
        }
        // The controller draws first, so whatever it paints lies beneath the children that
        // super.dispatchDraw draws afterwards.
        this.delegate.onDispatchDraw(canvas);
        super.dispatchDraw(canvas);
    }

    /**
     * Empty override, so the pressed state of this group is not passed down to its children.
     */
    @Override
    public void dispatchSetPressed(boolean pressed) {
    }

    @Override
    public void getClippingRect(Rect rect) {
        Object[] objArr = {rect};
        ChangeQuickRedirect changeQuickRedirect = ShellViewGroup.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9683127)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9683127);
            return;
        }
        this.delegate.getClippingRect(rect);
    }

    @Override
    @Nullable
    public Rect getHitSlopRect() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ShellViewGroup.changeQuickRedirect;
        // The rect comes from the controller on each call, and it may be null.
        return !PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10433021) ? this.delegate.getHitSlopRect() : (Rect) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10433021);
    }

    @Override
    public PreloadTracker getPointerEvents() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ShellViewGroup.changeQuickRedirect;
        return !PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8016835) ? this.delegate.getPointerEvents() : (PreloadTracker) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8016835);
    }

    @Override
    public boolean getRemoveClippedSubviews() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ShellViewGroup.changeQuickRedirect;
        return !PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15800955) ? this.delegate.getRemoveClippedSubviews() : ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15800955)).booleanValue();
    }

    /**
     * Identity mapping, so child index 2 is drawn at position 2 and z-index does not reorder
     * children here.
     */
    @Override
    public int getZIndexMappedChildIndex(int index) {
        return index;
    }

    @Override
    public boolean hasOverlappingRendering() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ShellViewGroup.changeQuickRedirect;
        return !PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1870643) ? this.delegate.hasOverlappingRendering() : ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1870643)).booleanValue();
    }

    @Override
    public void onAttachedToWindow() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ShellViewGroup.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14678395)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14678395);
            return;
        }
        // super runs first, so ViewGroup's attach bookkeeping is done before the controller's
        // attach handling.
        super.onAttachedToWindow();
        this.delegate.onAttachedToWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        Object[] objArr = {motionEvent};
        ChangeQuickRedirect changeQuickRedirect = ShellViewGroup.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11813663)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11813663)).booleanValue();
        } else if (this.delegate.onInterceptTouchEvent(motionEvent)) {
            return true;
        } else {
            return super.onInterceptTouchEvent(motionEvent);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Object[] objArr = {Byte.valueOf(changed ? (byte) 1 : 0), Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right), Integer.valueOf(bottom)};
        ChangeQuickRedirect changeQuickRedirect = ShellViewGroup.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5404108)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5404108);
            return;
        }
        // ViewGroup.onLayout is abstract, so the controller alone positions the children within
        // left, top, right and bottom.
        this.delegate.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Object[] objArr = {Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)};
        ChangeQuickRedirect changeQuickRedirect = ShellViewGroup.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12526481)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12526481);
            return;
        }
        try {
            // The parent must supply explicit specs, and a spec that fails this check throws here.
            MeasureSpecUtils.assertExplicitMeasureSpec(widthMeasureSpec, heightMeasureSpec);
        } catch (Exception e) {
            // On failure, the exception goes to the runtime delegate only when the context is a
            // ReactContext that has one. It is always logged, and the method returns without
            // setting a measured size.
            if (getContext() instanceof ReactContext) {
                ReactContext reactContext = (ReactContext) getContext();
                if (reactContext.getRuntimeDelegate() != null) {
                    reactContext.getRuntimeDelegate().handleException(e);
                }
            }
            ReporterLogger.logError("assertExplicitMeasureSpec", e);
            return;
        }
        // The measured size is the spec size as given, so width EXACTLY 300 and height EXACTLY 200
        // give 300 by 200. Children are not measured here.
        setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.getSize(heightMeasureSpec));
    }

    /**
     * No-op, and super is not called: requests from this view, or from children that bubble up,
     * stop here, so size and position change only through measure and layout calls made from
     * outside.
     */
    @Override
    @SuppressLint({"MissingSuperCall"})
    public void requestLayout() {
    }

    /**
     * Widens the protected ViewGroup method to public, so code outside the class can toggle custom
     * child drawing order.
     */
    @Override
    public void setChildrenDrawingOrderEnabled(boolean enabled) {
        Object[] objArr = {Byte.valueOf(enabled ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect = ShellViewGroup.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11666239)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11666239);
        } else {
            super.setChildrenDrawingOrderEnabled(enabled);
        }
    }

    /**
     * The rect, null included, is handed to the controller unchanged, and getHitSlopRect asks the
     * controller for its value.
     */
    public void setHitSlopRect(@Nullable Rect rect) {
        Object[] objArr = {rect};
        ChangeQuickRedirect changeQuickRedirect = ShellViewGroup.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5168016)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5168016);
            return;
        }
        this.delegate.setHitSlopRect(rect);
    }

    @Override
    public void setOnInterceptTouchEventListener(OnInterceptTouchEventListener listener) {
        Object[] objArr = {listener};
        ChangeQuickRedirect changeQuickRedirect = ShellViewGroup.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7067167)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7067167);
            return;
        }
        // The listener is handed to the controller rather than kept here, and
        // onInterceptTouchEvent also goes to the controller first.
        this.delegate.setOnInterceptTouchEventListener(listener);
    }

    @Override
    public void setRemoveClippedSubviews(boolean removeClippedSubviews) {
        Object[] objArr = {Byte.valueOf(removeClippedSubviews ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect = ShellViewGroup.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10806403)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10806403);
            return;
        }
        this.delegate.setRemoveClippedSubviews(removeClippedSubviews);
    }

    @Override
    public void updateClippingRect() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ShellViewGroup.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15365173)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15365173);
            return;
        }
        this.delegate.updateClippingRect();
    }

    @Override
    public void updateDrawingOrder() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ShellViewGroup.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16764321)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16764321);
            return;
        }
        this.delegate.updateDrawingOrder();
    }

    @Override
    public void removeView(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect = ShellViewGroup.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 542409)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 542409);
            return;
        }
        // The controller is told before removal, while the view is still a child of this group.
        this.delegate.onRemoveView(view);
        super.removeView(view);
    }

    @Override
    public void removeViewAt(int index) {
        Object[] objArr = {Integer.valueOf(index)};
        ChangeQuickRedirect changeQuickRedirect = ShellViewGroup.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8579914)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8579914);
            return;
        }
        // getChildAt is read before super.removeViewAt, because after removal the same index would
        // name the next child. An index out of range gives null here.
        this.delegate.onRemoveView(getChildAt(index));
        super.removeViewAt(index);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        Object[] objArr = {motionEvent};
        ChangeQuickRedirect changeQuickRedirect = ShellViewGroup.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4620304)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4620304)).booleanValue();
        }
        // There are three cases. With rollbackRenderingCacheClickFix set, the controller always
        // handles the event. Otherwise a ModuleSupplier context gets plain ViewGroup handling, and
        // any other context goes to the controller. For example, flag false with a ModuleSupplier
        // context returns super.onTouchEvent.
        if (MSCRenderConfig.getInstance().getConfig().rollbackRenderingCacheClickFix) {
            return this.delegate.onTouchEvent(motionEvent);
        }
        if (getContext() instanceof ModuleSupplier) {
            return super.onTouchEvent(motionEvent);
        }
        return this.delegate.onTouchEvent(motionEvent);
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        Object[] objArr = {Integer.valueOf(width), Integer.valueOf(height), Integer.valueOf(oldWidth), Integer.valueOf(oldHeight)};
        ChangeQuickRedirect changeQuickRedirect = ShellViewGroup.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8046245)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8046245);
            return;
        }
        // super runs first, then the controller sees the new size. Growing from 0 by 0 to 300 by
        // 200 passes 300, 200, 0, 0.
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        this.delegate.onSizeChanged(width, height, oldWidth, oldHeight);
    }

    @Override
    public void onRtlPropertiesChanged(int layoutDirection) {
        Object[] objArr = {Integer.valueOf(layoutDirection)};
        ChangeQuickRedirect changeQuickRedirect = ShellViewGroup.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12270021)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12270021);
            return;
        }
        // super.onRtlPropertiesChanged is not called, so only the controller reacts to a change of
        // layout direction.
        this.delegate.onRtlPropertiesChanged(layoutDirection);
    }

    @Override
    public ShellController getDelegate() {
        // Returns the instance held in the public field, which is null if PatchProxy took over the
        // constructor.
        return this.delegate;
    }
}
