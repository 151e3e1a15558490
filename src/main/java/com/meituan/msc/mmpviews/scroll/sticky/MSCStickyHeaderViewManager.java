/*
 * Registers the MSCStickyHeader component, whose native view is a TouchGuardView. Each instance
 * gets an MSCStickyHeaderShadowNode that takes its props and layout. It also declares the
 * stickontopchange event that script code can listen for. The shell base class drives creation,
 * and getShadowNodeClass names the same class that createShadowNodeInstance builds.
 */
package com.meituan.msc.mmpviews.scroll.sticky;

import android.support.annotation.NonNull;

import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.jse.common.MapBuilder;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.mmpviews.shell.MPShellDelegateViewGroupManager;
import com.meituan.msc.mmpviews.view.TouchGuardView;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

import javax.annotation.Nullable;

public class MSCStickyHeaderViewManager extends MPShellDelegateViewGroupManager<TouchGuardView> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Same text that getName returns.
     */
    public static final String REACT_CLASS = "MSCStickyHeader";

    @Override
    @NonNull
    public MPLayoutShadowNode createShadowNodeInstance(int reactTag, @NonNull ReactApplicationContext reactApplicationContext) {
        Object[] objArr = {new Integer(reactTag), reactApplicationContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3052012)) {
            return (MPLayoutShadowNode) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3052012);
        }
        return new MSCStickyHeaderShadowNode(reactApplicationContext);
    }

    @Override
    @Nullable
    public Map getCustomEventTypes() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Maps the event name to a registration name with the same text, so handlers register
        // under stickontopchange.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7709551) ? (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7709551) : MapBuilder.of("stickontopchange", MapBuilder.of("registrationName", "stickontopchange"));
    }

    @Override
    public Class<? extends MPLayoutShadowNode> getShadowNodeClass() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12481593) ? (Class) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12481593) : MSCStickyHeaderShadowNode.class;
    }

    @Override
    @NonNull
    public TouchGuardView createViewInstance(@NonNull MSCContext mSCContext) {
        Object[] objArr = {mSCContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // The native view is a TouchGuardView; the sticky padding and offset live on the shadow
        // node.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5240884) ? (TouchGuardView) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5240884) : new TouchGuardView(mSCContext);
    }

    @Override
    @NonNull
    public String getName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Returns the literal, which equals REACT_CLASS.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12068100) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12068100) : "MSCStickyHeader";
    }
}
