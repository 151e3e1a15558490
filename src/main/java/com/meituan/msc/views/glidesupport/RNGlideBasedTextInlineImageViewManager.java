/*
 * Registers a manager for images placed inside text that supplies a shadow node type for layout
 * but no native view. Every method first passes its arguments and a fixed key to
 * PatchProxy.isSupport. When that returns true, the call goes to PatchProxy.accessDispatch and its
 * result is returned; otherwise the local body runs. The constructor's local path initializes the
 * Picasso helper with the given context.
 */
package com.meituan.msc.views.glidesupport;

import android.content.Context;
import android.view.View;

import com.meituan.android.picassohelper.PicassoInitializer;
import com.meituan.msc.jse.module.annotations.ReactModule;
import com.meituan.msc.uimanager.LayoutShadowNode;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.msc.uimanager.RNBaseViewManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * The annotation and the local path of getName both use MODULE_NAME, so the registered name and
 * the reported name match.
 */
@ReactModule(name = RNGlideBasedTextInlineImageViewManager.MODULE_NAME)
public class RNGlideBasedTextInlineImageViewManager extends RNBaseViewManager {
    public static final String MODULE_NAME = "RCTTextInlineImage";
    /**
     * Each method copies this into a local first, so its isSupport check and its dispatch use the
     * same value.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public RNGlideBasedTextInlineImageViewManager(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e4c453b8aed9282e15de60b07f7ab028", 4611686018427387904L)) {
            // Runs only when isSupport returns false; the dispatched path skips this
            // initialization.
            PicassoInitializer.init(context);
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e4c453b8aed9282e15de60b07f7ab028");
        }
    }

    @Override
    public String getName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "67d48562d2710838b36303179f4df04d", 4611686018427387904L)) {
            return MODULE_NAME;
        }
        return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "67d48562d2710838b36303179f4df04d");
    }

    @Override
    public View createViewInstance(MSCContext viewContext) {
        Object[] objArr = {viewContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ce49d3132edd5b161b8cea5cf9504ddb", 4611686018427387904L)) {
            // Throwing instead of returning null makes any request for a native view of this
            // module fail at the call site.
            throw new IllegalStateException("RCTTextInlineImage doesn't map into a native view");
        }
        return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ce49d3132edd5b161b8cea5cf9504ddb");
    }

    // Nothing to update: inline images have no native view of their own.
    @Override
    public void updateExtraData(View view, Object extraData) {
    }

    @Override
    public Class<RNGlideBasedTextInlineImageShadowNode> getShadowNodeClass() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "72ede839d41537715f4b9854e634fd7a", 4611686018427387904L)) {
            // Matches the class that createShadowNode builds.
            return RNGlideBasedTextInlineImageShadowNode.class;
        }
        return (Class) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "72ede839d41537715f4b9854e634fd7a");
    }

    public RNGlideBasedTextInlineImageShadowNode createShadowNode() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e2cdfa68b774c421064e58039d4bc32b", 4611686018427387904L)) {
            // Builds a new node on each call; no node is cached or shared.
            return new RNGlideBasedTextInlineImageShadowNode();
        }
        return (RNGlideBasedTextInlineImageShadowNode) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e2cdfa68b774c421064e58039d4bc32b");
    }

    /**
     * The same node as the typed createShadowNode, so both always produce the same node type as
     * getShadowNodeClass.
     */
    public LayoutShadowNode createShadowNodeInstance() {
        // Going through the typed method means its PatchProxy check also covers this untyped entry
        // point.
        return createShadowNode();
    }
}
