/*
 * Registers the MSCStickySection component, pairing a TouchGuardView native view with a
 * MultiStickyMSCStickySectionShadowNode. The sticky header shadow node checks whether its parent
 * is of that node type when computing padding. Headers placed directly inside this component
 * therefore get padding rects adjusted for their section.
 */
package com.meituan.msc.mmpviews.scroll.sticky;

import android.support.annotation.NonNull;

import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.mmpviews.shell.MPShellDelegateViewGroupManager;
import com.meituan.msc.mmpviews.view.TouchGuardView;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MSCStickySectionViewManager extends MPShellDelegateViewGroupManager<TouchGuardView> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Same text that getName returns.
     */
    public static final String REACT_CLASS = "MSCStickySection";

    @Override
    @NonNull
    public MPLayoutShadowNode createShadowNodeInstance(int reactTag, @NonNull ReactApplicationContext reactApplicationContext) {
        Object[] objArr = {new Integer(reactTag), reactApplicationContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13010658)) {
            return (MPLayoutShadowNode) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13010658);
        }
        // Only the context is passed to the node; the react tag is not used here.
        return new MultiStickyMSCStickySectionShadowNode(reactApplicationContext);
    }

    @Override
    public Class<? extends MPLayoutShadowNode> getShadowNodeClass() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Names the same class that createShadowNodeInstance builds.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7198836) ? (Class) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7198836) : MultiStickyMSCStickySectionShadowNode.class;
    }

    @Override
    @NonNull
    public TouchGuardView createViewInstance(@NonNull MSCContext mSCContext) {
        Object[] objArr = {mSCContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Each section is backed by a TouchGuardView; the section's layout behaviour comes from
        // its shadow node.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7972910) ? (TouchGuardView) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7972910) : new TouchGuardView(mSCContext);
    }

    @Override
    @NonNull
    public String getName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11482664) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11482664) : "MSCStickySection";
    }
}
