/*
 * When the runtime enables the custom list, this shadow node stops keeping children. Adding,
 * updating and removing children do nothing, and the child-tag and descendant queries return new
 * empty lists. Moving the node is blocked only when the page is also a virtual page. Both flags
 * are read once in the constructor, so an existing node never picks up a later change to the
 * runtime setting.
 */
package com.meituan.msc.mmpviews.scroll.custom;

import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.uimanager.NodeFilter;
import com.meituan.msc.uimanager.ReactShadowNodeImpl;
import com.meituan.msc.uimanager.ShadowNode;

import java.util.ArrayList;
import java.util.List;

// While the custom list is enabled, the child bookkeeping of this node is skipped.
public class MSCVirtualShadowNode extends MPLayoutShadowNode {
    public boolean customListEnabled;
    public boolean isVirtualPage;

    public MSCVirtualShadowNode(ReactContext reactContext) {
        customListEnabled = reactContext.getRuntimeDelegate().enableCustomList();
        isVirtualPage = MSCRenderPageConfig.isVirtualPage(reactContext.getRuntimeDelegate().getPageId());
    }

    @Override
    public List<Integer> getChildTags() {
        if (!customListEnabled) {
            return super.getChildTags();
        }
        // A new empty list on each call: callers see no children, and anything they add to the
        // list does not reach this node.
        return new ArrayList<>();
    }

    @Override
    public void moveTo(int toPosition) {
        // Both flags must hold; with the custom list on but a non-virtual page, the move still
        // reaches the parent implementation.
        if (isVirtualPage && customListEnabled) {
            return;
        }
        super.moveTo(toPosition);
    }

    @Override
    public void updateChildAt(int position) {
        if (!customListEnabled) {
            super.updateChildAt(position);
        }
    }

    @Override
    public ReactShadowNodeImpl removeChildAt(int position) {
        // Nothing is removed with the custom list on: no child is handed back.
        if (!customListEnabled) {
            return super.removeChildAt(position);
        }
        return null;
    }

    @Override
    public List<ShadowNode> findDescendants(NodeFilter nodeFilter) {
        if (!customListEnabled) {
            return super.findDescendants(nodeFilter);
        }
        // The filter is never applied here, so even this node itself is not reported as a match.
        return new ArrayList<>();
    }

    @Override
    public void addChildAt(ReactShadowNodeImpl reactShadowNode, int i) {
        if (!customListEnabled) {
            super.addChildAt(reactShadowNode, i);
        }
    }
}
