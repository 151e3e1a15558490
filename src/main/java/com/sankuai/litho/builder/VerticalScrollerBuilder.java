/*
 * Builds a vertically scrolling Litho container for a layout node and reuses FlexLayoutBuilder to
 * build the inner content. createComponent returns an empty component for a gone node. Otherwise
 * it forces a column direction into the style, applies size, margin and padding to the outer
 * VerticalScroll, and copies scroll actions and accessibility data onto it. It then wraps the
 * content built by the parent class as the scroll's contentProps. The three overridden setters do
 * nothing, so any call through them leaves a builder unchanged, while createComponent reaches the
 * real implementations with super calls on the outer container.
 */
package com.sankuai.litho.builder;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.widget.EmptyComponent;
import com.meituan.android.dynamiclayout.viewnode.LayoutNode;
import com.meituan.android.dynamiclayout.viewnode.VerticalScrollNode;
import com.meituan.android.dynamiclayout.viewnode.ViewTagData;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.litho.Utils;
import com.sankuai.litho.component.VerticalScroll;
import com.sankuai.litho.utils.AccessibilityUtils;

import java.util.Map;

/**
 * VerticalScrollerBuilder
 */
@Deprecated
public class VerticalScrollerBuilder extends FlexLayoutBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean setWidthHeight(ComponentContext context, Component.Builder containerBuilder, ViewTagData viewTagData) {
        return false;
    }

    @Override
    public boolean setMargin(ComponentContext context, Component.Builder containerBuilder, LayoutNode layoutNode) {
        return false;
    }

    @Override
    public void setPadding(ComponentContext context, Component.Builder containerBuilder, LayoutNode layoutNode) {

    }

    @Override
    public Component createComponent(final ComponentContext context) {

        // 8 表示 gone
        if (this.node.getVisibility() == 8) {
            // For a gone node, neither a scroll container nor any children are built.
            return EmptyComponent.create(context).build();
        } else {
            VerticalScroll.Builder containerBuilder = VerticalScroll.create(context);
            //处理style
            Map<String, String> style = this.node.getStyle();
            // 样式不为空时才应用宽高、margin和padding
            if (style != null) {
                //强制设置flex-direction 为 column
                style.put("flex-direction", "column");
                // The super calls bypass the no-op overrides above. Size, margin and padding are
                // applied only when a style map exists.
                super.setWidthHeight(context, containerBuilder, this.node);
                // The casts here and below require the node to be a LayoutNode.
                super.setMargin(context, containerBuilder, (LayoutNode) this.node);
                super.setPadding(context, containerBuilder, (LayoutNode) this.node);
            }
            // Scroll actions are copied only for a VerticalScrollNode; other layout nodes get a
            // scroll container without them.
            if (this.node instanceof VerticalScrollNode) {
                VerticalScrollNode verticalScrollerNode = (VerticalScrollNode) this.node;
                containerBuilder.scrollStartAction(verticalScrollerNode.getScrollStartAction())
                        .scrollOnAction(verticalScrollerNode.getScrollOnAction())
                        .scrollEndAction(verticalScrollerNode.getScrollEndAction())
                ;
            }

            // View events from the scroll container are routed to the layout controller, which is
            // also passed in directly.
            DelegateViewEventListener delegateViewEventListener = DelegateViewEventListener.delegate(layoutController.getLayoutController());
            containerBuilder.viewEventListener(delegateViewEventListener);
            containerBuilder.layoutController(layoutController.getLayoutController());
            AccessibilityUtils.setContentDescription(containerBuilder, (LayoutNode) this.node);
            AccessibilityUtils.setAccessibilityRole(containerBuilder, "android.widget.ScrollView");
            // The inner content comes from FlexLayoutBuilder's createBuilder for the same node.
            // The container carries the node's content description, and AccessibilityUtils makes
            // the inner builder's description silent.
            Component.Builder childWrapperBuilder = this.createBuilder(context, this.node);
            AccessibilityUtils.makeContentDescriptionSilent(childWrapperBuilder);
            // The scrollbar is turned off, and the result passes through the parent's build.
            return this.build(containerBuilder.scrollbarEnabled(false).contentProps(childWrapperBuilder.build()));

        }
    }

    @Override
    public void applyChildProperties(ComponentContext context, Component.ContainerBuilder containerBuilder) {
        if (this.node != null && this.node.children != null) {
            for (int i = 0; i < this.node.children.size(); i++) {
                ViewTagData child = this.node.children.get(i);
                // 0 表示 visible
                if (child.getVisibility() == 0) {
                    // Children that are not visible get no component, but the index still
                    // advances, so their keys are skipped.
                    IBuilder childBuilder = Utils.createBuilder(child, this.layoutController, this.observable);
                    // The key combines the last two digits of this builder's key with the child
                    // index: with key 205 and child 2, the result is 5*100+2+1 = 503.
                    containerBuilder.child(childBuilder.key(this.key % 100 * 100 + i + 1).createComponentAndRelease(context));
                }
            }
        }
    }

    @Override
    public void release() {
        // Unlike the other overrides here, release has no PatchProxy check and always pools the
        // instance.
        BuilderPools.releaseVerticalScrollerBuilder(this);
    }
}
