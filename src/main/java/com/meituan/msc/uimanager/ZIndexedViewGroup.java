package com.meituan.msc.uimanager;

/**
 * A view group whose children may draw in another order than their index.
 */
public interface ZIndexedViewGroup {
    int getZIndexMappedChildIndex(int index);

    void updateDrawingOrder();
}
