/*
 * View manager named MSCNestedScrollBody that creates a TouchGuardView for each body and pairs it
 * with an MSCNestedScrollBodyShadowNode, so the body's layout node holds the offsetTop prop.
 */
package com.meituan.msc.mmpviews.scroll.nested;

import android.support.annotation.NonNull;

import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.mmpviews.shell.MPShellDelegateViewGroupManager;
import com.meituan.msc.mmpviews.view.TouchGuardView;
import com.meituan.msc.uimanager.MSCContext;

public class MSCNestedScrollBodyViewManager extends MPShellDelegateViewGroupManager<TouchGuardView> {
    public static final String NAME = "MSCNestedScrollBody";

    @Override
    public MPLayoutShadowNode createShadowNode() {
        return new MSCNestedScrollBodyShadowNode();
    }

    @NonNull
    @Override
    public TouchGuardView createViewInstance(@NonNull MSCContext context) {
        return new TouchGuardView(context);
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
