/*
 * Registers the virtual node type, whose shadow node holds its tag and context and which never
 * gets a native view of its own; both the argument-less node factory and the view factory throw
 * IllegalStateException.
 */
package com.meituan.msc.mmpviews.msiviews;

import android.support.annotation.NonNull;
import android.view.View;

import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.jse.module.annotations.ReactModule;
import com.meituan.msc.uimanager.MPBaseViewManager;
import com.meituan.msc.uimanager.MSCContext;

@ReactModule(name = "MSCVirtualText")
public class MSIVirtualViewManager extends MPBaseViewManager<View, MSIVirtualShadowNode> {
    public static final String NAME = "MSIVirtualView";

    /**
     * A node of this manager needs its tag and page: it is made through createShadowNodeInstance.
     */
    @Override
    public MSIVirtualShadowNode createShadowNode() {
        throw new IllegalStateException("Attempt to create a shadow node for MSIVirtualView without its tag");
    }

    @NonNull
    @Override
    public MSIVirtualShadowNode createShadowNodeInstance(int tag, @NonNull ReactApplicationContext context) {
        // Passes the application context as the node's context, which the node later uses to reach
        // the UI queue and the API portal.
        return new MSIVirtualShadowNode(tag, context);
    }

    @Override
    public Class<MSIVirtualShadowNode> getShadowNodeClass() {
        return MSIVirtualShadowNode.class;
    }

    @Override
    public View createViewInstance(MSCContext context) {
        throw new IllegalStateException("Attempt to create a native view for RCTVirtualText");
    }

    /**
     * Nothing is stored, since there is no view to update.
     */
    @Override
    public void updateExtraData(View view, Object o) {
        // noop
    }

    @Override
    public String getName() {
        return NAME;
    }
}
