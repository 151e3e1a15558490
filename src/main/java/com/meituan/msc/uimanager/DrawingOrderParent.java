package com.meituan.msc.uimanager;

/**
 * A view group that draws its children in the order of their zIndex; told when a child's changes.
 */
public interface DrawingOrderParent {
    void updateDrawingOrder();
}
