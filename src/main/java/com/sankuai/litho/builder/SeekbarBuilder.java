/*
 * Builds a Litho Seekbar component from a seekbar node. createBuilder makes an empty builder,
 * applyProperties gives it the node and the layout's image loader, and release returns this
 * instance to BuilderPools. Each of these methods first lets an installed Robust patch take the
 * call through PatchProxy.
 */
package com.sankuai.litho.builder;

import com.facebook.litho.ComponentContext;
import com.meituan.android.dynamiclayout.viewnode.SeekbarNode;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.litho.component.Seekbar;

/**
 * Seekbar Builder
 */
@Deprecated
public class SeekbarBuilder extends DynamicBuilder<Seekbar.Builder> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Seekbar.Builder createBuilder(ComponentContext context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "449e42cfe9b2575f428cb380d837ce73", 4611686018427387904L)) {
            return (Seekbar.Builder) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "449e42cfe9b2575f428cb380d837ce73");
        } else {
            return Seekbar.create(context);
        }
    }

    @Override
    public void applyProperties(ComponentContext context, Seekbar.Builder builder) {
        if (PatchProxy.isSupport(new Object[]{context, builder}, this, changeQuickRedirect, false, "197befcd6fa87bed22c450892478d942", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, builder}, this, changeQuickRedirect, false, "197befcd6fa87bed22c450892478d942");
        } else {
            // Nodes of any other type are ignored, which leaves the builder without a node or an
            // image loader.
            if (node instanceof SeekbarNode) {
                // The image loader comes from the outer layout controller, so layoutController
                // must be set before this runs.
                builder.imageLoader(layoutController.getLayoutController().getImageLoader()).node((SeekbarNode) node);
            }
        }
    }

    @Override
    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c978d1d1db563a118e0ed36227ad3c9b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c978d1d1db563a118e0ed36227ad3c9b");
        } else {
            // Returns this instance to its pool for reuse.
            BuilderPools.releaseSeekbarBuilder(this);
        }
    }
}
