/*
 * Registers the MSCPageContainer component and pairs each view with the PageContainerShadowNode of
 * the same tag. Views are built from the tag so that the node's helper can be passed in. Children
 * added to the view are reported to that helper after the base manager has inserted them.
 */
package com.meituan.msc.mmpviews.pagecontainer;

import android.support.annotation.NonNull;
import android.view.View;

import com.meituan.msc.mmpviews.shell.MPShellDelegateViewGroupManager;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.msc.uimanager.PropsMap;
import com.meituan.msc.uimanager.ShadowNode;

public class PageContainerViewManager extends MPShellDelegateViewGroupManager<PageContainerView> {

    public static final String VIEW_NAME = "MSCPageContainer";

    @NonNull
    @Override
    public String getName() {
        return VIEW_NAME;
    }

    @Override
    public Class<? extends PageContainerShadowNode> getShadowNodeClass() {
        return PageContainerShadowNode.class;
    }

    @Override
    public PageContainerShadowNode createShadowNodeInstance() {
        return new PageContainerShadowNode();
    }

    @NonNull
    @Override
    public PageContainerView createViewInstance(@NonNull MSCContext reactContext) {
        // Views are created through the tag-taking createViewInstance, which needs the shadow node's helper
        return null;
    }

    @Override
    public PageContainerView createViewInstance(
            int viewId, @NonNull MSCContext reactContext, PropsMap initialProps) {
        // Resolving the node by viewId ties the view to the helper created with its shadow node;
        // if the node is of another type, the view gets no helper.
        ShadowNode node = reactContext.getUIImplementation().resolveShadowNode(viewId);
        PageContainerHelper helper = node instanceof PageContainerShadowNode
                ? ((PageContainerShadowNode) node).getHelper() : null;

        return new PageContainerView(reactContext, helper);
    }

    @Override
    public void prepareView(int viewId, @NonNull PageContainerView container, PropsMap initialProps) {
        // intentionally does nothing
    }

    @Override
    public void addView(PageContainerView parent, View child, int index) {
        super.addView(parent, child, index);
        // Without a helper, only the base insertion happens.
        if (parent.getHelper() == null) {
            return;
        }
        parent.getHelper().addView(child, index);
    }
}
