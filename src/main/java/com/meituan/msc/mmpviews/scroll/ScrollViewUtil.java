package com.meituan.msc.mmpviews.scroll;

import com.meituan.msc.uimanager.ShadowNode;

/**
 * Helpers of the scroll views.
 */
public class ScrollViewUtil {

    /**
     * Two values that met under one key, joined in order.
     */
    public static String mergeStrings(String first, String second) {
        return first + second;
    }

    /**
     * The tag of the first node, depth first from the given one, whose id is the given id (the
     * element id a scroll-into-view names, read as the node's test id: a guess, as the custom list
     * keys its sticky items by it); -1 when none has it.
     */
    public static int findTargetTag(String id, ShadowNode node) {
        if (id == null || node == null) {
            return -1;
        }
        if (id.equals(node.getTestId())) {
            return node.getReactTag();
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            int tag = findTargetTag(id, node.getChildAt(i));
            if (tag > 0) {
                return tag;
            }
        }
        return -1;
    }
}
