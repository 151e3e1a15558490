package com.meituan.msc.utils;

import com.meituan.msc.uimanager.ShadowNode;

import org.json.JSONObject;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * WXS's selectComponent over a shadow tree: the descendants of a node that match one simple
 * selector, in depth-first child order. "#a" matches the node whose "id" prop is a, ".a" one whose
 * "class" prop has the class a, else the selector is a tag name. Reading id and class from the
 * node's props, and the flag as "the first match only", are guesses by the callers' use.
 */
public class SelectorUtil {

    public static Set<ShadowNode> querySelector(ShadowNode root, String selector, boolean firstOnly) {
        Set<ShadowNode> result = new LinkedHashSet<>();
        if (root != null && selector != null) {
            collect(root, selector.trim(), firstOnly, result);
        }
        return result;
    }

    private static boolean collect(ShadowNode node, String selector, boolean firstOnly, Set<ShadowNode> result) {
        for (int i = 0; i < node.getChildCount(); i++) {
            ShadowNode child = node.getChildAt(i);
            if (child == null) {
                continue;
            }
            if (matches(child, selector)) {
                result.add(child);
                if (firstOnly) {
                    return true;
                }
            }
            if (collect(child, selector, firstOnly, result)) {
                return true;
            }
        }
        return false;
    }

    private static boolean matches(ShadowNode node, String selector) {
        JSONObject props = node.getProps();
        if (selector.startsWith("#")) {
            return props != null && selector.substring(1).equals(props.optString("id"));
        }
        if (selector.startsWith(".")) {
            if (props == null) {
                return false;
            }
            for (String name : props.optString("class").split("\\s+")) {
                if (name.equals(selector.substring(1))) {
                    return true;
                }
            }
            return false;
        }
        return selector.equals(node.getTagName());
    }
}
