/*
 * Builds a vertically paging Litho component from a pager node. createBuilder gives the new
 * builder a ViewPager accessibility role. applyProperties copies looping, scroll actions, start
 * position and refresh settings. It then builds each visible child into a
 * VerticalScrollerPagerBinder and, for circular pagers, appends a second copy of the first visible
 * child. createBuilder, applyProperties and release each first let an installed Robust patch take
 * the call through PatchProxy.
 */
package com.sankuai.litho.builder;

import com.facebook.litho.ComponentContext;
import com.facebook.litho.widget.VerticalScrollerPagerBinder;
import com.meituan.android.dynamiclayout.viewnode.DataObservable;
import com.meituan.android.dynamiclayout.viewnode.PagerNode;
import com.meituan.android.dynamiclayout.viewnode.ViewTagData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.litho.Utils;
import com.sankuai.litho.component.VerticalScrollerPager;
import com.sankuai.litho.utils.AccessibilityUtils;

/**
 * VerticalScrollerPagerBuilder
 */
@Deprecated
public class VerticalScrollerPagerBuilder extends DynamicBuilder<VerticalScrollerPager.Builder> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Passed to every child builder, including the one that builds the extra copy for circular
     * pagers.
     */
    public DataObservable observable;

    public void setObservable(DataObservable dataObservable) {
        this.observable = dataObservable;
    }

    @Override
    public VerticalScrollerPager.Builder createBuilder(ComponentContext context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "10a0064e16b15177ab42b08ff2b3cfaf", 4611686018427387904L)) {
            return (VerticalScrollerPager.Builder) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "10a0064e16b15177ab42b08ff2b3cfaf");
        } else {
            VerticalScrollerPager.Builder builder = VerticalScrollerPager.create(context);
            AccessibilityUtils.setAccessibilityRole(builder, "android.support.v4.view.ViewPager");
            return builder;
        }

    }

    @Override
    public void applyProperties(ComponentContext context, VerticalScrollerPager.Builder builder) {
        if (PatchProxy.isSupport(new Object[]{context, builder}, this, changeQuickRedirect, false, "f63d943baa842401081fec5bd0aa0865", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, builder}, this, changeQuickRedirect, false, "f63d943baa842401081fec5bd0aa0865");
        } else {
            // Nodes that are not pagers leave the builder untouched, with no binder set.
            if (node != null && node instanceof PagerNode) {
                PagerNode pagerNode = (PagerNode) node;
                builder.autoLoop(pagerNode.isAutoLoop())
                        .loopTime(pagerNode.getLoopTime())
                        .scrollStartAction(pagerNode.getScrollStartAction())
                        .scrollOnAction(pagerNode.getScrollOnAction())
                        .scrollEndAction(pagerNode.getScrollEndAction())
                        .startPosition(pagerNode.getStartPosition())
                        .isRefreshReturn(pagerNode.isRefreshReturn())
                        .isCircle(pagerNode.isCircle())
                        .layoutController(layoutController.getLayoutController());

                // Collects the page components in order; it is built into the binder only after
                // the loop and the optional copy.
                VerticalScrollerPagerBinder.Builder builder2 = new VerticalScrollerPagerBinder.Builder();
                if (node.children != null) {
                    // Holds the index of the first visible child, or stays -1 when no child is
                    // visible.
                    int firstTag = -1;
                    int size = pagerNode.children.size();
                    for (int i = 0; i < size; i++) {
                        ViewTagData child = pagerNode.children.get(i);
                        if (child.getVisibility() == 0) {
                            if (firstTag < 0) {
                                firstTag = i;
                            }
                            IBuilder childBuilder = Utils.createBuilder(child, layoutController, observable);
                            // The key is the original index plus 100, so hidden children leave
                            // gaps in the key range.
                            builder2.appendItem(childBuilder.key(i + 100).createComponentAndRelease(context));
                        }

                    }

                    // The copy is skipped when no child is visible or the node has at most one
                    // child. size counts every child, visible or not, so three children with only
                    // index 1 visible still pass this check.
                    if (firstTag < 0 || size <= 1) {
                        //do nothing
                    } else {
                        if (pagerNode.isCircle()) {
                            // A circular pager gets the first visible child built again with a new
                            // builder and key size+100, which cannot clash with earlier keys
                            // because indices stop at size-1. For example, four children give keys
                            // up to 103 and the copy gets 104.
                            IBuilder childBuilder = Utils.createBuilder(pagerNode.children.get(firstTag), layoutController, observable);
                            builder2.appendItem(childBuilder.key(size + 100).createComponentAndRelease(context));
                        }
                    }
                }
                DelegateViewEventListener delegateViewEventListener = DelegateViewEventListener.delegate(layoutController.getLayoutController());
                // View events from the pager are routed to the layout controller through a
                // delegating listener.
                builder.viewEventListener(delegateViewEventListener);

                // The binder holds the pages in order, with the circular copy last.
                builder.binder(builder2.build(context));
            }
        }
    }

    @Override
    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9eef4bcbcfdf12d663c36a3caaa9f275", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9eef4bcbcfdf12d663c36a3caaa9f275");
        } else {
            // Returns this instance to its pool for reuse.
            BuilderPools.releaseVerticalScrollerPagerBuilder(this);
        }

    }
}
