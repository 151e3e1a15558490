/*
 * Callback that receives one ShadowNode per call to visit.
 */
package com.meituan.msc.uimanager;

public interface LayoutNodeVisitor {
    void visit(ShadowNode node);
}
