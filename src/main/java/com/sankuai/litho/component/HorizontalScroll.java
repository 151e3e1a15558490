/*
 * Defines a Litho component that hosts one required child component, contentProps, in a mounted
 * HorizontalScrollerIndictatorViewForLitho view and forwards its scroll, indicator and event props
 * to HorizontalScrollSpec at each lifecycle step. Callers get a pooled Builder from create, set
 * props, and build, which fails unless contentProps was supplied. The only state is a child
 * ComponentTree: createInitialState asks the spec to make it, and transferState passes it on to
 * later instances. Layout runs in order: onMeasure caches a measured size, onBoundsDefined turns
 * that size into width, height and direction, and onMount hands all props, the child tree and
 * those results to the spec. Most non-trivial methods first ask PatchProxy whether to dispatch
 * elsewhere and run their own body only when it declines.
 */
package com.sankuai.litho.component;

import android.support.annotation.AttrRes;
import android.support.annotation.BoolRes;
import android.support.annotation.DimenRes;
import android.support.annotation.IntegerRes;
import android.support.annotation.StringRes;
import android.support.annotation.VisibleForTesting;
import android.support.v4.util.Pools;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.ComponentLayout;
import com.facebook.litho.ComponentLifecycle;
import com.facebook.litho.ComponentTree;
import com.facebook.litho.Output;
import com.facebook.litho.Size;
import com.facebook.litho.StateValue;
import com.facebook.litho.annotations.Prop;
import com.facebook.litho.annotations.ResType;
import com.facebook.litho.annotations.State;
import com.facebook.yoga.YogaDirection;
import com.meituan.android.dynamiclayout.controller.LayoutController;
import com.meituan.android.dynamiclayout.viewnode.ValueHolder;
import com.meituan.android.dynamiclayout.widget.ViewEventListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.litho.HorizontalScrollerIndictatorViewForLitho;
import com.sankuai.litho.compat.support.ScrollEventHandler;

import java.util.BitSet;

public final class HorizontalScroll extends Component {
    /**
     * Static redirect handle passed to every PatchProxy.isSupport and accessDispatch call in this
     * class. The state container and Builder each declare their own field of the same name, and
     * each class checks only its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The only required prop. Either Builder.contentProps overload sets bit 0 of mRequired, and
     * build rejects the component if that bit is clear. createInitialState, onMeasure and
     * onBoundsDefined all pass it to HorizontalScrollSpec.
     */
    @Prop(optional = false, resType = ResType.NONE)
    public Component contentProps;
    /**
     * The three action strings are compared in isEquivalentTo and otherwise only forwarded to
     * HorizontalScrollSpec.onMount. Builder offers a plain setter plus string-resource,
     * formatted-resource and theme-attribute forms for each one.
     */
    @Prop(optional = true, resType = ResType.STRING)
    public String scrollOnAction;
    @Prop(optional = true, resType = ResType.STRING)
    public String scrollStartAction;
    @Prop(optional = true, resType = ResType.STRING)
    public String scrollEndAction;
    /**
     * Like the action strings, these two strings are only compared for equivalence and forwarded
     * at mount time. They have the same four Builder forms.
     */
    @Prop(optional = true, resType = ResType.STRING)
    public String scrollTransformBaseLine;
    @Prop(optional = true, resType = ResType.STRING)
    public String scrollFlingMode;
    /**
     * The int margins default to 0 when no setter runs. Builder can set them directly, from an
     * integer resource, or from a theme attribute.
     */
    @Prop(optional = true, resType = ResType.INT)
    public int scrollTransformItemMargin;
    @Prop(optional = true, resType = ResType.INT)
    public int scrollTransformContainerMargin;
    /**
     * Both flags default to false and reach the view only through onMount.
     */
    @Prop(optional = true, resType = ResType.BOOL)
    public boolean blankAreaClick = false;
    @Prop(optional = true, resType = ResType.BOOL)
    public boolean bounces = false;
    /**
     * These literal defaults stay in effect unless one of the indicator colour setters on Builder
     * runs. Those setters resolve through integer, not colour, resources.
     */
    @Prop(optional = true, resType = ResType.INT)
    public int indicatorNormalColor = 0xFF666666;
    @Prop(optional = true, resType = ResType.INT)
    public int indicatorSelectedColor = 0xFFFFFFFF;
    /**
     * The four indicator floats default to 0f. isEquivalentTo compares them with Float.compare.
     */
    @Prop(optional = true, resType = ResType.FLOAT)
    public float indicatorWidth;
    @Prop(optional = true, resType = ResType.FLOAT)
    public float indicatorHeight;
    @Prop(optional = true, resType = ResType.FLOAT)
    public float indicatorRatio;
    @Prop(optional = true, resType = ResType.FLOAT)
    public float indicatorMarginBottom;
    /**
     * The indicator is off unless a Builder setter turns it on.
     */
    @Prop(optional = true, resType = ResType.BOOL)
    public boolean indicatorVisible = false;
    /**
     * Defaults to true, and a Builder setter may change it. onLoadStyle then overwrites it
     * whenever the spec supplies a non-null style value.
     */
    @Prop(optional = true, resType = ResType.BOOL)
    public boolean scrollbarEnabled = true;
    /**
     * ResType.NONE means Builder offers only a direct setter for this prop and the four below it,
     * with no Res or Attr variants.
     */
    @Prop(optional = true, resType = ResType.NONE)
    public boolean isRefreshReturn;
    /**
     * The holder object itself is compared with equals and handed unchanged to onMount. Any caller
     * that keeps the same holder sees the instance the mounted view was given.
     */
    @Prop(optional = true, resType = ResType.NONE)
    public ValueHolder<Integer> lastScrollPosition;
    @Prop(optional = true, resType = ResType.NONE)
    public ViewEventListener viewEventListener;
    @Prop(optional = true, resType = ResType.NONE)
    public ScrollEventHandler scrollEventHandler;
    @Prop(optional = true, resType = ResType.NONE)
    public LayoutController layoutController;

    /**
     * Returns the container current at the time of the call. makeShallowCopy gives the copy a new
     * container, so a reference taken from one instance does not follow the copy.
     */
    @Override
    public ComponentLifecycle.StateContainer getStateContainer() {
        return mStateContainer;
    }

    public HorizontalScrollStateContainer mStateContainer = new HorizontalScrollStateContainer();

    /**
     * Written by onBoundsDefined and read by onMount, together with the layoutDirection field
     * below. All three stay null until onBoundsDefined runs and are reset to null by
     * makeShallowCopy.
     */
    public Integer componentHeight;
    public Integer componentWidth;
    public YogaDirection layoutDirection;
    /**
     * Written by onMeasure and read by onBoundsDefined. If onMeasure never ran for this instance,
     * onBoundsDefined receives the initial null values.
     */
    public Integer measuredComponentHeight;
    public Integer measuredComponentWidth;

    /**
     * Keeps up to two idle Builders. create takes one when available and allocates a new one
     * otherwise. release puts a builder back, and when two are already pooled the extra builder is
     * simply not kept.
     */
    public static final Pools.SynchronizedPool<Builder> sBuilderPool = new Pools.SynchronizedPool<>(2);

    /**
     * Returning true makes Litho manage mStateContainer: createInitialState runs for a new
     * component, and transferState runs when an update replaces an existing one.
     */
    @Override
    public boolean hasState() {
        return true;
    }

    /**
     * Number of unmounted view instances Litho may keep for reuse. onCreateMountContent runs only
     * when none of those is free.
     */
    @Override
    public int poolSize() {
        return 3;
    }

    /**
     * Enables onMeasure, so Litho can ask this component for a size instead of relying only on the
     * sizes its parent sets.
     */
    @Override
    public boolean canMeasure() {
        return true;
    }

    /**
     * Tells Litho that mounting depends on the component's bounds. A change in size can therefore
     * lead to a remount even when props are equivalent, which matters because onMount passes
     * componentWidth and componentHeight to the spec.
     */
    @Override
    public boolean isMountSizeDependent() {
        return true;
    }

    /**
     * Litho calls this to decide whether a new instance changes anything. The checks run in order:
     * identity, then class, then a shared id, then each prop, and the first mismatch returns
     * false. Object props need both sides null or the first side's equals to accept the second,
     * and contentProps is compared recursively. The layout result fields are skipped, but the
     * state's childComponentTree is compared.
     */
    @Override
    public boolean isEquivalentTo(final Component o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        HorizontalScroll horizontalScroll = (HorizontalScroll) o;

        // Two instances with the same id count as equivalent here without any of the prop
        // comparisons below.
        if (getId() == horizontalScroll.getId()) {
            return true;
        }

        if (blankAreaClick != horizontalScroll.blankAreaClick) {
            return false;
        }
        if (bounces != horizontalScroll.bounces) {
            return false;
        }
        // A non-null child delegates to its own isEquivalentTo with the other child, which may be
        // null. A null child matches only another null child.
        if ((contentProps != null && !contentProps.isEquivalentTo(horizontalScroll.contentProps)) || (contentProps == null && horizontalScroll.contentProps != null)) {
            return false;
        }
        // Float.compare, unlike ==, treats NaN as equal to NaN and 0.0f as different from -0.0f.
        // For example, indicatorHeight of NaN on both sides passes, while 0.0f against -0.0f
        // returns false.
        if (Float.compare(indicatorHeight, horizontalScroll.indicatorHeight) != 0) {
            return false;
        }
        if (Float.compare(indicatorMarginBottom, horizontalScroll.indicatorMarginBottom) != 0) {
            return false;
        }
        // Colours are plain ints, so an exact match of the packed value is required.
        if (indicatorNormalColor != horizontalScroll.indicatorNormalColor) {
            return false;
        }
        if (Float.compare(indicatorRatio, horizontalScroll.indicatorRatio) != 0) {
            return false;
        }
        if (indicatorSelectedColor != horizontalScroll.indicatorSelectedColor) {
            return false;
        }
        if (indicatorVisible != horizontalScroll.indicatorVisible) {
            return false;
        }
        if (Float.compare(indicatorWidth, horizontalScroll.indicatorWidth) != 0) {
            return false;
        }
        // isRefreshReturn is compared even though it has only a direct setter on Builder.
        if (isRefreshReturn != horizontalScroll.isRefreshReturn) {
            return false;
        }
        // ValueHolder is compared with its own equals, which is identity unless that class
        // overrides it. Two holders with the same integer may still count as different.
        if ((lastScrollPosition != null && !lastScrollPosition.equals(horizontalScroll.lastScrollPosition)) || (lastScrollPosition == null && horizontalScroll.lastScrollPosition != null)) {
            return false;
        }
        if ((layoutController != null && !layoutController.equals(horizontalScroll.layoutController)) || (layoutController == null && horizontalScroll.layoutController != null)) {
            return false;
        }
        if ((scrollEndAction != null && !scrollEndAction.equals(horizontalScroll.scrollEndAction)) || (scrollEndAction == null && horizontalScroll.scrollEndAction != null)) {
            return false;
        }
        // Handler and listener props compare with equals, so separately created handler objects
        // usually make two instances non-equivalent.
        if ((scrollEventHandler != null && !scrollEventHandler.equals(horizontalScroll.scrollEventHandler)) || (scrollEventHandler == null && horizontalScroll.scrollEventHandler != null)) {
            return false;
        }
        if ((scrollFlingMode != null && !scrollFlingMode.equals(horizontalScroll.scrollFlingMode)) || (scrollFlingMode == null && horizontalScroll.scrollFlingMode != null)) {
            return false;
        }
        if ((scrollOnAction != null && !scrollOnAction.equals(horizontalScroll.scrollOnAction)) || (scrollOnAction == null && horizontalScroll.scrollOnAction != null)) {
            return false;
        }
        if ((scrollStartAction != null && !scrollStartAction.equals(horizontalScroll.scrollStartAction)) || (scrollStartAction == null && horizontalScroll.scrollStartAction != null)) {
            return false;
        }
        if ((scrollTransformBaseLine != null && !scrollTransformBaseLine.equals(horizontalScroll.scrollTransformBaseLine)) || (scrollTransformBaseLine == null && horizontalScroll.scrollTransformBaseLine != null)) {
            return false;
        }
        // The margin ints are compared after the string props, so the order of checks only affects
        // which mismatch returns first, not the result.
        if (scrollTransformContainerMargin != horizontalScroll.scrollTransformContainerMargin) {
            return false;
        }
        if (scrollTransformItemMargin != horizontalScroll.scrollTransformItemMargin) {
            return false;
        }
        if (scrollbarEnabled != horizontalScroll.scrollbarEnabled) {
            return false;
        }
        if ((viewEventListener != null && !viewEventListener.equals(horizontalScroll.viewEventListener)) || (viewEventListener == null && horizontalScroll.viewEventListener != null)) {
            return false;
        }
        // State is part of equivalence: two instances with identical props but different child
        // trees are not equivalent.
        if ((mStateContainer.childComponentTree != null && !mStateContainer.childComponentTree.equals(horizontalScroll.mStateContainer.childComponentTree)) || (mStateContainer.childComponentTree == null && horizontalScroll.mStateContainer.childComponentTree != null)) {
            return false;
        }

        return true;
    }

    /**
     * Litho does not create this component's view ahead of mount. The view is made on demand
     * through onCreateMountContent or taken from the pool.
     */
    @Override
    public boolean canPreallocate() {
        return false;
    }

    /**
     * Copies only the five layout results from another instance onto this one, so this instance
     * can mount with that instance's measure and bounds results without rerunning layout. Props
     * and mStateContainer are left untouched. Passing any type other than HorizontalScroll fails
     * the cast with ClassCastException.
     */
    @Override
    public void copyInterStageImpl(final Component component) {
        HorizontalScroll next = (HorizontalScroll) component;

        this.componentHeight = next.componentHeight;
        this.componentWidth = next.componentWidth;
        this.layoutDirection = next.layoutDirection;
        this.measuredComponentHeight = next.measuredComponentHeight;
        this.measuredComponentWidth = next.measuredComponentWidth;

    }

    /**
     * When PatchProxy.isSupport accepts the empty argument array, this receiver,
     * changeQuickRedirect and the method key, the result comes from PatchProxy.accessDispatch and
     * the body below does not run. Otherwise the copy is built locally.
     */
    @Override
    public HorizontalScroll makeShallowCopy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5a71799c5fb8d9c4604d3bb634a8b9d1", 4611686018427387904L)) {
            return (HorizontalScroll) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5a71799c5fb8d9c4604d3bb634a8b9d1");
        } else {
            // Start from the base copy of all field values, then detach the parts that must not be
            // shared. The child gets its own shallow copy, so setting its fields on the copy does
            // not change this instance's child object.
            HorizontalScroll nextComponent = (HorizontalScroll) super.makeShallowCopy();
            nextComponent.contentProps = nextComponent.contentProps != null ? nextComponent.contentProps.makeShallowCopy() : null;
            // Clearing the layout results forces the copy to get fresh values from onMeasure and
            // onBoundsDefined, or from copyInterStageImpl, rather than reusing this instance's
            // numbers.
            nextComponent.componentHeight = null;
            nextComponent.componentWidth = null;
            nextComponent.layoutDirection = null;
            nextComponent.measuredComponentHeight = null;
            nextComponent.measuredComponentWidth = null;
            // A new, empty container keeps the copy from sharing or overwriting this instance's
            // childComponentTree. Litho fills it later through createInitialState or
            // transferState.
            nextComponent.mStateContainer = new HorizontalScrollStateContainer();

            return nextComponent;
        }
    }

    /**
     * The Output comes from the component's pool and starts empty. The spec sets it only if the
     * style supplies a value. A null result leaves scrollbarEnabled as the builder or default left
     * it.
     */
    @Override
    public void onLoadStyle(ComponentContext componentContext) {
        Output scrollbarEnabledOutput = acquireOutput();
        HorizontalScrollSpec.onLoadStyle(componentContext, scrollbarEnabledOutput);
        if (scrollbarEnabledOutput.get() != null) {
            // A non-null style value replaces any value the Builder set, and the spec must put a
            // Boolean in the Output or this cast fails.
            scrollbarEnabled = (Boolean) scrollbarEnabledOutput.get();
        }
        // The Output is released only after its value has been read, because a released Output may
        // be handed to another caller and reset.
        releaseOutput(scrollbarEnabledOutput);
    }

    /**
     * i and i1 are the width and height measure specs from Litho. The spec fills size using the
     * child component and the current child tree from state, and also reports measured width and
     * height through two Outputs. Those values are cached for onBoundsDefined.
     */
    @Override
    public void onMeasure(ComponentContext componentContext, ComponentLayout componentLayout, int i, int i1, Size size) {
        Output measuredWidthOutput = acquireOutput();
        Output measuredHeightOutput = acquireOutput();
        HorizontalScrollSpec.onMeasure(componentContext, componentLayout, i, i1, size, contentProps,
                mStateContainer.childComponentTree, measuredWidthOutput, measuredHeightOutput);
        // Each Output is read before it is released, for the same reuse reason as in onLoadStyle.
        // The Integer casts require the spec to store Integer values or leave them null.
        measuredComponentWidth = (Integer) measuredWidthOutput.get();
        releaseOutput(measuredWidthOutput);
        measuredComponentHeight = (Integer) measuredHeightOutput.get();
        releaseOutput(measuredHeightOutput);
    }

    /**
     * Runs after layout has fixed this component's bounds. It passes the values cached by
     * onMeasure, which are null if onMeasure did not run, and gets the final width, height and
     * layout direction back for onMount.
     */
    @Override
    public void onBoundsDefined(final ComponentContext componentContext, final ComponentLayout componentLayout) {
        Output widthOutput = acquireOutput();
        Output heightOutput = acquireOutput();
        Output directionOutput = acquireOutput();
        HorizontalScrollSpec.onBoundsDefined(componentContext, componentLayout, contentProps,
                mStateContainer.childComponentTree, measuredComponentWidth, measuredComponentHeight, widthOutput,
                heightOutput, directionOutput);
        // The three results overwrite whatever copyInterStageImpl may have copied in earlier, so
        // the latest bounds pass wins.
        componentWidth = (Integer) widthOutput.get();
        releaseOutput(widthOutput);
        componentHeight = (Integer) heightOutput.get();
        releaseOutput(heightOutput);
        layoutDirection = (YogaDirection) directionOutput.get();
        releaseOutput(directionOutput);
    }

    /**
     * Called only when the mount pool has no free view. The returned object must be a
     * HorizontalScrollerIndictatorViewForLitho, because onMount and onUnmount cast it to that
     * type.
     */
    @Override
    public Object onCreateMountContent(ComponentContext context) {
        return HorizontalScrollSpec.onCreateMountContent(context);
    }

    /**
     * Passes all twenty-three props, the child tree from state and the three bounds results to the
     * spec as positional arguments, so their order must match the spec's parameter list exactly.
     * If onBoundsDefined never ran for this instance, componentWidth, componentHeight and
     * layoutDirection arrive as null.
     */
    @Override
    public void onMount(ComponentContext componentContext, Object mountedContent) {
        HorizontalScrollSpec.onMount(componentContext, (HorizontalScrollerIndictatorViewForLitho) mountedContent,
                scrollbarEnabled, indicatorVisible, blankAreaClick, bounces, indicatorNormalColor,
                indicatorSelectedColor, indicatorWidth, indicatorHeight, indicatorRatio, indicatorMarginBottom,
                layoutController, scrollEventHandler, scrollStartAction, scrollOnAction, scrollEndAction,
                scrollTransformBaseLine, scrollFlingMode, scrollTransformItemMargin, scrollTransformContainerMargin,
                viewEventListener, isRefreshReturn, lastScrollPosition, mStateContainer.childComponentTree,
                componentWidth, componentHeight, layoutDirection);
    }

    /**
     * The same view object may later be remounted for another HorizontalScroll instance, since
     * Litho pools up to poolSize views.
     */
    @Override
    public void onUnmount(ComponentContext componentContext, Object mountedContent) {
        HorizontalScrollSpec.onUnmount(componentContext, (HorizontalScrollerIndictatorViewForLitho) mountedContent);
    }

    /**
     * The StateValue starts empty and the spec decides whether to put a tree in it. If it does
     * not, childComponentTree stays null and later mounts receive null. For an updated component
     * Litho calls transferState instead.
     */
    @Override
    public void createInitialState(ComponentContext componentContext) {
        StateValue<ComponentTree> childComponentTree = new StateValue<>();
        HorizontalScrollSpec.onCreateInitialState(componentContext, childComponentTree, contentProps);
        mStateContainer.childComponentTree = childComponentTree.get();
    }

    /**
     * VIEW tells Litho the mount content is an Android View, matching the view returned by
     * onCreateMountContent and the casts in onMount and onUnmount.
     */
    @Override
    public ComponentLifecycle.MountType getMountType() {
        return ComponentLifecycle.MountType.VIEW;
    }

    /**
     * Moves the previous instance's child tree into this instance's container, so an update reuses
     * the same ComponentTree instead of building a new one. The cast assumes the container came
     * from a HorizontalScroll, which is what Litho passes when it replaces this component.
     */
    @Override
    public void transferState(ComponentContext componentContext, ComponentLifecycle.StateContainer stateContainer) {
        HorizontalScrollStateContainer previousStateContainer = (HorizontalScrollStateContainer) stateContainer;
        mStateContainer.childComponentTree = previousStateContainer.childComponentTree;
    }

    /**
     * The fixed name Litho reports for this component type, unaffected by props or instance.
     */
    @Override
    public String getSimpleName() {
        return "HorizontalScroll";
    }

    /**
     * Static entry point: the redirect check passes a null receiver and the static flag true. When
     * not redirected, it delegates to the three-argument form with both measure specs set to 0.
     */
    public static Builder create(ComponentContext context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "529f8d97803bb1ce3e039090dfc239e5", 4611686018427387904L)) {
            return (Builder) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "529f8d97803bb1ce3e039090dfc239e5");
        } else {
            return create(context, 0, 0);
        }
    }

    /**
     * Takes a pooled Builder or makes one when the pool is empty, then binds it to a brand-new
     * HorizontalScroll. Each call therefore yields a fresh component even when the Builder object
     * itself is reused.
     */
    public static Builder create(ComponentContext context, int widthSpec, int heightSpec) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(widthSpec), new Integer(heightSpec)}, null, changeQuickRedirect, true, "02b3049665f7b3f7f453d39c769570b7", 4611686018427387904L)) {
            return (Builder) PatchProxy.accessDispatch(new Object[]{context, new Integer(widthSpec), new Integer(heightSpec)}, null, changeQuickRedirect, true, "02b3049665f7b3f7f453d39c769570b7");
        } else {
            Builder builder = sBuilderPool.acquire();
            if (builder == null) {
                builder = new Builder();
            }
            builder.init(context, widthSpec, heightSpec, new HorizontalScroll());
            return builder;
        }
    }

    /**
     * The container type that Litho receives from getStateContainer and hands back to
     * transferState. It carries only the child tree.
     */
    @VisibleForTesting(otherwise = 2)
    static class HorizontalScrollStateContainer implements ComponentLifecycle.StateContainer {
        public static ChangeQuickRedirect changeQuickRedirect;
        @State
        public ComponentTree childComponentTree;

        public HorizontalScrollStateContainer() {
        }
    }

    /**
     * Lifecycle: create supplies and initialises a Builder, setters write straight into
     * mHorizontalScroll, and build checks required props, then releases the Builder back to
     * sBuilderPool. A Builder used after build would act on a null component, because release
     * clears mHorizontalScroll.
     */
    public static class Builder extends Component.Builder<Builder> {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Bit positions in mRequired line up with this array: bit 0 stands for "contentProps".
         * With a count of 1, checkArgs examines only that one bit.
         */
        public static final String[] REQUIRED_PROPS_NAMES = new String[]{"contentProps"};
        public static final int REQUIRED_PROPS_COUNT = 1;
        /**
         * Both references are set by init and cleared by release, so they are only valid between
         * create and build.
         */
        public ComponentContext mContext;
        public HorizontalScroll mHorizontalScroll;
        /**
         * Allocated once per Builder in the constructor and cleared in init, so flags from a
         * previous use of a pooled Builder do not carry over.
         */
        public BitSet mRequired;

        /**
         * Runs only when create finds the pool empty. In the local path it allocates mRequired
         * with room for REQUIRED_PROPS_COUNT bits.
         */
        public Builder() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a840f61d4261d80635c41320f6a3c3d1", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a840f61d4261d80635c41320f6a3c3d1");
            } else {
                mRequired = new BitSet(REQUIRED_PROPS_COUNT);
            }
        }

        /**
         * Binds this Builder to one new component and records the measure specs through the base
         * init. Example: a pooled Builder that last built a component with contentProps has bit 0
         * set, and clear() resets it so the next build again requires contentProps.
         */
        private void init(ComponentContext context, int widthSpec, int heightSpec, HorizontalScroll horizontalScroll) {
            if (PatchProxy.isSupport(new Object[]{context, new Integer(widthSpec), new Integer(heightSpec), horizontalScroll}, this, changeQuickRedirect, false, "a8d38b11ba85db8b661f786bbc613f09", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{context, new Integer(widthSpec), new Integer(heightSpec), horizontalScroll}, this, changeQuickRedirect, false, "a8d38b11ba85db8b661f786bbc613f09");
            } else {
                super.init(context, widthSpec, heightSpec, horizontalScroll);
                mHorizontalScroll = horizontalScroll;
                mContext = context;
                mRequired.clear();
            }
        }

        /**
         * Stores a shallow copy so the caller's own instance is not the one this component holds.
         * A null argument is stored as null, yet bit 0 is still set, so build accepts it.
         */
        public Builder contentProps(Component contentProps) {
            if (PatchProxy.isSupport(new Object[]{contentProps}, this, changeQuickRedirect, false, "2b68d07ca0398c64eb5c61faebeda30a", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{contentProps}, this, changeQuickRedirect, false, "2b68d07ca0398c64eb5c61faebeda30a");
            } else {
                mHorizontalScroll.contentProps = contentProps == null ? null : contentProps.makeShallowCopy();
                mRequired.set(0);
                return this;
            }
        }

        /**
         * Builds the supplied builder and stores the resulting component, so that builder is
         * consumed by this call. The argument must be non-null, because build() is called on it
         * directly.
         */
        public Builder contentProps(Component.Builder<?> contentPropsBuilder) {
            if (PatchProxy.isSupport(new Object[]{contentPropsBuilder}, this, changeQuickRedirect, false, "de73f28bf52f4902a7437f026aaf6c6f", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{contentPropsBuilder}, this, changeQuickRedirect, false, "de73f28bf52f4902a7437f026aaf6c6f");
            } else {
                mHorizontalScroll.contentProps = contentPropsBuilder.build();
                mRequired.set(0);
                return this;
            }
        }

        /**
         * Plain setters such as this one skip the PatchProxy check and simply assign the field. A
         * null value is allowed and is stored as null.
         */
        public Builder scrollOnAction(String scrollOnAction) {
            mHorizontalScroll.scrollOnAction = scrollOnAction;
            return this;
        }

        /**
         * Resolves the string resource through the builder's context resources at call time. A
         * later change to the resource does not affect this component.
         */
        public Builder scrollOnActionRes(@StringRes int resId) {
            if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "b8c53d25dcb2eda822c42eeacbd8c5fc", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "b8c53d25dcb2eda822c42eeacbd8c5fc");
            } else {
                this.mHorizontalScroll.scrollOnAction = resolveStringRes(resId);
                return this;
            }
        }

        /**
         * Formats the string resource with formatArgs before storing it, so the stored value is
         * the finished string.
         */
        public Builder scrollOnActionRes(@StringRes int resId, Object... formatArgs) {
            if (PatchProxy.isSupport(new Object[]{new Integer(resId), formatArgs}, this, changeQuickRedirect, false, "2f8f3106da00e87586d7735474ef76a0", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Integer(resId), formatArgs}, this, changeQuickRedirect, false, "2f8f3106da00e87586d7735474ef76a0");
            } else {
                this.mHorizontalScroll.scrollOnAction = resolveStringRes(resId, formatArgs);
                return this;
            }
        }

        /**
         * Reads the string from the current theme attribute and falls back to defaultResId when
         * the theme does not resolve the attribute.
         */
        public Builder scrollOnActionAttr(@AttrRes int resId, @StringRes int defaultResId) {
            if (PatchProxy.isSupport(new Object[]{new Integer(resId), new Integer(defaultResId)}, this, changeQuickRedirect, false, "684032242e730bdefc4c17bc14108bf5", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Integer(resId), new Integer(defaultResId)}, this, changeQuickRedirect, false, "684032242e730bdefc4c17bc14108bf5");
            } else {
                this.mHorizontalScroll.scrollOnAction = resolveStringAttr(resId, defaultResId);
                return this;
            }
        }

        /**
         * Same theme lookup with 0 passed as the fallback resource id, so there is no resource to
         * fall back on when the attribute is absent.
         */
        public Builder scrollOnActionAttr(@AttrRes int resId) {
            if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "32f5c6fcfeb456f76e4343f8aeecba86", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "32f5c6fcfeb456f76e4343f8aeecba86");
            } else {
                this.mHorizontalScroll.scrollOnAction = resolveStringAttr(resId, 0);
                return this;
            }
        }

        /**
         * scrollStartAction has the same four resolution forms as scrollOnAction: plain, resource,
         * formatted resource and theme attribute with or without a fallback.
         */
        public Builder scrollStartAction(String scrollStartAction) {
            mHorizontalScroll.scrollStartAction = scrollStartAction;
            return this;
        }

        public Builder scrollStartActionRes(@StringRes int resId) {
            if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "e32a12268a023563db25eb836b08e3b0", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "e32a12268a023563db25eb836b08e3b0");
            } else {
                this.mHorizontalScroll.scrollStartAction = resolveStringRes(resId);
                return this;
            }
        }

        public Builder scrollStartActionRes(@StringRes int resId, Object... formatArgs) {
            if (PatchProxy.isSupport(new Object[]{new Integer(resId), formatArgs}, this, changeQuickRedirect, false, "b192a5af3573c5a70ce3d28063ee80d3", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Integer(resId), formatArgs}, this, changeQuickRedirect, false, "b192a5af3573c5a70ce3d28063ee80d3");
            } else {
                this.mHorizontalScroll.scrollStartAction = resolveStringRes(resId, formatArgs);
                return this;
            }
        }

        public Builder scrollStartActionAttr(@AttrRes int resId, @StringRes int defaultResId) {
            if (PatchProxy.isSupport(new Object[]{new Integer(resId), new Integer(defaultResId)}, this, changeQuickRedirect, false, "138bfd1ff2171d77e7078d25ed93e494", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Integer(resId), new Integer(defaultResId)}, this, changeQuickRedirect, false, "138bfd1ff2171d77e7078d25ed93e494");
            } else {
                this.mHorizontalScroll.scrollStartAction = resolveStringAttr(resId, defaultResId);
                return this;
            }
        }

        public Builder scrollStartActionAttr(@AttrRes int resId) {
            if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "915b898cf75893970bf24079da381f5f", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "915b898cf75893970bf24079da381f5f");
            } else {
                this.mHorizontalScroll.scrollStartAction = resolveStringAttr(resId, 0);
                return this;
            }
        }

        /**
         * scrollEndAction follows the same pattern. Only the target field differs from the two
         * action setters above.
         */
        public Builder scrollEndAction(String scrollEndAction) {
            mHorizontalScroll.scrollEndAction = scrollEndAction;
            return this;
        }

        public Builder scrollEndActionRes(@StringRes int resId) {
            if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "8fd7363d2f72a479bf238316c81a3144", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "8fd7363d2f72a479bf238316c81a3144");
            } else {
                this.mHorizontalScroll.scrollEndAction = resolveStringRes(resId);
                return this;
            }
        }

        public Builder scrollEndActionRes(@StringRes int resId, Object... formatArgs) {
            if (PatchProxy.isSupport(new Object[]{new Integer(resId), formatArgs}, this, changeQuickRedirect, false, "805db75a22cea2921faea5db4786caa0", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Integer(resId), formatArgs}, this, changeQuickRedirect, false, "805db75a22cea2921faea5db4786caa0");
            } else {
                this.mHorizontalScroll.scrollEndAction = resolveStringRes(resId, formatArgs);
                return this;
            }
        }

        public Builder scrollEndActionAttr(@AttrRes int resId, @StringRes int defaultResId) {
            if (PatchProxy.isSupport(new Object[]{new Integer(resId), new Integer(defaultResId)}, this, changeQuickRedirect, false, "78a42d4b645860fd73045fada736f12d", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Integer(resId), new Integer(defaultResId)}, this, changeQuickRedirect, false, "78a42d4b645860fd73045fada736f12d");
            } else {
                this.mHorizontalScroll.scrollEndAction = resolveStringAttr(resId, defaultResId);
                return this;
            }
        }

        public Builder scrollEndActionAttr(@AttrRes int resId) {
            if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "c6bd8cc5b7c2d4a1a9d4a3d206c0eecd", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "c6bd8cc5b7c2d4a1a9d4a3d206c0eecd");
            } else {
                this.mHorizontalScroll.scrollEndAction = resolveStringAttr(resId, 0);
                return this;
            }
        }

        /**
         * The baseline value is stored as an unparsed string. Any interpretation happens in
         * HorizontalScrollSpec.onMount.
         */
        public Builder scrollTransformBaseLine(String scrollTransformBaseLine) {
            mHorizontalScroll.scrollTransformBaseLine = scrollTransformBaseLine;
            return this;
        }

        public Builder scrollTransformBaseLineRes(@StringRes int resId) {
            if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "99f7444852ddee43ec35ec36c7e32bfa", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "99f7444852ddee43ec35ec36c7e32bfa");
            } else {
                this.mHorizontalScroll.scrollTransformBaseLine = resolveStringRes(resId);
                return this;
            }
        }

        public Builder scrollTransformBaseLineRes(@StringRes int resId, Object... formatArgs) {
            if (PatchProxy.isSupport(new Object[]{new Integer(resId), formatArgs}, this, changeQuickRedirect, false, "698993aefdafbabcac272ca9b6c22e33", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Integer(resId), formatArgs}, this, changeQuickRedirect, false, "698993aefdafbabcac272ca9b6c22e33");
            } else {
                this.mHorizontalScroll.scrollTransformBaseLine = resolveStringRes(resId, formatArgs);
                return this;
            }
        }

        public Builder scrollTransformBaseLineAttr(@AttrRes int resId, @StringRes int defaultResId) {
            if (PatchProxy.isSupport(new Object[]{new Integer(resId), new Integer(defaultResId)}, this, changeQuickRedirect, false, "b18c31cab5679b5f8caf2945191c7bf8", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Integer(resId), new Integer(defaultResId)}, this, changeQuickRedirect, false, "b18c31cab5679b5f8caf2945191c7bf8");
            } else {
                this.mHorizontalScroll.scrollTransformBaseLine = resolveStringAttr(resId, defaultResId);
                return this;
            }
        }

        public Builder scrollTransformBaseLineAttr(@AttrRes int resId) {
            if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "747d793b940dc29d362015bc7f67714f", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "747d793b940dc29d362015bc7f67714f");
            } else {
                this.mHorizontalScroll.scrollTransformBaseLine = resolveStringAttr(resId, 0);
                return this;
            }
        }

        /**
         * The fling mode is likewise kept as a raw string and only forwarded at mount time.
         */
        public Builder scrollFlingMode(String scrollFlingMode) {
            mHorizontalScroll.scrollFlingMode = scrollFlingMode;
            return this;
        }

        public Builder scrollFlingModeRes(@StringRes int resId) {
            if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "7dc9bb3dee6e21d1d5c37840b6f5e3ef", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "7dc9bb3dee6e21d1d5c37840b6f5e3ef");
            } else {
                this.mHorizontalScroll.scrollFlingMode = resolveStringRes(resId);
                return this;
            }
        }

        public Builder scrollFlingModeRes(@StringRes int resId, Object... formatArgs) {
            if (PatchProxy.isSupport(new Object[]{new Integer(resId), formatArgs}, this, changeQuickRedirect, false, "360d55f531bff3c350a011cd1228777b", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Integer(resId), formatArgs}, this, changeQuickRedirect, false, "360d55f531bff3c350a011cd1228777b");
            } else {
                this.mHorizontalScroll.scrollFlingMode = resolveStringRes(resId, formatArgs);
                return this;
            }
        }

        public Builder scrollFlingModeAttr(@AttrRes int resId, @StringRes int defaultResId) {
            if (PatchProxy.isSupport(new Object[]{new Integer(resId), new Integer(defaultResId)}, this, changeQuickRedirect, false, "67e917e1b6c21ef1495326762a7824d1", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Integer(resId), new Integer(defaultResId)}, this, changeQuickRedirect, false, "67e917e1b6c21ef1495326762a7824d1");
            } else {
                this.mHorizontalScroll.scrollFlingMode = resolveStringAttr(resId, defaultResId);
                return this;
            }
        }

        public Builder scrollFlingModeAttr(@AttrRes int resId) {
            if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "9322d8f2a927d00f51fc2fe9bac74ed7", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "9322d8f2a927d00f51fc2fe9bac74ed7");
            } else {
                this.mHorizontalScroll.scrollFlingMode = resolveStringAttr(resId, 0);
                return this;
            }
        }

        /**
         * Int props have no formatted variant. The Res form reads an integer resource and the Attr
         * forms resolve a theme attribute to an int.
         */
        public Builder scrollTransformItemMargin(int scrollTransformItemMargin) {
            mHorizontalScroll.scrollTransformItemMargin = scrollTransformItemMargin;
            return this;
        }

        public Builder scrollTransformItemMarginRes(@IntegerRes int resId) {
            if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "c9300e8d19b43b4128b799ec7dcd340a", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "c9300e8d19b43b4128b799ec7dcd340a");
            } else {
                this.mHorizontalScroll.scrollTransformItemMargin = resolveIntRes(resId);
                return this;
            }
        }

        public Builder scrollTransformItemMarginAttr(@AttrRes int resId, @IntegerRes int defaultResId) {
            if (PatchProxy.isSupport(new Object[]{new Integer(resId), new Integer(defaultResId)}, this, changeQuickRedirect, false, "fb9d940e5c3a2aa4622f87de2808a9e7", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Integer(resId), new Integer(defaultResId)}, this, changeQuickRedirect, false, "fb9d940e5c3a2aa4622f87de2808a9e7");
            } else {
                this.mHorizontalScroll.scrollTransformItemMargin = resolveIntAttr(resId, defaultResId);
                return this;
            }
        }

        public Builder scrollTransformItemMarginAttr(@AttrRes int resId) {
            if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "ba118535168cb300e3dfb6677dafd198", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "ba118535168cb300e3dfb6677dafd198");
            } else {
                this.mHorizontalScroll.scrollTransformItemMargin = resolveIntAttr(resId, 0);
                return this;
            }
        }

        /**
         * The container margin uses the same int resolution paths as the item margin above.
         */
        public Builder scrollTransformContainerMargin(int scrollTransformContainerMargin) {
            mHorizontalScroll.scrollTransformContainerMargin = scrollTransformContainerMargin;
            return this;
        }

        public Builder scrollTransformContainerMarginRes(@IntegerRes int resId) {
            if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "ef4aa43c624883ae6fd33c17fa61cabf", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "ef4aa43c624883ae6fd33c17fa61cabf");
            } else {
                this.mHorizontalScroll.scrollTransformContainerMargin = resolveIntRes(resId);
                return this;
            }
        }

        public Builder scrollTransformContainerMarginAttr(@AttrRes int resId, @IntegerRes int defaultResId) {
            if (PatchProxy.isSupport(new Object[]{new Integer(resId), new Integer(defaultResId)}, this, changeQuickRedirect, false, "22648a0d99382f1531b04ad9575b9266", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Integer(resId), new Integer(defaultResId)}, this, changeQuickRedirect, false, "22648a0d99382f1531b04ad9575b9266");
            } else {
                this.mHorizontalScroll.scrollTransformContainerMargin = resolveIntAttr(resId, defaultResId);
                return this;
            }
        }

        public Builder scrollTransformContainerMarginAttr(@AttrRes int resId) {
            if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "2e6366b258398dff409d4062ff620fcd", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "2e6366b258398dff409d4062ff620fcd");
            } else {
                this.mHorizontalScroll.scrollTransformContainerMargin = resolveIntAttr(resId, 0);
                return this;
            }
        }

        /**
         * The boolean forms read a bool resource or a theme attribute. The one-argument Attr
         * variant passes 0 as its fallback resource id.
         */
        public Builder blankAreaClick(boolean blankAreaClick) {
            mHorizontalScroll.blankAreaClick = blankAreaClick;
            return this;
        }

        public Builder blankAreaClickRes(@BoolRes int resId) {
            if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "655bf5288a9a32e494ab03d743c4e9a6", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "655bf5288a9a32e494ab03d743c4e9a6");
            } else {
                this.mHorizontalScroll.blankAreaClick = resolveBoolRes(resId);
                return this;
            }
        }

        public Builder blankAreaClickAttr(@AttrRes int resId, @BoolRes int defaultResId) {
            if (PatchProxy.isSupport(new Object[]{new Integer(resId), new Integer(defaultResId)}, this, changeQuickRedirect, false, "8386bab05bb4659aa477caa15ec94d7f", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Integer(resId), new Integer(defaultResId)}, this, changeQuickRedirect, false, "8386bab05bb4659aa477caa15ec94d7f");
            } else {
                this.mHorizontalScroll.blankAreaClick = resolveBoolAttr(resId, defaultResId);
                return this;
            }
        }

        public Builder blankAreaClickAttr(@AttrRes int resId) {
            if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "142a5605ff617a7cf5493431eeeb59f7", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "142a5605ff617a7cf5493431eeeb59f7");
            } else {
                this.mHorizontalScroll.blankAreaClick = resolveBoolAttr(resId, 0);
                return this;
            }
        }

        /**
         * bounces mirrors blankAreaClick's setter set and stays false unless one of these runs.
         */
        public Builder bounces(boolean bounces) {
            mHorizontalScroll.bounces = bounces;
            return this;
        }

        public Builder bouncesRes(@BoolRes int resId) {
            if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "e1f56adf7842d66dc2336e3a5fd07db8", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "e1f56adf7842d66dc2336e3a5fd07db8");
            } else {
                this.mHorizontalScroll.bounces = resolveBoolRes(resId);
                return this;
            }
        }

        public Builder bouncesAttr(@AttrRes int resId, @BoolRes int defaultResId) {
            if (PatchProxy.isSupport(new Object[]{new Integer(resId), new Integer(defaultResId)}, this, changeQuickRedirect, false, "1a6ee9fb8a69d7f052594b8d2c8f1f3d", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Integer(resId), new Integer(defaultResId)}, this, changeQuickRedirect, false, "1a6ee9fb8a69d7f052594b8d2c8f1f3d");
            } else {
                this.mHorizontalScroll.bounces = resolveBoolAttr(resId, defaultResId);
                return this;
            }
        }

        public Builder bouncesAttr(@AttrRes int resId) {
            if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "33dd1890b1c6ca0d5d9c80efb94876cd", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "33dd1890b1c6ca0d5d9c80efb94876cd");
            } else {
                this.mHorizontalScroll.bounces = resolveBoolAttr(resId, 0);
                return this;
            }
        }

        public Builder indicatorNormalColor(int indicatorNormalColor) {
            mHorizontalScroll.indicatorNormalColor = indicatorNormalColor;
            return this;
        }

        public Builder indicatorNormalColorRes(@IntegerRes int resId) {
            if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "ec40733e3a20c5e294a641dd54d0dd4c", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "ec40733e3a20c5e294a641dd54d0dd4c");
            } else {
                this.mHorizontalScroll.indicatorNormalColor = resolveIntRes(resId);
                return this;
            }
        }

        public Builder indicatorNormalColorAttr(@AttrRes int resId, @IntegerRes int defaultResId) {
            if (PatchProxy.isSupport(new Object[]{new Integer(resId), new Integer(defaultResId)}, this, changeQuickRedirect, false, "14f7386ee3a26efe40f8fc1e5d193bdf", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Integer(resId), new Integer(defaultResId)}, this, changeQuickRedirect, false, "14f7386ee3a26efe40f8fc1e5d193bdf");
            } else {
                this.mHorizontalScroll.indicatorNormalColor = resolveIntAttr(resId, defaultResId);
                return this;
            }
        }

        public Builder indicatorNormalColorAttr(@AttrRes int resId) {
            if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "eaea9c3b5a43033e902ecdf7a9be7d45", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "eaea9c3b5a43033e902ecdf7a9be7d45");
            } else {
                this.mHorizontalScroll.indicatorNormalColor = resolveIntAttr(resId, 0);
                return this;
            }
        }

        /**
         * Same integer-resource path as the normal colour, writing the selected-state colour
         * instead.
         */
        public Builder indicatorSelectedColor(int indicatorSelectedColor) {
            mHorizontalScroll.indicatorSelectedColor = indicatorSelectedColor;
            return this;
        }

        public Builder indicatorSelectedColorRes(@IntegerRes int resId) {
            if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "529712ab55fd2373599ea6f881d1adea", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "529712ab55fd2373599ea6f881d1adea");
            } else {
                this.mHorizontalScroll.indicatorSelectedColor = resolveIntRes(resId);
                return this;
            }
        }

        public Builder indicatorSelectedColorAttr(@AttrRes int resId, @IntegerRes int defaultResId) {
            if (PatchProxy.isSupport(new Object[]{new Integer(resId), new Integer(defaultResId)}, this, changeQuickRedirect, false, "1682f2764fee67ed1a4193d934c75ca6", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Integer(resId), new Integer(defaultResId)}, this, changeQuickRedirect, false, "1682f2764fee67ed1a4193d934c75ca6");
            } else {
                this.mHorizontalScroll.indicatorSelectedColor = resolveIntAttr(resId, defaultResId);
                return this;
            }
        }

        public Builder indicatorSelectedColorAttr(@AttrRes int resId) {
            if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "c6e12dd59f489ce47fe3e9cf3d6304e9", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "c6e12dd59f489ce47fe3e9cf3d6304e9");
            } else {
                this.mHorizontalScroll.indicatorSelectedColor = resolveIntAttr(resId, 0);
                return this;
            }
        }

        public Builder indicatorWidth(float indicatorWidth) {
            mHorizontalScroll.indicatorWidth = indicatorWidth;
            return this;
        }

        public Builder indicatorWidthRes(@DimenRes int resId) {
            if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "5a9ad31d49fdce915588d1742f756758", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "5a9ad31d49fdce915588d1742f756758");
            } else {
                this.mHorizontalScroll.indicatorWidth = resolveFloatRes(resId);
                return this;
            }
        }

        public Builder indicatorWidthAttr(@AttrRes int resId, @DimenRes int defaultResId) {
            if (PatchProxy.isSupport(new Object[]{new Integer(resId), new Integer(defaultResId)}, this, changeQuickRedirect, false, "4a1907bbec7588799f67dafbc32841c9", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Integer(resId), new Integer(defaultResId)}, this, changeQuickRedirect, false, "4a1907bbec7588799f67dafbc32841c9");
            } else {
                this.mHorizontalScroll.indicatorWidth = resolveFloatAttr(resId, defaultResId);
                return this;
            }
        }

        public Builder indicatorWidthAttr(@AttrRes int resId) {
            if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "e882f1b71d842edd34c017a0072b0499", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "e882f1b71d842edd34c017a0072b0499");
            } else {
                this.mHorizontalScroll.indicatorWidth = resolveFloatAttr(resId, 0);
                return this;
            }
        }

        public Builder indicatorHeight(float indicatorHeight) {
            mHorizontalScroll.indicatorHeight = indicatorHeight;
            return this;
        }

        public Builder indicatorHeightRes(@DimenRes int resId) {
            if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "9a4a30649d8a785ee6c371a042fb7a7b", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "9a4a30649d8a785ee6c371a042fb7a7b");
            } else {
                this.mHorizontalScroll.indicatorHeight = resolveFloatRes(resId);
                return this;
            }
        }

        public Builder indicatorHeightAttr(@AttrRes int resId, @DimenRes int defaultResId) {
            if (PatchProxy.isSupport(new Object[]{new Integer(resId), new Integer(defaultResId)}, this, changeQuickRedirect, false, "a35b226f9ddf2a8e64aa9f17c4c3f8d4", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Integer(resId), new Integer(defaultResId)}, this, changeQuickRedirect, false, "a35b226f9ddf2a8e64aa9f17c4c3f8d4");
            } else {
                this.mHorizontalScroll.indicatorHeight = resolveFloatAttr(resId, defaultResId);
                return this;
            }
        }

        public Builder indicatorHeightAttr(@AttrRes int resId) {
            if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "c63d4c6b2516c1e2cb4542cc92e52e56", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "c63d4c6b2516c1e2cb4542cc92e52e56");
            } else {
                this.mHorizontalScroll.indicatorHeight = resolveFloatAttr(resId, 0);
                return this;
            }
        }

        /**
         * The ratio shares the dimension-resource path of the other indicator floats even though
         * it is a ratio, so a resource used here is read as a float by resolveFloatRes.
         */
        public Builder indicatorRatio(float indicatorRatio) {
            mHorizontalScroll.indicatorRatio = indicatorRatio;
            return this;
        }

        public Builder indicatorRatioRes(@DimenRes int resId) {
            if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "1f038b0a00f875c01da30676947d611f", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "1f038b0a00f875c01da30676947d611f");
            } else {
                this.mHorizontalScroll.indicatorRatio = resolveFloatRes(resId);
                return this;
            }
        }

        public Builder indicatorRatioAttr(@AttrRes int resId, @DimenRes int defaultResId) {
            if (PatchProxy.isSupport(new Object[]{new Integer(resId), new Integer(defaultResId)}, this, changeQuickRedirect, false, "5c3867d1ed42e2b08f136adcc2f2b759", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Integer(resId), new Integer(defaultResId)}, this, changeQuickRedirect, false, "5c3867d1ed42e2b08f136adcc2f2b759");
            } else {
                this.mHorizontalScroll.indicatorRatio = resolveFloatAttr(resId, defaultResId);
                return this;
            }
        }

        public Builder indicatorRatioAttr(@AttrRes int resId) {
            if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "82cfc031bda71dde371430b09d5a85aa", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "82cfc031bda71dde371430b09d5a85aa");
            } else {
                this.mHorizontalScroll.indicatorRatio = resolveFloatAttr(resId, 0);
                return this;
            }
        }

        /**
         * The bottom margin resolves like the indicator width and height. Its default stays 0f
         * when unset.
         */
        public Builder indicatorMarginBottom(float indicatorMarginBottom) {
            mHorizontalScroll.indicatorMarginBottom = indicatorMarginBottom;
            return this;
        }

        public Builder indicatorMarginBottomRes(@DimenRes int resId) {
            if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "1d9002d679ebb60a551c11ddb2dcf01e", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "1d9002d679ebb60a551c11ddb2dcf01e");
            } else {
                this.mHorizontalScroll.indicatorMarginBottom = resolveFloatRes(resId);
                return this;
            }
        }

        public Builder indicatorMarginBottomAttr(@AttrRes int resId, @DimenRes int defaultResId) {
            if (PatchProxy.isSupport(new Object[]{new Integer(resId), new Integer(defaultResId)}, this, changeQuickRedirect, false, "6707580b862c37c35765beeba33c6d6d", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Integer(resId), new Integer(defaultResId)}, this, changeQuickRedirect, false, "6707580b862c37c35765beeba33c6d6d");
            } else {
                this.mHorizontalScroll.indicatorMarginBottom = resolveFloatAttr(resId, defaultResId);
                return this;
            }
        }

        public Builder indicatorMarginBottomAttr(@AttrRes int resId) {
            if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "2f7de869b9829b6a55ec7f9490668336", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "2f7de869b9829b6a55ec7f9490668336");
            } else {
                this.mHorizontalScroll.indicatorMarginBottom = resolveFloatAttr(resId, 0);
                return this;
            }
        }

        /**
         * indicatorVisible uses the boolean resolution paths. Because ResType.BOOL is set, Res and
         * Attr forms are offered.
         */
        public Builder indicatorVisible(boolean indicatorVisible) {
            mHorizontalScroll.indicatorVisible = indicatorVisible;
            return this;
        }

        public Builder indicatorVisibleRes(@BoolRes int resId) {
            if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "ff08317fb3a6765035cdd2a393d1e679", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "ff08317fb3a6765035cdd2a393d1e679");
            } else {
                this.mHorizontalScroll.indicatorVisible = resolveBoolRes(resId);
                return this;
            }
        }

        public Builder indicatorVisibleAttr(@AttrRes int resId, @BoolRes int defaultResId) {
            if (PatchProxy.isSupport(new Object[]{new Integer(resId), new Integer(defaultResId)}, this, changeQuickRedirect, false, "a7508b9d7c487f75018c6762dde80a7c", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Integer(resId), new Integer(defaultResId)}, this, changeQuickRedirect, false, "a7508b9d7c487f75018c6762dde80a7c");
            } else {
                this.mHorizontalScroll.indicatorVisible = resolveBoolAttr(resId, defaultResId);
                return this;
            }
        }

        public Builder indicatorVisibleAttr(@AttrRes int resId) {
            if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "2b8d0f4d0575b76a124adc2d21ac15a4", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "2b8d0f4d0575b76a124adc2d21ac15a4");
            } else {
                this.mHorizontalScroll.indicatorVisible = resolveBoolAttr(resId, 0);
                return this;
            }
        }

        /**
         * Any value set here can still be replaced during onLoadStyle when the spec returns a
         * non-null style value.
         */
        public Builder scrollbarEnabled(boolean scrollbarEnabled) {
            mHorizontalScroll.scrollbarEnabled = scrollbarEnabled;
            return this;
        }

        public Builder scrollbarEnabledRes(@BoolRes int resId) {
            if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "8312bce76c1a6c49c2328b5ca5cd0c2b", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "8312bce76c1a6c49c2328b5ca5cd0c2b");
            } else {
                this.mHorizontalScroll.scrollbarEnabled = resolveBoolRes(resId);
                return this;
            }
        }

        public Builder scrollbarEnabledAttr(@AttrRes int resId, @BoolRes int defaultResId) {
            if (PatchProxy.isSupport(new Object[]{new Integer(resId), new Integer(defaultResId)}, this, changeQuickRedirect, false, "a8e8fe1381bab3f9144d733bc0201baa", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Integer(resId), new Integer(defaultResId)}, this, changeQuickRedirect, false, "a8e8fe1381bab3f9144d733bc0201baa");
            } else {
                this.mHorizontalScroll.scrollbarEnabled = resolveBoolAttr(resId, defaultResId);
                return this;
            }
        }

        public Builder scrollbarEnabledAttr(@AttrRes int resId) {
            if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "d2fc192c1a196aca04171cb17f0e2a0a", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "d2fc192c1a196aca04171cb17f0e2a0a");
            } else {
                this.mHorizontalScroll.scrollbarEnabled = resolveBoolAttr(resId, 0);
                return this;
            }
        }

        /**
         * The setters from here down exist only in direct form because their props are declared
         * with ResType.NONE.
         */
        public Builder isRefreshReturn(boolean isRefreshReturn) {
            mHorizontalScroll.isRefreshReturn = isRefreshReturn;
            return this;
        }

        /**
         * Stores the given holder by reference. It is the same object that isEquivalentTo compares
         * and that onMount receives.
         */
        public Builder lastScrollPosition(ValueHolder<Integer> lastScrollPosition) {
            mHorizontalScroll.lastScrollPosition = lastScrollPosition;
            return this;
        }

        public Builder viewEventListener(ViewEventListener viewEventListener) {
            mHorizontalScroll.viewEventListener = viewEventListener;
            return this;
        }

        public Builder scrollEventHandler(ScrollEventHandler scrollEventHandler) {
            mHorizontalScroll.scrollEventHandler = scrollEventHandler;
            return this;
        }

        public Builder layoutController(@Deprecated LayoutController layoutController) {
            mHorizontalScroll.layoutController = layoutController;
            return this;
        }

        /**
         * Order matters. checkArgs runs first and throws while the Builder still holds its
         * component when a required bit is clear. The component is then saved to a local before
         * release clears mHorizontalScroll and returns the Builder to the pool. Example: if
         * neither contentProps overload was called, bit 0 is clear and checkArgs reports
         * "contentProps" as missing.
         */
        @Override
        public HorizontalScroll build() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "390fe04dc92576f6749ade108b3008a1", 4611686018427387904L)) {
                return (HorizontalScroll) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "390fe04dc92576f6749ade108b3008a1");
            } else {
                checkArgs(REQUIRED_PROPS_COUNT, mRequired, REQUIRED_PROPS_NAMES);
                HorizontalScroll horizontalScroll = mHorizontalScroll;
                release();
                return horizontalScroll;
            }
        }

        /**
         * Returns this Builder as its own concrete type, so chained calls inherited from
         * Component.Builder keep the HorizontalScroll.Builder type.
         */
        @Override
        public Builder getThis() {
            return this;
        }

        /**
         * On redirect, the dispatched call replaces the whole local release, hence the early
         * return. Otherwise the base builder state is released, then the component and context
         * references are cleared so a pooled Builder does not keep them reachable. Finally the
         * Builder goes back to sBuilderPool, where Pools.SimplePool throws IllegalStateException
         * if the same instance is already pooled, so a Builder released by build must not be
         * released again.
         */
        @Override
        public void release() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3d70fc346555277386707e4c7ea0f6fd", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3d70fc346555277386707e4c7ea0f6fd");
                return;
            }
            super.release();
            mHorizontalScroll = null;
            mContext = null;
            sBuilderPool.release(this);
        }
    }
}
