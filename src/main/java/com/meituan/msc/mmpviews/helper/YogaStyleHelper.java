/*
 * Builds two shared Yoga nodes once, when the class loads, both with flex basis 0, one flagged
 * inline and one not, and hands them out through getters. Every caller gets the same instance, so
 * a change made to one node is seen by all callers.
 */
package com.meituan.msc.mmpviews.helper;

import com.meituan.android.msc.yoga.YogaNode;
import com.meituan.android.msc.yoga.YogaNodeImpl;
import com.meituan.robust.ChangeQuickRedirect;

public class YogaStyleHelper {
    public static final YogaNode inlineNode;
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final YogaNode blockNode;

    static {
        YogaNode yogaNode = new YogaNodeImpl();
        inlineNode = yogaNode;
        yogaNode.setFlexBasis(0.0f);
        inlineNode.setInline(true);
        YogaNode yogaNode2 = new YogaNodeImpl();
        blockNode = yogaNode2;
        yogaNode2.setFlexBasis(0.0f);
        blockNode.setInline(false);
    }

    public static YogaNode getBlockNode() {
        return blockNode;
    }

    public static YogaNode getInlineNode() {
        return inlineNode;
    }
}
