/*
 * Wraps a flex column container in a vertical scroll component. createComponent builds the
 * scroller, applies size, margin and padding to it through the parent's setters, and wires scroll
 * listeners that pass Bundles to componentCallback. It then sets the column built by
 * super.createComponent as the scroller's content. The setters are overridden to do nothing, so
 * only the explicit super calls in createComponent apply those attributes, and any other call to
 * them on this class has no effect.
 */
package com.sankuai.litho.compat.component;

import android.os.Bundle;
import android.support.annotation.Keep;
import android.view.View;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.FlexLayout;
import com.facebook.yoga.YogaFlexDirection;
import com.meituan.android.dynamiclayout.vdom.PageContext;
import com.meituan.android.dynamiclayout.vdom.VNode;
import com.meituan.android.dynamiclayout.widget.ViewEventListener;
import com.sankuai.litho.compat.support.ScrollEventHandler;
import com.sankuai.litho.component.VerticalScroll;
import com.sankuai.litho.utils.AccessibilityUtils;

@Keep
public class VerticalScrollComponent extends FlexLayoutComponent {

    @Override
    public Component.ContainerBuilder createBuilder(ComponentContext context, VNode vNode) {
        // The direction is forced to column only when the parent returns a FlexLayout builder; any
        // other builder type is returned unchanged.
        Component.ContainerBuilder builder = super.createBuilder(context, vNode);
        if (builder instanceof FlexLayout.Builder) {
            ((FlexLayout.Builder) builder).flexDirection(YogaFlexDirection.COLUMN);
        }
        return builder;
    }

    @Override
    public Component createComponent(ComponentContext context, VNode vNode, PageContext pageContext) {
        VerticalScroll.Builder builder = VerticalScroll.create(context);
        // Calling through super bypasses this class's empty overrides, so size, margin and padding
        // go onto the scroller.
        super.setWidthHeight(context, builder, vNode);
        super.setMargin(context, builder, vNode);
        super.setPadding(context, builder, vNode);

        builder.scrollStartAction(vNode.getAttribute("scroll-start-action"))
                .scrollOnAction(vNode.getAttribute("scroll-on-action"))
                .scrollEndAction(vNode.getAttribute("scroll-end-action"))
                .viewEventListener(new ViewEventListener() {
                    @Override
                    public void onScrollStateChanged(View view, int state) {
                        // With no callback set, the event is dropped.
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
                })
                .scrollEventHandler(new ScrollEventHandler() {
                    @Override
                    public void onHandleScrollEvent(String callbackType, String eventName, int scrollOff, int maxScrollOffset, int scrollDeltaX, int scrollDeltaY) {
                        if (componentCallback == null) return;
                        Bundle scrollData = new Bundle();
                        scrollData.putString("callback_type", callbackType);
                        scrollData.putString("callback_scroll_action_name", eventName);
                        scrollData.putInt("callback_scroll_scroll_off", scrollOff);
                        scrollData.putInt("callback_scroll_scroll_range", maxScrollOffset);
                        componentCallback.onCallback(Integer.MIN_VALUE, scrollData, null);
                    }
                })
                .scrollbarEnabled(false);

        AccessibilityUtils.setContentDescription(builder, vNode);
        AccessibilityUtils.setAccessibilityRole(builder, "android.widget.ScrollView");
        // The content is the parent's component for the same node, built while this class's
        // setters do nothing.
        builder.contentProps(super.createComponent(context, vNode, pageContext));
        // The scroller itself carries this component's key, not the inner content.
        builder.key(getKey());
        return builder.build();
    }

    @Override
    public Component buildComponentWithBuilder(Component.ContainerBuilder builder) {
        //不设置内容的朗读描述
        AccessibilityUtils.makeContentDescriptionSilent(builder);
        return super.buildComponentWithBuilder(builder);
    }

    /**
     * Empty: width and height are applied only to the scroller, through the explicit super call in
     * createComponent.
     */
    @Override
    public void setWidthHeight(ComponentContext c, Component.Builder builder, VNode vNode) {
    }

    /**
     * Empty for the same reason: margin is applied only to the scroller.
     */
    @Override
    public void setMargin(ComponentContext c, Component.Builder builder, VNode vNode) {
    }

    /**
     * Empty: padding is applied only to the scroller, not to the inner column.
     */
    @Override
    public void setPadding(ComponentContext c, Component.Builder builder, VNode vNode) {
    }
}
