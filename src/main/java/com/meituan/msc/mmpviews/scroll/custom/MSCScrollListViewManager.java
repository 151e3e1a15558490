/*
 * Registers the list under the view name "MSCListView" and pairs it with MSCScrollListShadowNode
 * for props and layout. Native views are TouchGuardView instances, built through the overload that
 * takes a direction and a props map.
 */
package com.meituan.msc.mmpviews.scroll.custom;

import android.support.annotation.NonNull;

import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.mmpviews.shell.MPShellDelegateViewGroupManager;
import com.meituan.msc.mmpviews.view.TouchGuardView;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.msc.uimanager.PropsMap;

public class MSCScrollListViewManager extends MPShellDelegateViewGroupManager<TouchGuardView> {
    public static final String VIEW_NAME = "MSCListView";

    @Override
    @NonNull
    public String getName() {
        return VIEW_NAME;
    }

    @Override
    public Class<? extends MPLayoutShadowNode> getShadowNodeClass() {
        return MSCScrollListShadowNode.class;
    }

    @Override
    @NonNull
    public MSCScrollListShadowNode createShadowNodeInstance(int viewTag, @NonNull ReactApplicationContext context) {
        // viewTag is not passed on; each call builds a new node, whose constructor reads the four
        // render config switches.
        return new MSCScrollListShadowNode(context);
    }

    @Override
    @NonNull
    public TouchGuardView createViewInstance(@NonNull MSCContext context) {
        // This overload always returns null; views are created only through the tag-taking createViewInstance.
        return null;
    }

    @Override
    public TouchGuardView createViewInstance(int direction, @NonNull MSCContext context, PropsMap map) {
        // The direction and props map are not used; each call makes a fresh TouchGuardView on the
        // given context.
        return new TouchGuardView(context);
    }
}
