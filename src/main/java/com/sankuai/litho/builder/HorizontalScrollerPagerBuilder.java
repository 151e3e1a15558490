/*
 * Builds a HorizontalScrollerPager component whose pages are the node's visible children, held in
 * a HorizontalScrollerPagerBinder. The border and background hooks are overridden to do nothing.
 * createBuilder creates the pager with a ViewPager accessibility role. applyProperties copies
 * paging, looping, indicator, bounce and action settings from a HorizontalScrollerPagerNode, then
 * builds one page per child whose visibility is 0. When circular paging is on and at least two
 * pages are visible, copies of the last and first visible pages are added before and after them.
 */
package com.sankuai.litho.builder;

import com.facebook.litho.ComponentContext;
import com.facebook.litho.widget.HorizontalScrollerPagerBinder;
import com.meituan.android.dynamiclayout.viewnode.HorizontalScrollerPagerNode;
import com.meituan.android.dynamiclayout.viewnode.LayoutController;
import com.meituan.android.dynamiclayout.viewnode.TimeFormatter;
import com.meituan.android.dynamiclayout.viewnode.ViewTagData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.litho.Utils;
import com.sankuai.litho.component.HorizontalScrollerPager;
import com.sankuai.litho.utils.AccessibilityUtils;

@Deprecated
public class HorizontalScrollerPagerBuilder extends DynamicBuilder<HorizontalScrollerPager.Builder> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The TimeFormatter handed to every child builder created in applyProperties; children get
     * whatever value it holds at that moment, so setObservable has to run first for them to
     * receive it.
     */
    public TimeFormatter observable;

    @Override
    public void setBorder(HorizontalScrollerPager.Builder containerBorder, ComponentContext componentContext, int borderLeft, int borderTop, int borderRight, int borderBottom, int borderLeftColor, int borderRightColor) {
    }

    @Override
    public void setBackground(ComponentContext componentContext, HorizontalScrollerPager.Builder containerBuilder, LayoutController layoutController) {

    }

    public void setObservable(TimeFormatter observable) {
        this.observable = observable;
    }

    @Override
    public HorizontalScrollerPager.Builder createBuilder(ComponentContext componentContext) {

        if (PatchProxy.isSupport(new Object[]{componentContext}, this, changeQuickRedirect, false, "222075d561de82477f857f8e7f2e2dc9", 4611686018427387904L)) {
            return (HorizontalScrollerPager.Builder) PatchProxy.accessDispatch(new Object[]{componentContext}, this, changeQuickRedirect, false, "222075d561de82477f857f8e7f2e2dc9");
        }
        HorizontalScrollerPager.Builder builder = HorizontalScrollerPager.create(componentContext);
        AccessibilityUtils.setAccessibilityRole(builder, "android.support.v4.view.ViewPager");

        return builder;
    }

    @Override
    public void applyProperties(ComponentContext componentContext, HorizontalScrollerPager.Builder builder) {
        if (PatchProxy.isSupport(new Object[]{componentContext, builder}, this, changeQuickRedirect, false, "257d126fbff4646b366d5012057ae926", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{componentContext, builder}, this, changeQuickRedirect, false, "257d126fbff4646b366d5012057ae926");
            return;
        }
        // Nothing is set when the node is null or not a HorizontalScrollerPagerNode, in which case
        // the pager gets no binder and no listener.
        if (null != node) {
            if (node instanceof HorizontalScrollerPagerNode) {
                HorizontalScrollerPagerNode pagerNode = (HorizontalScrollerPagerNode) node;
                // Auto-looping is forced off when isAutoLoopDisabled is true, whatever getAutoLoop
                // returns; every other setting is copied from the node as is.
                builder.autoLoop(pagerNode.isAutoLoopDisabled() ? false : pagerNode.getAutoLoop())
                        .indicatorColorNormal(pagerNode.getIndicatorColorNormal())
                        .indicatorColorSelected(pagerNode.getIndicatorColorSelected())
                        .indicatorVisible(pagerNode.getIndicatorVisible())
                        .loopTime(pagerNode.getLoopTime())
                        .scrollStartAction(pagerNode.getScrollStartAction())
                        .scrollOnAction(pagerNode.getScrollOnAction())
                        .scrollEndAction(pagerNode.getScrollEndAction())
                        .startPosition(pagerNode.getStartPosition())
                        .isRefreshReturn(pagerNode.getRefreshReturn())
                        .isCircle(pagerNode.isCircle())
                        .bounces(pagerNode.getBounces())
                        .alwaysBounces(pagerNode.getAlwaysBounces())
                        .offscreenPageLimit(pagerNode.getOffscreenPageLimit())
                        .gesture(pagerNode.getGesture())
                        .layoutController(layoutController.getLayoutController());

                final HorizontalScrollerPagerBinder.Builder pagerInnerBuilder = new HorizontalScrollerPagerBinder.Builder();

                // firstItemIndex and lastIndex hold the child positions of the first and last
                // visible child, staying -1 while none is found; validTagCount counts the visible
                // children.
                int firstItemIndex = -1;
                int lastIndex = -1;
                int validTagCount = 0;
                if (null != node.children) {
                    final int size = node.children.size();
                    for (int i = 0; i < size; ++i) {
                        ViewTagData tagData = node.children.get(i);
                        if (tagData.getVisibility() == 0) {
                            ++validTagCount;
                            if (firstItemIndex < 0) {
                                firstItemIndex = i;
                            }
                            // Each page key is its child index plus 100, so keys follow child
                            // positions even when hidden children leave gaps, e.g. visible indices
                            // 0, 2, 3 give keys 100, 102, 103.
                            pagerInnerBuilder.appendItem(Utils
                                    .createBuilder(tagData, layoutController, observable)
                                    .key(i + 100)
                                    .createComponentAndRelease(componentContext));
                            lastIndex = i;
                        }
                    }
                    // Example: four children with index 1 hidden and circular paging on; pages 0,
                    // 2, 3 are added, then a copy of child 0 is appended with key 4 + 100 = 104
                    // and a copy of child 3 is prepended with key 4 + 101 = 105, giving the order
                    // 3, 0, 2, 3, 0. Both extra keys exceed every index-based key, which is at
                    // most size + 99, so no key repeats.
                    if (firstItemIndex < 0 || validTagCount <= 1 || !pagerNode.isCircle()) {
                        //nothing visible or just one item or setting of loop is set to false
                    } else {
                        //circular paging
                        //append the first visible item
                        pagerInnerBuilder.appendItem(Utils.createBuilder(
                                node.children.get(firstItemIndex), layoutController, observable
                        ).key(size + 100).createComponentAndRelease(componentContext));
                        //prepend the last visible item
                        pagerInnerBuilder.appendItemToFirst(Utils.createBuilder(
                                node.children.get(lastIndex), layoutController, observable
                        ).key(size + 101).createComponentAndRelease(componentContext));
                    }
                }

                builder.viewEventListener(DelegateViewEventListener.delegate(layoutController.getLayoutController()));
                // The binder is built only after all pages, including any circular copies, are in
                // place.
                builder.binder(pagerInnerBuilder.build(componentContext));
            }
        }
    }

    @Override
    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d78f68c174b9c8361d187a2a94fcfd85", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d78f68c174b9c8361d187a2a94fcfd85");
            return;
        }
        // Returns this builder to BuilderPools; createComponentAndRelease calls it once the
        // IBuilder fields are cleared.
        BuilderPools.releaseHorizontalScrollerPagerBuilder(this);
    }
}
