/*
 * Builds a vertical pager whose pages are the rendered contents of a node's children, set up from
 * the node's attributes. createBuilder makes the pager builder and gives it a ViewPager
 * accessibility role. applyProperties then reads the autoscroll, scroll-cycle and refresh-return
 * attributes, builds each child, adds the children to a binder and wires two scroll listeners.
 * Both listeners pass scroll data as a Bundle to componentCallback when it is set. The
 * startPosition field lives on the instance across applyProperties calls and is handed to each new
 * builder.
 */
package com.sankuai.litho.compat.component;

import android.os.Bundle;
import android.support.annotation.Keep;
import android.view.View;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.widget.VerticalScrollerPagerBinder;
import com.meituan.android.dynamiclayout.utils.ParseUtils;
import com.meituan.android.dynamiclayout.vdom.Component2;
import com.meituan.android.dynamiclayout.vdom.PageContext;
import com.meituan.android.dynamiclayout.vdom.VNode;
import com.meituan.android.dynamiclayout.viewnode.ObservableValue;
import com.meituan.android.dynamiclayout.widget.ViewEventListener;
import com.sankuai.litho.compat.support.ScrollEventHandler;
import com.sankuai.litho.component.VerticalScrollerPager;
import com.sankuai.litho.utils.AccessibilityUtils;

/**
 * 竖向翻页组件，子节点依次作为各页
 */
@Keep
public class VerticalPagerComponent extends BaseComponent<VerticalScrollerPager.Builder> {

    /**
     * Start page shared with the pager builder; set to 0 in the constructor and kept between
     * applyProperties calls, refreshed only when refresh-return is on.
     */
    public ObservableValue<Integer> startPosition;

    public VerticalPagerComponent() {
        startPosition = ObservableValue.of(0);
    }

    @Override
    public VerticalScrollerPager.Builder createBuilder(ComponentContext context, VNode vNode) {
        final VerticalScrollerPager.Builder builder = VerticalScrollerPager.create(context);
        AccessibilityUtils.setAccessibilityRole(builder, "android.support.v4.view.ViewPager");
        return builder;
    }

    @Override
    public void applyProperties(ComponentContext context, VerticalScrollerPager.Builder builder, final VNode vNode, PageContext pageContext) {
        // autoscroll is given in seconds, default 3, and converted to milliseconds with
        // truncation: "2.5" gives 2500. A value of 0 or below turns auto-looping off in the next
        // line, but loopTime still receives that value.
        final int autoScroll = (int) (ParseUtils.parseFloat(vNode.getAttribute("autoscroll"), 3f) * 1000);
        boolean scrollCycle = ParseUtils.parseBoolean(vNode.getAttribute("scroll-cycle"), true);
        // This handler reports through componentCallback with the code Integer.MIN_VALUE and no
        // view, and forwards both the scroll and the page offsets and ranges.
        builder.autoLoop(autoScroll > 0).loopTime(autoScroll).scrollStartAction(vNode.getAttribute("scroll-start-action")).scrollOnAction(vNode.getAttribute("scroll-on-action")).scrollEndAction(vNode.getAttribute("scroll-end-action")).isCircle(scrollCycle).scrollEventHandler(new ScrollEventHandler() {
            @Override
            public void onHandleScrollEvent(String callbackType, String eventName, int scrollOff, int scrollRange, int pageOff, int pageRange) {
                // With no callback set, the event is dropped, not queued.
                if (componentCallback == null) return;
                Bundle scrollData = new Bundle();
                scrollData.putString("callback_type", callbackType);
                scrollData.putString("callback_scroll_action_name", eventName);
                scrollData.putInt("callback_scroll_scroll_off", scrollOff);
                scrollData.putInt("callback_scroll_scroll_range", scrollRange);
                scrollData.putInt("callback_scroll_page_off", pageOff);
                scrollData.putInt("callback_scroll_page_range", pageRange);
                componentCallback.onCallback(Integer.MIN_VALUE, scrollData, null);
            }
        });

        // refresh-return defaults to true when the attribute is missing or cannot be parsed.
        final boolean isRefreshReturn = ParseUtils.parseBoolean(vNode.getAttribute("refresh-return"), true);
        // 刷新时回到起始页
        if (isRefreshReturn) {
            // The refresh runs before startPosition is passed to the builder, so the builder gets
            // the refreshed value.
            startPosition.refresh();
        }
        builder.startPosition(startPosition);
        builder.isRefreshReturn(isRefreshReturn);
        VerticalScrollerPagerBinder.Builder vertical = new VerticalScrollerPagerBinder.Builder();

        // Null or empty children give a binder with no items, and the builder still receives that
        // binder at the end.
        if (vNode.getChildren() != null && !vNode.getChildren().isEmpty()) {
            int verticalSize = vNode.getChildren().size();
            for (int i = 0; i < verticalSize; i++) {
                // Each child component is built before its render node is read. Children without a
                // component are skipped, so page indices can drift from child indices.
                Component2 c2 = vNode.getChildren().get(i).getContent().getComponent();
                if (c2 != null) {
                    c2.build(context, pageContext);
                    final Component component = (Component) c2.getRealRenderNode();
                    vertical.appendItem(component);
                }
            }
            //循环滚动时在末尾再追加第一页
            if (verticalSize > 1 && scrollCycle) {
                // The first child is added again without being rebuilt, reusing the render node
                // built in the loop. For example, children A, B and C give pages A, B, C, A. With
                // one child, or a first child with no component, no extra page is added.
                Component2 first = vNode.getChildren().get(0).getContent().getComponent();
                if (first != null) {
                    Component c2 = (Component) first.getRealRenderNode();
                    vertical.appendItem(c2);
                }
            }
        }

        // View-level listener: state changes go out with code 4 and position changes with code 2,
        // each with the view, matching VerticalScrollComponent.
        builder.viewEventListener(new ViewEventListener() {
            @Override
            public void onScrollStateChanged(View view, int state) {
                if (componentCallback == null) return;
                Bundle scrollData = new Bundle();
                scrollData.putString("callback_type", "callback_type_expose_scroll_state_changed");
                scrollData.putInt("callback_expose_scroll_state_current", state);
                componentCallback.onCallback(4, scrollData, view);
            }

            @Override
            public void onScrollChanged(View view, int x, int y, int oldX, int oldY) {
                if (componentCallback == null) return;
                Bundle scrollData = new Bundle();
                scrollData.putString("callback_type", "callback_type_expose_scroll_changed");
                scrollData.putInt("callback_expose_scroll_l", x);
                scrollData.putInt("callback_expose_scroll_t", y);
                scrollData.putInt("callback_expose_scroll_old_l", oldX);
                scrollData.putInt("callback_expose_scroll_old_t", oldY);
                componentCallback.onCallback(2, scrollData, view);
            }
        });
        // The binder is built last so that it holds every page added above, including the repeated
        // first page.
        builder.binder(vertical.build(context));
    }

}
