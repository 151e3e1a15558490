/*
 * Builds a Litho component for a tag that has no dedicated builder type, named by node.tagName.
 * createBuilder makes an UnknownTagComponent for that tag name. applyProperties looks up the tag
 * processor registered for the name, attaches the node and an event listener, and builds every
 * child node into a component. createBuilder, applyProperties and release each first let an
 * installed Robust patch take the call through PatchProxy.
 */
package com.sankuai.litho.builder;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.UnknownTagComponent;
import com.meituan.android.dynamiclayout.extend.processor.TagProcessor;
import com.meituan.android.dynamiclayout.viewnode.DataObservable;
import com.meituan.android.dynamiclayout.viewnode.ViewTagData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.litho.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * UnknownTagBuilder
 */
@Deprecated
public class UnknownTagBuilder extends DynamicBuilder<UnknownTagComponent.Builder> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Passed to each child builder, so the children share this builder's data source.
     */
    public DataObservable observable;

    public void setObservable(DataObservable dataObservable) {
        this.observable = dataObservable;
    }


    @Override
    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6b049b21214d30b5ef60203a801f58f8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6b049b21214d30b5ef60203a801f58f8");
        } else {
            // Returns this instance to its pool for reuse.
            BuilderPools.releaseUnknownTagBuilder(this);
        }

    }

    @Override
    public UnknownTagComponent.Builder createBuilder(ComponentContext context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "76627ce4161355e16da1980f68d2e048", 4611686018427387904L)) {
            return (UnknownTagComponent.Builder) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "76627ce4161355e16da1980f68d2e048");
        } else {
            // The component is created with the node's tag name, so node must be set before this
            // call.
            return UnknownTagComponent.create(context, node.tagName);
        }

    }

    @Override
    public void applyProperties(ComponentContext context, UnknownTagComponent.Builder builder) {
        if (PatchProxy.isSupport(new Object[]{context, builder}, this, changeQuickRedirect, false, "7409aac83f89deb654ef43bff3a8b132", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, builder}, this, changeQuickRedirect, false, "7409aac83f89deb654ef43bff3a8b132");
        } else {
            // The processor is looked up by tag name, and the result is handed to the builder
            // without a check.
            TagProcessor tagProcessor = layoutController.getLayoutController().getTagProcessor(node.tagName);

            // Node, delegating event listener and tag processor are set before the children,
            // whether or not the node has any children.
            builder.node(node).listener(DelegateViewEventListener.delegate(layoutController.getLayoutController())).tagProcessor(tagProcessor);
            // Children are built whatever their visibility and without explicit keys; a null or
            // empty list leaves the children unset.
            if (node.children != null && node.children.size() > 0) {
                List<Component> children = new ArrayList<>(node.children.size());
                for (ViewTagData viewTagData : node.children) {
                    // Each child gets its builder from the shared Utils factory, receives this
                    // builder's observable, and is built right away.
                    children.add(Utils.createBuilder(viewTagData, layoutController, observable).createComponentAndRelease(context));
                }
                builder.children(children);
            }
        }

    }
}
