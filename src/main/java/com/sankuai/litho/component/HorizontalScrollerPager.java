/*
 * A Litho component that wraps a horizontally scrolling indicator pager view. It stores the
 * pager's props and hands measuring, mounting, unmounting and state logic to
 * HorizontalScrollerPagerSpec. Builders come from a small shared pool: create hands one out, the
 * setters fill props and record the eight required ones in a BitSet, and build checks them before
 * returning the builder to the pool. The only state is the int measureVersion. It changes through
 * onUpdateMeasure and onUpdateMeasureAsync, and is read by the ReMeasureEvent handler that
 * dispatchOnEvent routes to the private onRemeasure. isEquivalentTo compares every prop and
 * measureVersion, so bumping the version makes otherwise identical instances unequal.
 */
package com.sankuai.litho.component;

import android.support.annotation.AttrRes;
import android.support.annotation.BoolRes;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.IntegerRes;
import android.support.annotation.StringRes;
import android.support.annotation.VisibleForTesting;
import android.support.v4.util.Pools;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.ComponentLayout;
import com.facebook.litho.ComponentLifecycle;
import com.facebook.litho.ErrorEvent;
import com.facebook.litho.EventHandler;
import com.facebook.litho.HasEventDispatcher;
import com.facebook.litho.Size;
import com.facebook.litho.StateValue;
import com.facebook.litho.annotations.Prop;
import com.facebook.litho.annotations.ResType;
import com.facebook.litho.annotations.State;
import com.facebook.litho.widget.Binder;
import com.facebook.litho.widget.ReMeasureEvent;
import com.meituan.android.dynamiclayout.controller.LayoutController;
import com.meituan.android.dynamiclayout.viewnode.ObservableValue;
import com.meituan.android.dynamiclayout.widget.ViewEventListener;
import com.sankuai.litho.HorizontalScrollerIndicatorPagerForLitho;
import com.sankuai.litho.compat.support.ScrollEventHandler;

import java.util.BitSet;

public final class HorizontalScrollerPager extends Component {
    /**
     * Pool of at most two idle builders, shared by all create calls. acquire and release are
     * synchronized, so builders may be taken and returned on any thread; build and release put a
     * builder back here.
     */
    public static final Pools.SynchronizedPool<HorizontalScrollerPager.Builder> sBuilderPool = new Pools.SynchronizedPool<HorizontalScrollerPager.Builder>(2);
    /**
     * Required even though optional is not set here: it appears in REQUIRED_PROPS_NAMES as bit 1.
     * It is the only prop passed to onMeasure and onUnmount as well as onMount.
     */
    @Prop(resType = ResType.NONE)
    public Binder<HorizontalScrollerIndicatorPagerForLitho> binder;

    /**
     * Required prop, recorded as bit 0 by the builder; as a primitive it has no unset state and is
     * compared with != in isEquivalentTo.
     */
    @Prop(optional = false, resType = ResType.NONE)
    public boolean autoLoop;

    @Prop(optional = false, resType = ResType.NONE)
    public boolean indicatorVisible;

    @Prop(optional = false, resType = ResType.NONE)
    public ViewEventListener viewEventListener;

    /**
     * Optional Boolean props use null to mean unset. A null is passed straight through to
     * HorizontalScrollerPagerSpec.onMount, and two nulls count as equal in isEquivalentTo.
     */
    @Prop(optional = true, resType = ResType.BOOL)
    public Boolean alwaysBounces;

    @Prop(optional = true, resType = ResType.BOOL)
    public Boolean bounces;

    @Prop(optional = true, resType = ResType.BOOL)
    public Boolean gesture;

    @Prop(optional = true, resType = ResType.BOOL)
    public Boolean isCircle;

    /**
     * Required colour, bit 2; any of the four indicatorColorNormal setters marks it as supplied.
     */
    @Prop(optional = false, resType = ResType.COLOR)
    public int indicatorColorNormal;

    @Prop(optional = false, resType = ResType.COLOR)
    public int indicatorColorSelected;

    @Prop(optional = true, resType = ResType.BOOL)
    public Boolean isRefreshReturn;
    /**
     * Starts from the spec's static default when the component is constructed; a builder setter
     * can overwrite it, including with null.
     */
    @Prop(optional = true, resType = ResType.BOOL)
    public Boolean isPreload = HorizontalScrollerPagerSpec.isPreload;
    /**
     * Required, bit 5; the value is only forwarded to onMount and is not checked for range here.
     */
    @Prop(optional = false, resType = ResType.NONE)
    public int loopTime;
    @Prop(optional = true, resType = ResType.NONE)
    public LayoutController layoutController;

    @Prop(optional = true, resType = ResType.INT)
    public Integer offscreenPageLimit;
    @Prop(optional = true, resType = ResType.STRING)
    public String scrollEndAction;
    @Prop(optional = true, resType = ResType.NONE)
    public ScrollEventHandler scrollEventHandler;
    @Prop(optional = true, resType = ResType.STRING)
    public String scrollStartAction;
    @Prop(optional = true, resType = ResType.STRING)
    public String scrollOnAction;


    /**
     * Required, bit 6. The observable object itself is compared with equals, not the Integer it
     * holds.
     */
    @Prop(optional = false, resType = ResType.NONE)
    public ObservableValue<Integer> startPosition;
    /**
     * Holds measureVersion. It is replaced by makeShallowCopy and filled by createInitialState or
     * transferState, so a component's state lives in exactly one container at a time.
     */
    public HorizontalScrollerPagerStateContainer mStateContainer;


    /**
     * A new container starts with measureVersion 0 until createInitialState or transferState
     * writes a real value.
     */
    public HorizontalScrollerPager() {
        super();
        mStateContainer = new HorizontalScrollerPagerStateContainer();
    }

    @Override
    public StateContainer getStateContainer() {
        return mStateContainer;
    }

    /**
     * Decides whether a new instance can reuse the previous one's layout and mount. Checks run in
     * order: same reference, class, id, then each prop, then measureVersion. Example: two pagers
     * with identical props but measureVersion 1 and 2 return false at the last check.
     */
    @Override
    public boolean isEquivalentTo(Component other) {
        if (this == other) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        HorizontalScrollerPager horizontalScrollerPager = (HorizontalScrollerPager)other;
        // Equal ids short-circuit to true, so the prop comparisons below run only for instances
        // with different ids.
        if (getId() == horizontalScrollerPager.getId()) {
            return true;
        }

        // Null-safe equality: a non-null value must equal the other's value, and a null value must
        // face a null. Example: null versus Boolean.FALSE is unequal.
        if (alwaysBounces != null ? !alwaysBounces.equals(horizontalScrollerPager.alwaysBounces) : horizontalScrollerPager.alwaysBounces != null) {
            return false;
        }
        if (autoLoop != horizontalScrollerPager.autoLoop) {
            return false;
        }
        if (binder != null ? !binder.equals(horizontalScrollerPager.binder) : horizontalScrollerPager.binder != null) {
            return false;
        }

        if (bounces != null ? !bounces.equals(horizontalScrollerPager.bounces) : horizontalScrollerPager.bounces != null) {
            return false;
        }

        if (gesture != null ? !gesture.equals(horizontalScrollerPager.gesture) : horizontalScrollerPager.gesture != null) {
            return false;
        }
        if (indicatorColorNormal != horizontalScrollerPager.indicatorColorNormal) {
            return false;
        }
        if (indicatorColorSelected != horizontalScrollerPager.indicatorColorSelected) {
            return false;
        }
        if (indicatorVisible != horizontalScrollerPager.indicatorVisible) {
            return false;
        }
        if (isCircle != null ? !isCircle.equals(horizontalScrollerPager.isCircle) : horizontalScrollerPager.isCircle != null) {
            return false;
        }
        if (isPreload != null ? !isPreload.equals(horizontalScrollerPager.isPreload) : horizontalScrollerPager.isPreload != null) {
            return false;
        }
        if (isRefreshReturn != null ? !isRefreshReturn.equals(horizontalScrollerPager.isRefreshReturn) : horizontalScrollerPager.isRefreshReturn != null) {
            return false;
        }

        if (layoutController != null ? !layoutController.equals(horizontalScrollerPager.layoutController) : horizontalScrollerPager.layoutController != null) {
            return false;
        }
        if (loopTime != horizontalScrollerPager.loopTime) {
            return false;
        }

        if (offscreenPageLimit != null ? !offscreenPageLimit.equals(horizontalScrollerPager.offscreenPageLimit) :
                horizontalScrollerPager.offscreenPageLimit != null) {
            return false;
        }
        if (scrollEndAction != null ? !scrollEndAction.equals(horizontalScrollerPager.scrollEndAction) : horizontalScrollerPager.scrollEndAction != null) {
            return false;
        }
        // Handlers and listeners are compared with their own equals, so a newly created handler
        // object makes the components unequal unless its equals says otherwise.
        if (scrollEventHandler != null ? !scrollEventHandler.equals(horizontalScrollerPager.scrollEventHandler) : horizontalScrollerPager.scrollEventHandler != null) {
            return false;
        }
        if (scrollOnAction != null ? !scrollOnAction.equals(horizontalScrollerPager.scrollOnAction) : horizontalScrollerPager.scrollOnAction != null) {
            return false;
        }
        if (scrollStartAction != null ? !scrollStartAction.equals(horizontalScrollerPager.scrollStartAction) : horizontalScrollerPager.scrollStartAction != null) {
            return false;
        }
        if (startPosition != null ? !startPosition.equals(horizontalScrollerPager.startPosition) : horizontalScrollerPager.startPosition != null) {
            return false;
        }

        if (viewEventListener != null ? !viewEventListener.equals(horizontalScrollerPager.viewEventListener) : horizontalScrollerPager.viewEventListener != null) {
            return false;
        }
        // State is compared last, so a version bump from onUpdateMeasure is enough to mark the
        // component as changed even when no prop changed.
        if (mStateContainer.measureVersion != horizontalScrollerPager.mStateContainer.measureVersion) {
            return false;
        }

        return true;
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    static class HorizontalScrollerPagerStateContainer implements StateContainer {
        @State
        public int measureVersion;

        public HorizontalScrollerPagerStateContainer() {
        }
    }

    /**
     * Wraps the requested version in a StateUpdate. The static update methods call it on the
     * scoped component, which is why it is an instance method.
     */
    private OnUpdateMeasureStateUpdate createOnUpdateMeasureStateUpdate(int measureVersion) {
        return new OnUpdateMeasureStateUpdate(measureVersion);
    }

    /**
     * The copy gets its own empty container so state updates on the copy never write into the
     * original's container. Its measureVersion stays 0 until transferState or createInitialState
     * fills it.
     */
    @Override
    public HorizontalScrollerPager makeShallowCopy() {
        HorizontalScrollerPager copiedComponent = (HorizontalScrollerPager) super.makeShallowCopy();
        copiedComponent.mStateContainer = new HorizontalScrollerPagerStateContainer();
        return copiedComponent;
    }

    /**
     * Only binder reaches the measure step. HorizontalScrollerPagerSpec fills size from the specs,
     * so the measured size depends on the binder and not on the other props.
     */
    @Override
    public void onMeasure(
            ComponentContext cc,
            ComponentLayout cl,
            int widthSpec,
            int heightSpec,
            Size size)
    {
        HorizontalScrollerPagerSpec.onMeasure(cc,cl,widthSpec, heightSpec, size,binder);
    }
    /**
     * The spec writes the first version into a StateValue that is then unboxed into the int field.
     * The spec must set it, because unboxing a null would throw NullPointerException.
     */
    @Override
    public void createInitialState(ComponentContext context) {
        StateValue<Integer> measureVersion = new StateValue<>();
        HorizontalScrollerPagerSpec.onCreateInitialState(context, measureVersion);
        mStateContainer.measureVersion = measureVersion.get();
    }
    /**
     * The view instance itself comes from the spec; with MountType.VIEW and poolSize 3, instances
     * may be reused across mounts.
     */
    @Override
    public Object onCreateMountContent(ComponentContext c) {
        return HorizontalScrollerPagerSpec.onCreateMountContent(c);
    }


    /**
     * The mounted object is cast to HorizontalScrollerIndicatorPagerForLitho, so
     * onCreateMountContent must return that type. The argument order must match the spec's
     * signature exactly. isRefreshReturn, isCircle, isPreload, bounces and alwaysBounces are all
     * Boolean, so swapping two of them still compiles.
     */
    @Override
    public void onMount(
            ComponentContext c,
            Object indicatorPagerForLitho
    ) {
        HorizontalScrollerPagerSpec.onMount(c, (HorizontalScrollerIndicatorPagerForLitho) indicatorPagerForLitho, binder, viewEventListener, autoLoop, startPosition, indicatorVisible, indicatorColorNormal, indicatorColorSelected, loopTime, layoutController, scrollEventHandler, scrollStartAction
                , scrollOnAction, scrollEndAction, isRefreshReturn,isCircle, isPreload,bounces, alwaysBounces, offscreenPageLimit, gesture );
    }

    /**
     * Hands the binder back to the spec alongside the view so the pair set up in onMount can be
     * undone.
     */
    @Override
    public void onUnmount(
            final ComponentContext c,
            Object indicatorPagerForLitho
    ) {
       HorizontalScrollerPagerSpec.onUnmount(c, (HorizontalScrollerIndicatorPagerForLitho) indicatorPagerForLitho, binder);
    }
    /**
     * Reads measureVersion from the component stored as the handler's dispatcher rather than from
     * this instance, then passes it with the context to the spec.
     */
    private void onRemeasure(
            HasEventDispatcher dispatcher,
            final ComponentContext c
    ) {
        HorizontalScrollerPagerSpec.onRemeasure(c, ((HorizontalScrollerPager) dispatcher).mStateContainer.measureVersion);
    }
    @Override
    public MountType getMountType() {
        return MountType.VIEW;
    }
    /**
     * Carries measureVersion over from the previous container so the version survives when the
     * tree is rebuilt with new component instances. The cast assumes the container came from this
     * class.
     */
    @Override
    public void transferState(ComponentContext c, StateContainer stateContainer) {
        HorizontalScrollerPagerStateContainer component = ((HorizontalScrollerPagerStateContainer)stateContainer);
        mStateContainer.measureVersion = component.measureVersion;
    }
    /**
     * A deferred state change that carries the version requested by onUpdateMeasure or
     * onUpdateMeasureAsync until Litho applies it.
     */
    private static class OnUpdateMeasureStateUpdate implements StateUpdate {
        public int mMeasureVer;

        public OnUpdateMeasureStateUpdate(int measureVer) {
            mMeasureVer = measureVer;
        }

        @Override
        public void updateState(StateContainer container, Component component) {
            HorizontalScrollerPagerStateContainer stateContainer = (HorizontalScrollerPagerStateContainer) container;
            HorizontalScrollerPager horizontalScrollerPager = (HorizontalScrollerPager) component;

            int iMeasureVer = stateContainer.measureVersion;
            StateValue<Integer> stateValue = new StateValue<Integer>();
            stateValue.set(iMeasureVer);
            HorizontalScrollerPagerSpec.onUpdateMeasure(mMeasureVer, stateValue);
            // Writes into the component's own container rather than the container argument it read
            // from; the two are expected to be the same object.
            horizontalScrollerPager.mStateContainer.measureVersion = stateValue.get();

        }
    }
    /**
     * Does nothing when the context has no component scope, for example outside this component's
     * lifecycle. Otherwise it queues the update to be applied later, off the calling thread.
     */
    public static void onUpdateMeasureAsync(
            ComponentContext c,
            int measureVer) {
        Component component = c.getComponentScope();
        if (null == component) {
            return;
        }
        c.updateStateAsync(((HorizontalScrollerPager)component).createOnUpdateMeasureStateUpdate(measureVer));
    }

    /**
     * Same as the async variant, but applies the update synchronously; it is likewise a no-op
     * without a component scope. The cast assumes the scope is a HorizontalScrollerPager.
     */
    public static void onUpdateMeasure(
            ComponentContext c,
            int measureVer) {
        Component component = c.getComponentScope();
        if (null == component) {
            return;
        }
        c.updateStateSync(((HorizontalScrollerPager)component).createOnUpdateMeasureStateUpdate(measureVer));
    }
    /**
     * Builds the ReMeasureEvent handler with the context as params[0]. The numeric id here must
     * equal the matching case in dispatchOnEvent, or the event is silently ignored.
     */
    public static EventHandler<ReMeasureEvent> onRemeasure(ComponentContext context) {
        return newEventHandler(context, "onRemeasure", 946341036, new Object[] { context });
    }

    /**
     * Uses 0 for both style arguments, so no default style attribute or resource is applied.
     */
    public static HorizontalScrollerPager.Builder create(ComponentContext context) {
        return create(context, 0, 0);
    }

    /**
     * Reuses a pooled builder when one is idle and otherwise allocates one. It always binds a
     * fresh component, so nothing leaks between builds.
     */
    public static HorizontalScrollerPager.Builder create(ComponentContext context, int defStyleAttr, int defStyleRes) {
        HorizontalScrollerPager.Builder builder = sBuilderPool.acquire();
        if (builder == null) builder = new HorizontalScrollerPager.Builder();

        builder.init(context, defStyleAttr, defStyleRes, new HorizontalScrollerPager());
        return builder;
    }

    /**
     * Routes an event by handler id; any id not matched below returns null with no effect.
     */
    @Override
    public Object dispatchOnEvent(EventHandler eventHandler, Object eventState) {
        switch (eventHandler.id) {
            // ReMeasureEvent: the event object is cast but not used; only the context from
            // params[0] and the dispatcher reach onRemeasure.
            case 946341036: {
                ReMeasureEvent _eventState = (ReMeasureEvent) eventState;
                ComponentContext c = (ComponentContext) eventHandler.params[0];
                onRemeasure(eventHandler.mHasEventDispatcher, c);
                return null;
            }
            // ErrorEvent: the event is forwarded to dispatchErrorEvent using the context stored in
            // params[0].
            case -1048037474: {
                ErrorEvent _state = (ErrorEvent) eventState;
                ComponentContext _context = (ComponentContext) eventHandler.params[0];
                dispatchErrorEvent(_context,_state);
                return null;
            }
        }
        return null;
    }

    /**
     * true makes Litho call onMeasure above instead of giving the component a size without
     * measuring it.
     */
    @Override
    public boolean canMeasure() {
        return true;
    }

    @Override
    public boolean canMountIncrementally() {
        return true;
    }

    /**
     * false, so the view is never created ahead of time and onCreateMountContent runs only when it
     * is needed.
     */
    @Override
    public boolean canPreallocate() {
        return false;
    }

    @Override
    public String getSimpleName() {
        return "HorizontalScrollerPager";
    }

    /**
     * true, so Litho creates and transfers the state container for this component.
     */
    @Override
    public boolean hasState() {
        return true;
    }

    /**
     * Litho keeps up to three recycled pager views for this component type.
     */
    @Override
    public int poolSize() {
        return 3;
    }


    /**
     * Fluent builder that fills one component per init. The instance returns itself to
     * sBuilderPool from release, so it must not be used after build.
     */
    public static class Builder extends Component.Builder<HorizontalScrollerPager.Builder> {
        /**
         * Must equal the length of REQUIRED_PROPS_NAMES; checkArgs uses it to scan the BitSet.
         */
        public static final int REQUIRED_PROPS_COUNT = 8;

        public HorizontalScrollerPager mHorizontalScrollerPager;

        public ComponentContext mContext;

        /**
         * Bit i of mRequired stands for name i here (autoLoop 0 through viewEventListener 7), so
         * the setters' bit indices must follow this alphabetical order.
         */
        public static final String[] REQUIRED_PROPS_NAMES = new String[] {
         "autoLoop",
          "binder",
          "indicatorColorNormal",
          "indicatorColorSelected",
          "indicatorVisible",
          "loopTime",
          "startPosition",
          "viewEventListener"
        };

        /**
         * Recreated on every init, so a builder reused from the pool never carries set bits from a
         * previous build.
         */
        public BitSet mRequired;

        /**
         * Called by create. It links the builder to the new component and context and resets
         * required-prop tracking before any setter runs.
         */
        private void init(ComponentContext context, int defStyleAttr, int defStyleRes, HorizontalScrollerPager horizontalScrollerPager) {
            super.init(context, defStyleAttr, defStyleRes, horizontalScrollerPager);
            mHorizontalScrollerPager = horizontalScrollerPager;
            mContext = context;
            mRequired = new BitSet(REQUIRED_PROPS_COUNT);
        }

        @Override
        public HorizontalScrollerPager.Builder getThis() {
            return this;
        }

        public HorizontalScrollerPager.Builder alwaysBounces(Boolean alwaysBounces) {
            this.mHorizontalScrollerPager.alwaysBounces = alwaysBounces;
            return this;
        }

        /**
         * Res variants read the value from a resource id through the base builder; Attr variants
         * read a theme attribute and fall back to the given default resource.
         */
        public HorizontalScrollerPager.Builder alwaysBouncesRes(@BoolRes int resId) {
            this.mHorizontalScrollerPager.alwaysBounces = resolveBoolRes(resId);
            return this;
        }

        public HorizontalScrollerPager.Builder alwaysBouncesAttr(@AttrRes int resId, @BoolRes int defResId) {
            this.mHorizontalScrollerPager.alwaysBounces = resolveBoolAttr(resId, defResId);
            return this;
        }

        /**
         * One-argument Attr variants pass 0 as the fallback resource.
         */
        public HorizontalScrollerPager.Builder alwaysBouncesAttr(@AttrRes int resId) {
            this.mHorizontalScrollerPager.alwaysBounces = resolveBoolAttr(resId, 0);
            return this;
        }

        /**
         * Setting any required prop marks its bit; optional setters such as alwaysBounces mark
         * none.
         */
        public HorizontalScrollerPager.Builder autoLoop(boolean autoLoop) {
            this.mHorizontalScrollerPager.autoLoop = autoLoop;
            mRequired.set(0);
            return this;
        }

        public HorizontalScrollerPager.Builder binder(Binder<HorizontalScrollerIndicatorPagerForLitho> binder) {
            this.mHorizontalScrollerPager.binder = binder;
            mRequired.set(1);
            return this;
        }

        public HorizontalScrollerPager.Builder bounces(Boolean bounces) {
            this.mHorizontalScrollerPager.bounces = bounces;
            return this;
        }

        public HorizontalScrollerPager.Builder bouncesRes(@BoolRes int resId) {
            this.mHorizontalScrollerPager.bounces = resolveBoolRes(resId);
            return this;
        }

        public HorizontalScrollerPager.Builder bouncesAttr(@AttrRes int resId, @BoolRes int defResId) {
            this.mHorizontalScrollerPager.bounces = resolveBoolAttr(resId, defResId);
            return this;
        }

        public HorizontalScrollerPager.Builder bouncesAttr(@AttrRes int resId) {
            this.mHorizontalScrollerPager.bounces = resolveBoolAttr(resId, 0);
            return this;
        }

        public HorizontalScrollerPager.Builder gesture(Boolean gesture) {
            this.mHorizontalScrollerPager.gesture = gesture;
            return this;
        }

        public HorizontalScrollerPager.Builder gestureRes(@BoolRes int resId) {
            this.mHorizontalScrollerPager.gesture = resolveBoolRes(resId);
            return this;
        }

        public HorizontalScrollerPager.Builder gestureAttr(@AttrRes int resId, @BoolRes int defResId) {
            this.mHorizontalScrollerPager.gesture = resolveBoolAttr(resId, defResId);
            return this;
        }

        public HorizontalScrollerPager.Builder gestureAttr(@AttrRes int resId) {
            this.mHorizontalScrollerPager.gesture = resolveBoolAttr(resId, 0);
            return this;
        }

        /**
         * All four indicatorColorNormal setters mark bit 2, so whichever form is used satisfies
         * the requirement.
         */
        public HorizontalScrollerPager.Builder indicatorColorNormal(@ColorInt int indicatorColorNormal) {
            this.mHorizontalScrollerPager.indicatorColorNormal = indicatorColorNormal;
            mRequired.set(2);
            return this;
        }

        public HorizontalScrollerPager.Builder indicatorColorNormalRes(@ColorRes int resId) {
            this.mHorizontalScrollerPager.indicatorColorNormal = resolveColorRes(resId);
            mRequired.set(2);
            return this;
        }

        public HorizontalScrollerPager.Builder indicatorColorNormalAttr(@AttrRes int resId, @ColorRes int defResId) {
            this.mHorizontalScrollerPager.indicatorColorNormal = resolveColorAttr(resId, defResId);
            mRequired.set(2);
            return this;
        }

        public HorizontalScrollerPager.Builder indicatorColorNormalAttr(@AttrRes int resId) {
            this.mHorizontalScrollerPager.indicatorColorNormal = resolveColorAttr(resId, 0);
            mRequired.set(2);
            return this;
        }

        public HorizontalScrollerPager.Builder indicatorColorSelected(@ColorInt int indicatorColorSelected) {
            this.mHorizontalScrollerPager.indicatorColorSelected = indicatorColorSelected;
            mRequired.set(3);
            return this;
        }

        public HorizontalScrollerPager.Builder indicatorColorSelectedRes(@ColorRes int resId) {
            this.mHorizontalScrollerPager.indicatorColorSelected = resolveColorRes(resId);
            mRequired.set(3);
            return this;
        }

        public HorizontalScrollerPager.Builder indicatorColorSelectedAttr(@AttrRes int resId, @ColorRes int defResId) {
            this.mHorizontalScrollerPager.indicatorColorSelected = resolveColorAttr(resId, defResId);
            mRequired.set(3);
            return this;
        }

        public HorizontalScrollerPager.Builder indicatorColorSelectedAttr(@AttrRes int resId) {
            this.mHorizontalScrollerPager.indicatorColorSelected = resolveColorAttr(resId, 0);
            mRequired.set(3);
            return this;
        }

        public HorizontalScrollerPager.Builder indicatorVisible(boolean indicatorVisible) {
            this.mHorizontalScrollerPager.indicatorVisible = indicatorVisible;
            mRequired.set(4);
            return this;
        }

        public HorizontalScrollerPager.Builder isCircle(Boolean isCircle) {
            this.mHorizontalScrollerPager.isCircle = isCircle;
            return this;
        }

        public HorizontalScrollerPager.Builder isCircleRes(@BoolRes int resId) {
            this.mHorizontalScrollerPager.isCircle = resolveBoolRes(resId);
            return this;
        }

        public HorizontalScrollerPager.Builder isCircleAttr(@AttrRes int resId, @BoolRes int defResId) {
            this.mHorizontalScrollerPager.isCircle = resolveBoolAttr(resId, defResId);
            return this;
        }

        public HorizontalScrollerPager.Builder isCircleAttr(@AttrRes int resId) {
            this.mHorizontalScrollerPager.isCircle = resolveBoolAttr(resId, 0);
            return this;
        }

        public HorizontalScrollerPager.Builder isPreload(Boolean isPreload) {
            this.mHorizontalScrollerPager.isPreload = isPreload;
            return this;
        }

        public HorizontalScrollerPager.Builder isPreloadRes(@BoolRes int resId) {
            this.mHorizontalScrollerPager.isPreload = resolveBoolRes(resId);
            return this;
        }

        public HorizontalScrollerPager.Builder isPreloadAttr(@AttrRes int resId, @BoolRes int defResId) {
            this.mHorizontalScrollerPager.isPreload = resolveBoolAttr(resId, defResId);
            return this;
        }

        public HorizontalScrollerPager.Builder isPreloadAttr(@AttrRes int resId) {
            this.mHorizontalScrollerPager.isPreload = resolveBoolAttr(resId, 0);
            return this;
        }

        public HorizontalScrollerPager.Builder isRefreshReturn(Boolean isRefreshReturn) {
            this.mHorizontalScrollerPager.isRefreshReturn = isRefreshReturn;
            return this;
        }

        public HorizontalScrollerPager.Builder isRefreshReturnRes(@BoolRes int resId) {
            this.mHorizontalScrollerPager.isRefreshReturn = resolveBoolRes(resId);
            return this;
        }

        public HorizontalScrollerPager.Builder isRefreshReturnAttr(@AttrRes int resId, @BoolRes int defResId) {
            this.mHorizontalScrollerPager.isRefreshReturn = resolveBoolAttr(resId, defResId);
            return this;
        }

        public HorizontalScrollerPager.Builder isRefreshReturnAttr(@AttrRes int resId) {
            this.mHorizontalScrollerPager.isRefreshReturn = resolveBoolAttr(resId, 0);
            return this;
        }

        public HorizontalScrollerPager.Builder layoutController(@Deprecated LayoutController layoutController) {
            this.mHorizontalScrollerPager.layoutController = layoutController;
            return this;
        }

        public HorizontalScrollerPager.Builder loopTime(int loopTime) {
            this.mHorizontalScrollerPager.loopTime = loopTime;
            mRequired.set(5);
            return this;
        }

        public HorizontalScrollerPager.Builder offscreenPageLimit(Integer offscreenPageLimit) {
            this.mHorizontalScrollerPager.offscreenPageLimit = offscreenPageLimit;
            return this;
        }

        public HorizontalScrollerPager.Builder offscreenPageLimitRes(@IntegerRes int resId) {
            this.mHorizontalScrollerPager.offscreenPageLimit = resolveIntRes(resId);
            return this;
        }

        public HorizontalScrollerPager.Builder offscreenPageLimitAttr(@AttrRes int resId, @IntegerRes int defResId) {
            this.mHorizontalScrollerPager.offscreenPageLimit = resolveIntAttr(resId, defResId);
            return this;
        }

        public HorizontalScrollerPager.Builder offscreenPageLimitAttr(@AttrRes int resId) {
            this.mHorizontalScrollerPager.offscreenPageLimit = resolveIntAttr(resId, 0);
            return this;
        }

        public HorizontalScrollerPager.Builder scrollEndAction(String scrollEndAction) {
            this.mHorizontalScrollerPager.scrollEndAction = scrollEndAction;
            return this;
        }

        public HorizontalScrollerPager.Builder scrollEndActionRes(@StringRes int resId) {
            this.mHorizontalScrollerPager.scrollEndAction = resolveStringRes(resId);
            return this;
        }

        /**
         * Formats the string resource with formatArgs before storing it.
         */
        public HorizontalScrollerPager.Builder scrollEndActionRes(@StringRes int resId, Object... formatArgs) {
            this.mHorizontalScrollerPager.scrollEndAction = resolveStringRes(resId, formatArgs);
            return this;
        }

        public HorizontalScrollerPager.Builder scrollEndActionAttr(@AttrRes int resId, @StringRes int defResId) {
            this.mHorizontalScrollerPager.scrollEndAction = resolveStringAttr(resId, defResId);
            return this;
        }

        public HorizontalScrollerPager.Builder scrollEndActionAttr(@AttrRes int resId) {
            this.mHorizontalScrollerPager.scrollEndAction = resolveStringAttr(resId, 0);
            return this;
        }

        public HorizontalScrollerPager.Builder scrollEventHandler(ScrollEventHandler scrollEventHandler) {
            this.mHorizontalScrollerPager.scrollEventHandler = scrollEventHandler;
            return this;
        }

        public HorizontalScrollerPager.Builder scrollOnAction(String scrollOnAction) {
            this.mHorizontalScrollerPager.scrollOnAction = scrollOnAction;
            return this;
        }

        public HorizontalScrollerPager.Builder scrollOnActionRes(@StringRes int resId) {
            this.mHorizontalScrollerPager.scrollOnAction = resolveStringRes(resId);
            return this;
        }

        public HorizontalScrollerPager.Builder scrollOnActionRes(@StringRes int resId, Object... formatArgs) {
            this.mHorizontalScrollerPager.scrollOnAction = resolveStringRes(resId, formatArgs);
            return this;
        }

        public HorizontalScrollerPager.Builder scrollOnActionAttr(@AttrRes int resId, @StringRes int defResId) {
            this.mHorizontalScrollerPager.scrollOnAction = resolveStringAttr(resId, defResId);
            return this;
        }

        public HorizontalScrollerPager.Builder scrollOnActionAttr(@AttrRes int resId) {
            this.mHorizontalScrollerPager.scrollOnAction = resolveStringAttr(resId, 0);
            return this;
        }

        public HorizontalScrollerPager.Builder scrollStartAction(String scrollStartAction) {
            this.mHorizontalScrollerPager.scrollStartAction = scrollStartAction;
            return this;
        }

        public HorizontalScrollerPager.Builder scrollStartActionRes(@StringRes int resId) {
            this.mHorizontalScrollerPager.scrollStartAction = resolveStringRes(resId);
            return this;
        }

        public HorizontalScrollerPager.Builder scrollStartActionRes(@StringRes int resId, Object... formatArgs) {
            this.mHorizontalScrollerPager.scrollStartAction = resolveStringRes(resId, formatArgs);
            return this;
        }

        public HorizontalScrollerPager.Builder scrollStartActionAttr(@AttrRes int resId, @StringRes int defResId) {
            this.mHorizontalScrollerPager.scrollStartAction = resolveStringAttr(resId, defResId);
            return this;
        }

        public HorizontalScrollerPager.Builder scrollStartActionAttr(@AttrRes int resId) {
            this.mHorizontalScrollerPager.scrollStartAction = resolveStringAttr(resId, 0);
            return this;
        }

        public HorizontalScrollerPager.Builder startPosition(ObservableValue<Integer> startPosition) {
            this.mHorizontalScrollerPager.startPosition = startPosition;
            mRequired.set(6);
            return this;
        }

        public HorizontalScrollerPager.Builder viewEventListener(ViewEventListener viewEventListener) {
            this.mHorizontalScrollerPager.viewEventListener = viewEventListener;
            mRequired.set(7);
            return this;
        }

        /**
         * checkArgs fails if any of the eight bits is unset and names the missing props. The
         * component is captured before release because release clears mHorizontalScrollerPager and
         * returns the builder to the pool.
         */
        @Override
        public HorizontalScrollerPager build() {
            checkArgs(REQUIRED_PROPS_COUNT, mRequired, REQUIRED_PROPS_NAMES);
            HorizontalScrollerPager horizontalScrollerPager = mHorizontalScrollerPager;
            release();
            return horizontalScrollerPager;
        }

        /**
         * Drops the component and context so a pooled builder does not keep them alive, then
         * offers itself back to sBuilderPool; mRequired is left as is and is replaced on the next
         * init.
         */
        @Override
        public void release() {
            super.release();
            mHorizontalScrollerPager = null;
            mContext = null;
            sBuilderPool.release(this);
        }
    }
}
