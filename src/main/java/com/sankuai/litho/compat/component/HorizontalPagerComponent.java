/*
 * Turns a VNode's attributes and children into a HorizontalScrollerPager builder. applyProperties
 * reads the autoscroll, cycle, indicator, gesture and bounce attributes, builds each child's
 * component and adds it to a HorizontalScrollerPagerBinder, which becomes the pager's binder. With
 * cycling on and more than one distinct child, the item list starts with a copy of the last item
 * and ends with a copy of the first. Scroll events from the pager become Bundles sent to
 * componentCallback. startPosition is kept across builds unless refresh-return resets it.
 */
package com.sankuai.litho.compat.component;

import android.os.Bundle;
import android.support.annotation.Keep;
import android.view.View;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.widget.HorizontalScrollerPagerBinder;
import com.meituan.android.dynamiclayout.controller.LayoutController;
import com.meituan.android.dynamiclayout.utils.AttributeUtils;
import com.meituan.android.dynamiclayout.vdom.VNode;
import com.meituan.android.dynamiclayout.vdom.Component2;
import com.meituan.android.dynamiclayout.vdom.PageContext;
import com.meituan.android.dynamiclayout.viewnode.StateValue;
import com.meituan.android.dynamiclayout.widget.ScrollListener;
import com.sankuai.litho.compat.support.ScrollEventHandler;
import com.sankuai.litho.component.HorizontalScrollerPager;
import com.sankuai.litho.utils.AccessibilityUtils;

@Keep
public class HorizontalPagerComponent extends BaseComponent<HorizontalScrollerPager.Builder> {
    /**
     * One StateValue instance, starting at 0, that is handed to the builder on every
     * applyProperties call, so the pager position can survive rebuilds.
     */
    public StateValue<Integer> startPosition;

    public HorizontalPagerComponent() {
        startPosition = StateValue.of(0);
    }

    @Override
    public HorizontalScrollerPager.Builder createBuilder(ComponentContext c, VNode node) {
        HorizontalScrollerPager.Builder builder = HorizontalScrollerPager.create(c);
        AccessibilityUtils.setAccessibilityRole(builder, "android.support.v4.view.ViewPager");
        return builder;
    }

    /**
     * Overridden with an empty body, so this hook sets no background on the pager builder.
     */
    @Override
    public void setBackground(ComponentContext c, HorizontalScrollerPager.Builder builder, VNode node) {
    }

    @Override
    public void applyProperties(ComponentContext c, HorizontalScrollerPager.Builder builder, VNode node, PageContext pageContext) {
        // autoscroll is read in seconds with a default of 3 and turned into milliseconds, so 2.5
        // gives 2500. The int cast truncates, so 0.0004 gives 0, and 0 or less leaves autoLoop
        // false.
        int intervalTime = (int) (AttributeUtils.get(node.getAttribute("autoscroll"), 3f) * 1000);
        boolean autoLoop = intervalTime > 0;
        int offscreenPageLimit = AttributeUtils.get(node.getAttribute("offscreen-page-limit"), 1);
        boolean isCircle = AttributeUtils.get(node.getAttribute("scroll-cycle"), true);
        boolean gesture = AttributeUtils.get(node.getAttribute("gesture"), true);
        boolean userControl = AttributeUtils.get(node.getAttribute("user-control"), false);
        // Stays false unless the page context is a LayoutController that reports it is preloading.
        boolean isPreload = false;
        if (pageContext instanceof LayoutController) {
            isPreload = ((LayoutController) pageContext).isPreload();
        }
        // When user-control is true, autoLoop is forced off, but loopTime still gets the computed
        // interval. The indicator colours default to half-transparent white and opaque white.
        builder.autoLoop(userControl ? false : autoLoop)
                .indicatorColorNormal(AttributeUtils.getColor(node.getAttribute("indicator-color"), 0x80ffffff))
                .indicatorColorSelected(AttributeUtils.getColor(node.getAttribute("indicator-color-active"), 0xffffffff))
                .indicatorVisible(AttributeUtils.get(node.getAttribute("indicator-visible"), true))
                .loopTime(intervalTime)
                .scrollStartAction(node.getAttribute("scroll-start-action"))
                .scrollOnAction((node.getAttribute("scroll-on-action")))
                .scrollEndAction(node.getAttribute("scroll-end-action"))
                .isCircle(isCircle)
                .isPreload(isPreload)
                .bounces(node.getDynamicAttributeValue("bounces").asBoolean(true))
                .alwaysBounces(node.getDynamicAttributeValue("always-bounces").asBoolean(false))
                .offscreenPageLimit(offscreenPageLimit)
                .gesture(gesture)
                .scrollEventHandler(new ScrollEventHandler() {
                    @Override
                    public void onHandleScrollEvent(final String type, final String actionName, final int scrollOff, final int scrollRange, int pageOff, int pageRange) {
                        // Events that arrive before a callback is set are dropped. Otherwise they
                        // are sent with code Integer.MIN_VALUE and no view.
                        if (componentCallback == null) {
                            return;
                        }
                        Bundle params = new Bundle();
                        params.putString("callback_type", type);
                        params.putString("callback_scroll_action_name", actionName);
                        params.putInt("callback_scroll_scroll_off", scrollOff);
                        params.putInt("callback_scroll_scroll_range", scrollRange);
                        params.putInt("callback_scroll_page_off", pageOff);
                        params.putInt("callback_scroll_page_range", pageRange);
                        componentCallback.onCallback(Integer.MIN_VALUE, params, null);
                    }
                });
        HorizontalScrollerPagerBinder.Builder itemBinderBuilder = new HorizontalScrollerPagerBinder.Builder();
        // refresh-return defaults to true here, so by default every applyProperties call runs
        // startPosition.reset() before the builder gets it.
        boolean refreshReturn = AttributeUtils.get(node.getAttribute("refresh-return"), true);
        if (refreshReturn) {
            startPosition.reset();
        }
        builder.startPosition(startPosition);
        builder.isRefreshReturn(refreshReturn);
        // 子节点数量
        int itemCount = 0;
        if (node.getChildren() != null && !node.getChildren().isEmpty()) {
            itemCount = node.getChildren().size();
            Component2 firstContent = null;
            Component2 lastContent = null;
            // A child whose content has no component is skipped, so the binder can hold fewer
            // items than itemCount. Each child that is built has its real render node cast to
            // Component and appended in order.
            for (int i = 0; i < itemCount; ++i) {
                Component2 nodeContent = node.getChildren().get(i).getContent().getComponent();
                if (nodeContent != null) {
                    nodeContent.build(c, pageContext);
                    itemBinderBuilder.appendItem((Component) nodeContent.getRealRenderNode());
                    if (firstContent == null) {
                        firstContent = nodeContent;
                    }
                    // lastContent ends as the last non-null child. With one built child, first and
                    // last are the same object, and with none both stay null, so in both cases the
                    // wrap-around copies below are skipped. With children A, B and C and cycling
                    // on, the binder order becomes C, A, B, C, A.
                    lastContent = nodeContent;
                }
            }
            // 如果子节点个数大于1且可循环滚动
            if (isCircle && firstContent != lastContent) {
                // APPEND FIRST ITEM
                itemBinderBuilder.appendItem((Component) firstContent.getRealRenderNode());
                // APPEND LAST ITEM
                itemBinderBuilder.appendItemToFirst((Component) lastContent.getRealRenderNode());
            }
        }
        // Scroll state changes are sent with code 4 and position changes with code 2, both passing
        // the scrolled view. Nothing is sent while componentCallback is null.
        builder.viewEventListener(new ScrollListener() {
            @Override
            public void onScrollStateChanged(View recyclerView, int newState) {
                if (componentCallback == null) {
                    return;
                }
                Bundle params = new Bundle();
                params.putString("callback_type", "callback_type_expose_scroll_state_changed");
                params.putInt("callback_expose_scroll_state_current", newState);
                componentCallback.onCallback(4, params, recyclerView);
            }

            @Override
            public void onScrollChanged(View recyclerView, int l, int t, int oldl, int oldt) {
                if (componentCallback == null) {
                    return;
                }
                Bundle params = new Bundle();
                params.putString("callback_type", "callback_type_expose_scroll_changed");
                params.putInt("callback_expose_scroll_l", l);
                params.putInt("callback_expose_scroll_t", t);
                params.putInt("callback_expose_scroll_old_l", oldl);
                params.putInt("callback_expose_scroll_old_t", oldt);
                componentCallback.onCallback(2, params, recyclerView);
            }
        });
        // The binder is built only after every item, including the wrap-around copies, has been
        // appended.
        builder.binder(itemBinderBuilder.build(c));
    }
}
