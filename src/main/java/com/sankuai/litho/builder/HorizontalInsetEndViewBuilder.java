/*
 * Wraps a flex container in a HorizontalInsetEndView, which gets the inset action, URL and offset
 * of an InsetViewNode along with the inner layout controller. createComponent applies size, margin
 * and padding to the outer view, then builds the container through the inherited builder path and
 * passes it in as contentProps. Child building here skips hidden children, and it uses this
 * class's own observable.
 */
package com.sankuai.litho.builder;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.widget.EmptyComponent;
import com.meituan.android.dynamiclayout.viewnode.InsetViewNode;
import com.meituan.android.dynamiclayout.viewnode.LayoutController;
import com.meituan.android.dynamiclayout.viewnode.ViewObservable;
import com.meituan.android.dynamiclayout.viewnode.ViewTagData;
import com.sankuai.litho.Utils;
import com.sankuai.litho.component.HorizontalInsetEndView;
import com.sankuai.litho.utils.AccessibilityUtils;

public class HorizontalInsetEndViewBuilder extends FlexLayoutBuilder {

    /**
     * This field hides the parent's observable. setObservable writes only this one, which is why
     * applyChildProperties is overridden here to read it.
     */
    public ViewObservable observable;

    @Override
    public void setObservable(ViewObservable observable) {
        this.observable = observable;
    }

    @Override
    public Component createComponent(ComponentContext context) {
        // A node with visibility 8 becomes an EmptyComponent, and no wrapper or children are
        // built.
        if(this.node.getVisibility() == 8) {//节点是隐藏的
            return EmptyComponent.create(context).build();
        }

        HorizontalInsetEndView.Builder builder = HorizontalInsetEndView.create(context);

        // Size, margin and padding are applied only when styles exist. These casts, and the one
        // used for the content description, require the node to be a LayoutController.
        if (this.node.getStyles() != null) {
            super.setWidthHeight(context, builder, this.node);
            super.setMargin(context, builder, (LayoutController) this.node);
            super.setPadding(context, builder, (LayoutController) this.node);
        }

        if (this.node instanceof InsetViewNode) {
            InsetViewNode insetViewNode = (InsetViewNode) this.node;

            builder.insetAction(insetViewNode.getInsetAction());
            builder.insetUrl(insetViewNode.getInsetUrl());
            builder.insetOffset(insetViewNode.getInsetOffset());
        }


        builder.layoutController(layoutController.getLayoutController());
        AccessibilityUtils.setContentDescription(builder, (LayoutController) this.node);
        AccessibilityUtils.setAccessibilityRole(builder, "android.view.ViewGroup");
        Component.Builder containerBuilder = createBuilder(context, this.node);
        // The inner container's content description is silenced, so only the wrapper's own
        // description set above is used.
        AccessibilityUtils.makeContentDescriptionSilent(containerBuilder);
        return build(builder.contentProps(containerBuilder.build()));
    }

    @Override
    public void applyChildProperties(final ComponentContext context, final Component.ContainerBuilder builder) {

        if (node == null || node.children == null) {
            return;
        }

        ViewTagData viewNode;
        for (int i = 0; i < node.children.size(); i++) {
            viewNode = node.children.get(i);
            //只绘制可见节点
            if (viewNode.getVisibility() == 0) {
                builder.child(Utils.createBuilder(node.children.get(i), layoutController, observable)
                        .key(key % 100 * 100 + i + 1)
                        .createComponentAndRelease(context));
            }

        }
    }

    @Override
    public void release() {
        BuilderPools.releaseInsetEndViewBuilder(this);
    }
}
