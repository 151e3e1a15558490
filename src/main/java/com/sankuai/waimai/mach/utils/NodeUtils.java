/*
 * Static checks for node usability, empty strings and whether accessibility is on.
 */
package com.sankuai.waimai.mach.utils;

import android.content.Context;
import android.view.accessibility.AccessibilityManager;

import com.sankuai.waimai.mach.node.MachNode;

public class NodeUtils {

    /**
     * 节点可用于布局：有 yoga 节点和至少一个子节点
     */
    public static boolean isValid(MachNode node) {
        return node != null && node.getYogaNode() != null && node.getChildren() != null
                && !node.getChildren().isEmpty();
    }

    public static boolean isEmpty(String s) {
        // Only null and "" count as empty; " " does not.
        return s == null || s.length() == 0;
    }

    public static boolean isAccessibilityEnabled(Context context) {
        if (context == null) {
            return false;
        }
        // A null context or missing service gives false rather than throwing.
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return manager != null && manager.isEnabled();
    }
}
