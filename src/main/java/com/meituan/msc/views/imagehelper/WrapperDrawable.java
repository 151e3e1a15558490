/*
 * Wraps a PicassoDrawable so that it reports a fixed square intrinsic size, while drawing, alpha,
 * color filters, bounds, visibility, animation and scheduling calls go to the wrapped instance. A
 * nested ConstantState subclass keeps the wrapped drawable's own constant state plus that size, so
 * the framework can clone the wrapper. Its newDrawable builds a fresh wrapper, whose constructor
 * asks the base state for a new inner drawable. Most methods first check PatchProxy with the
 * class-wide redirect field; when that check passes, the dispatched call is used in place of their
 * body. Calling mutate gives a wrapper its own mutated inner drawable and a private copy of the
 * state.
 */
package com.meituan.msc.views.imagehelper;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.PicassoDrawable;

/**
 * A wrapper to another drawable
 * 图片Picasso代理类
 * 这个类的核心方法都由实际加载的资源drawable实现，属于包装类
 */
public class WrapperDrawable extends PicassoDrawable {
    /**
     * When PatchProxy.isSupport accepts a call with this redirect, the method returns what
     * PatchProxy.accessDispatch yields instead of running its own body; otherwise each method runs
     * normally.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    // 实际加载的资源drawable
    public PicassoDrawable wrappedDrawable;
    /**
     * Constant state shared by this wrapper and by every wrapper cloned from it through
     * newDrawable, until mutate swaps in a private copy; it supplies the intrinsic size and the
     * base state used to rebuild the inner drawable.
     */
    public WrapperState state;
    /**
     * Set by the first successful mutate, so that later calls return this without mutating the
     * inner drawable or copying the state again.
     */
    public boolean mutated;

    /**
     * Wraps an already loaded drawable. The state is built from that drawable's own constant state
     * and the given size, and because the passed instance is non-null the delegated constructor
     * keeps it rather than making a new one. Example: wrapping with size 48 makes
     * getIntrinsicWidth and getIntrinsicHeight both return 48, whatever the inner image measures.
     */
    public WrapperDrawable(PicassoDrawable wrappedDrawable, int intrinsicSize) {
        this(new WrapperState(wrappedDrawable.getConstantState(), intrinsicSize), wrappedDrawable, null);
        Object[] objArr = {wrappedDrawable, Integer.valueOf(intrinsicSize)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Runs after the fields are already set and does not return early, so a dispatched call
        // here adds to the normal construction instead of replacing it.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15576039)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15576039);
        }
    }

    /**
     * Used both directly and by WrapperState.newDrawable, which passes a null drawable. In that
     * case the inner drawable is rebuilt from the base state, using the given resources when
     * present. The base state must then be non-null and must produce a PicassoDrawable, or the
     * call or the cast fails.
     */
    public WrapperDrawable(WrapperState wrapperState, PicassoDrawable wrappedDrawable, Resources res) {
        Object[] objArr = {wrapperState, wrappedDrawable, res};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7693325)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7693325);
            return;
        }
        this.state = wrapperState;
        if (wrappedDrawable == null) {
            if (res != null) {
                this.wrappedDrawable = (PicassoDrawable) WrapperState.getBaseState(wrapperState).newDrawable(res);
            } else {
                this.wrappedDrawable = (PicassoDrawable) WrapperState.getBaseState(wrapperState).newDrawable();
            }
        } else {
            this.wrappedDrawable = wrappedDrawable;
        }
    }

    /**
     * Only the inner drawable receives the filter; the wrapper keeps no copy, so with no inner
     * drawable the call does nothing.
     */
    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        Object[] objArr = {colorFilter};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12473990)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12473990);
            return;
        }
        Drawable drawable = this.wrappedDrawable;
        if (drawable != null) {
            drawable.setColorFilter(colorFilter);
        }
    }

    /**
     * Ignores the inner drawable's height and returns the size held in the state, the same value
     * getIntrinsicWidth returns, so both dimensions are equal.
     */
    @Override
    public int getIntrinsicHeight() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7348506) ? ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7348506)).intValue() : WrapperState.getIntrinsicSize(this.state);
    }

    /**
     * Same stored size as getIntrinsicHeight; the inner drawable's own width plays no part in
     * layout measurement.
     */
    @Override
    public int getIntrinsicWidth() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5673047) ? ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5673047)).intValue() : WrapperState.getIntrinsicSize(this.state);
    }

    /**
     * The wrapper's own bounds are set first, so getBounds on the wrapper matches what is
     * forwarded; the inner drawable then draws into the same rectangle.
     */
    @Override
    public void setBounds(Rect rect) {
        Object[] objArr = {rect};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8729264)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8729264);
            return;
        }
        super.setBounds(rect);
        Drawable drawable = this.wrappedDrawable;
        if (drawable != null) {
            drawable.setBounds(rect);
        }
    }

    /**
     * Drawing is delegated entirely and the wrapper paints nothing of its own, so its intrinsic
     * size affects measurement only, while the inner drawable renders into whatever bounds were
     * forwarded to it.
     */
    @Override
    public void draw(Canvas canvas) {
        Object[] objArr = {canvas};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4518902)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4518902);
            return;
        }
        Drawable drawable = this.wrappedDrawable;
        if (drawable != null) {
            drawable.draw(canvas);
        }
    }

    /**
     * Falls back to 255, fully opaque, when there is no inner drawable, since the wrapper stores
     * no alpha of its own.
     */
    @Override
    @TargetApi(19)
    public int getAlpha() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5614106)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5614106)).intValue();
        }
        Drawable drawable = this.wrappedDrawable;
        if (drawable != null) {
            return drawable.getAlpha();
        }
        return 255;
    }

    /**
     * Returns the state without copying, so clones made through it share intrinsic size and base
     * state with this wrapper until one of them is mutated.
     */
    @Override
    public ConstantState getConstantState() {
        return this.state;
    }

    /**
     * Reports only the inner drawable's flags, or 0 without one; WrapperState's own
     * getChangingConfigurations always returns 0.
     */
    @Override
    public int getChangingConfigurations() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 964455)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 964455)).intValue();
        }
        Drawable drawable = this.wrappedDrawable;
        return drawable != null ? drawable.getChangingConfigurations() : 0;
    }

    /**
     * Padding comes from the inner drawable; false with no inner drawable, leaving the passed
     * rectangle as it was.
     */
    @Override
    public boolean getPadding(Rect rect) {
        Object[] objArr = {rect};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3468220)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3468220)).booleanValue();
        }
        Drawable drawable = this.wrappedDrawable;
        return drawable != null ? drawable.getPadding(rect) : false;
    }

    /**
     * super.invalidateSelf notifies the callback set on the wrapper; the inner drawable is then
     * invalidated as well, so any callback set on it is notified too.
     */
    @Override
    public void invalidateSelf() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15508286)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15508286);
            return;
        }
        super.invalidateSelf();
        Drawable drawable = this.wrappedDrawable;
        if (drawable != null) {
            drawable.invalidateSelf();
        }
    }

    /**
     * Not delegated: the inner drawable's callback is never returned from here.
     */
    @Override
    @TargetApi(11)
    public Callback getCallback() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16719431)) {
            return (Callback) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16719431);
        }
        // Returns the wrapper's own callback, the one the host view set on this wrapper.
        return super.getCallback();
    }

    /**
     * Forwarded only, so getAlpha reads the value back from the inner drawable rather than from
     * the wrapper.
     */
    @Override
    public void setAlpha(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6291377)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6291377);
            return;
        }
        Drawable drawable = this.wrappedDrawable;
        if (drawable != null) {
            drawable.setAlpha(i);
        }
    }

    /**
     * The two-argument form goes through the inner drawable's own overload instead of the
     * one-argument setColorFilter above.
     */
    @Override
    public void setColorFilter(int i, PorterDuff.Mode mode) {
        Object[] objArr = {Integer.valueOf(i), mode};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8453137)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8453137);
            return;
        }
        Drawable drawable = this.wrappedDrawable;
        if (drawable != null) {
            drawable.setColorFilter(i, mode);
        }
    }

    /**
     * Clears only the inner drawable's filter, matching the two setColorFilter overloads, which
     * never touch the wrapper.
     */
    @Override
    public void clearColorFilter() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9276254)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9276254);
            return;
        }
        Drawable drawable = this.wrappedDrawable;
        if (drawable != null) {
            drawable.clearColorFilter();
        }
    }

    /**
     * Mutates only once, and only when the base mutate returns this wrapper. Unlike the other
     * methods, it assumes the inner drawable is non-null and does not check it.
     */
    @Override
    public Drawable mutate() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1533402)) {
            return (Drawable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1533402);
        }
        if (!this.mutated && super.mutate() == this) {
            // The inner drawable is replaced by whatever its mutate returns, so later setters
            // forwarded by this wrapper act on that result.
            this.wrappedDrawable = (PicassoDrawable) this.wrappedDrawable.mutate();
            // The copy holds the same base state and size in a new object, so this wrapper no
            // longer shares a state object with clones of the old one; drawables later cloned from
            // it are still built from that same base state.
            this.state = new WrapperState(this.state);
            this.mutated = true;
        }
        return this;
    }

    /**
     * Same order as the Rect overload: the wrapper's bounds first, then the same four edges on the
     * inner drawable.
     */
    @Override
    public void setBounds(int i, int i2, int i3, int i4) {
        Object[] objArr = {Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3), Integer.valueOf(i4)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1614485)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1614485);
            return;
        }
        super.setBounds(i, i2, i3, i4);
        Drawable drawable = this.wrappedDrawable;
        if (drawable != null) {
            drawable.setBounds(i, i2, i3, i4);
        }
    }

    /**
     * Unlike the constant state, nothing is stored on the wrapper; the flags live only on the
     * inner drawable and are read back through getChangingConfigurations.
     */
    @Override
    public void setChangingConfigurations(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7870386)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7870386);
            return;
        }
        Drawable drawable = this.wrappedDrawable;
        if (drawable != null) {
            drawable.setChangingConfigurations(i);
        }
    }

    /**
     * Passed on to the inner drawable only; the boolean is boxed as byte 1 or 0 for the PatchProxy
     * argument array.
     */
    @Override
    public void setDither(boolean z) {
        Object[] objArr = {Byte.valueOf(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13576833)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13576833);
            return;
        }
        Drawable drawable = this.wrappedDrawable;
        if (drawable != null) {
            drawable.setDither(z);
        }
    }

    /**
     * Forwarded like setDither, with the same byte boxing for the PatchProxy arguments.
     */
    @Override
    public void setFilterBitmap(boolean z) {
        Object[] objArr = {Byte.valueOf(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15637315)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15637315);
            return;
        }
        Drawable drawable = this.wrappedDrawable;
        if (drawable != null) {
            drawable.setFilterBitmap(z);
        }
    }

    /**
     * Returns the inner drawable's answer on whether visibility changed, or true without one.
     * super.setVisible is not called, so the wrapper's own isVisible keeps its earlier value.
     */
    @Override
    public boolean setVisible(boolean z, boolean z2) {
        Object[] objArr = {Byte.valueOf(z ? (byte) 1 : 0), Byte.valueOf(z2 ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1627298)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1627298)).booleanValue();
        }
        Drawable drawable = this.wrappedDrawable;
        return drawable != null ? drawable.setVisible(z, z2) : true;
    }

    /**
     * PicassoDrawable is assignable to Animatable here, so animation state is read straight from
     * the inner drawable; false when there is none.
     */
    @Override
    public boolean isRunning() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6449100)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6449100)).booleanValue();
        }
        Animatable animatable = this.wrappedDrawable;
        return animatable != null ? animatable.isRunning() : false;
    }

    /**
     * Whether the inner drawable reports itself animated; false when there is none.
     */
    @Override
    public boolean isAnimated() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1771261)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1771261)).booleanValue();
        }
        PicassoDrawable picassoDrawable = this.wrappedDrawable;
        return picassoDrawable != null ? picassoDrawable.isAnimated() : false;
    }

    /**
     * Returns whatever the inner drawable's getCurrent returns, not this wrapper; null when there
     * is no inner drawable.
     */
    @Override
    public Drawable getCurrent() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15346368)) {
            return (Drawable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15346368);
        }
        Drawable drawable = this.wrappedDrawable;
        return drawable != null ? drawable.getCurrent() : null;
    }

    /**
     * Minimum sizes come from the inner drawable, not from the stored size, so they can differ
     * from the intrinsic width and height; 0 when there is none.
     */
    @Override
    public int getMinimumHeight() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 121890)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 121890)).intValue();
        }
        Drawable drawable = this.wrappedDrawable;
        return drawable != null ? drawable.getMinimumHeight() : 0;
    }

    /**
     * Same rule as getMinimumHeight: the inner drawable's value, or 0 without one.
     */
    @Override
    public int getMinimumWidth() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7750575)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7750575)).intValue();
        }
        Drawable drawable = this.wrappedDrawable;
        return drawable != null ? drawable.getMinimumWidth() : 0;
    }

    /**
     * Returns 0 without an inner drawable, the value of PixelFormat.UNKNOWN.
     */
    @Override
    public int getOpacity() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12791329)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12791329)).intValue();
        }
        Drawable drawable = this.wrappedDrawable;
        return drawable != null ? drawable.getOpacity() : 0;
    }

    /**
     * Schedules through the wrapper's callback first, then asks the inner drawable to schedule the
     * same runnable through its own callback, if it has one.
     */
    @Override
    public void scheduleSelf(Runnable runnable, long j) {
        Object[] objArr = {runnable, Long.valueOf(j)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11342684)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11342684);
            return;
        }
        super.scheduleSelf(runnable, j);
        Drawable drawable = this.wrappedDrawable;
        if (drawable != null) {
            drawable.scheduleSelf(runnable, j);
        }
    }

    /**
     * Loop count is a PicassoDrawable setting and is forwarded as given; the wrapper keeps no
     * count of its own.
     */
    @Override
    public void setLoopCount(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15464320)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15464320);
            return;
        }
        PicassoDrawable picassoDrawable = this.wrappedDrawable;
        if (picassoDrawable != null) {
            picassoDrawable.setLoopCount(i);
        }
    }

    /**
     * Starts the inner animation; the wrapper's isRunning then reflects it because it reads the
     * same drawable.
     */
    @Override
    public void start() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16170062)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16170062);
            return;
        }
        Animatable animatable = this.wrappedDrawable;
        if (animatable != null) {
            animatable.start();
        }
    }

    /**
     * Stops the inner animation; without an inner drawable nothing happens and isRunning stays
     * false.
     */
    @Override
    public void stop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 504707)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 504707);
            return;
        }
        Animatable animatable = this.wrappedDrawable;
        if (animatable != null) {
            animatable.stop();
        }
    }

    /**
     * Mirrors scheduleSelf, so a runnable handed to either callback is also removed through both.
     */
    @Override
    public void unscheduleSelf(Runnable runnable) {
        Object[] objArr = {runnable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16308465)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16308465);
            return;
        }
        super.unscheduleSelf(runnable);
        Drawable drawable = this.wrappedDrawable;
        if (drawable != null) {
            drawable.unscheduleSelf(runnable);
        }
    }

    /**
     * Holds the inner drawable's constant state and the fixed intrinsic size; this is the object
     * shared between a wrapper and the clones the framework makes from getConstantState.
     */
    public static class WrapperState extends ConstantState {
        public static ChangeQuickRedirect changeQuickRedirect;
        public ConstantState baseState;
        public int intrinsicSize;

        /**
         * Always 0, independent of the inner drawable's flags that the wrapper itself reports.
         */
        @Override
        public int getChangingConfigurations() {
            return 0;
        }

        /**
         * Delegates with null resources, so the new wrapper's inner drawable comes from the base
         * state's no-argument newDrawable.
         */
        @Override
        public Drawable newDrawable() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10276369) ? (Drawable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10276369) : newDrawable(null);
        }

        /**
         * Stores both values as given; the base state must be non-null for newDrawable to build an
         * inner drawable later.
         */
        public WrapperState(ConstantState constantState, int intrinsicSize) {
            Object[] objArr = {constantState, Integer.valueOf(intrinsicSize)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1591695)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1591695);
                return;
            }
            this.baseState = constantState;
            this.intrinsicSize = intrinsicSize;
        }

        /**
         * Used by mutate: same base state and size in a new object, so the mutating wrapper gets a
         * state it does not share; the dispatch check runs after the fields are copied and does
         * not return early.
         */
        public WrapperState(WrapperState wrapperState) {
            this(wrapperState.baseState, wrapperState.intrinsicSize);
            Object[] objArr = {wrapperState};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 979748)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 979748);
            }
        }

        /**
         * Example: a state holding base B and size 48 gives new WrapperDrawable(this, null, res).
         * Its constructor sets the inner drawable to B.newDrawable(res), its intrinsic width and
         * height are 48, and the new wrapper shares this very state object.
         */
        @Override
        public Drawable newDrawable(Resources resources) {
            Object[] objArr = {resources};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4783197)) {
                return (Drawable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4783197);
            }
            return new WrapperDrawable(this, null, resources);
        }

        /**
         * Static accessor used by the wrapper constructor's null-drawable path; the argument must
         * be non-null.
         */
        public static ConstantState getBaseState(WrapperState wrapperState) {
            return wrapperState.baseState;
        }

        /**
         * Static accessor behind both intrinsic size getters; the argument must be non-null.
         */
        public static int getIntrinsicSize(WrapperState wrapperState) {
            return wrapperState.intrinsicSize;
        }
    }
}
