package com.meituan.msc.uimanager;

/**
 * A view that draws parts of other nodes itself (a text's inline spans): it tells which node's tag
 * a touch at a point in it falls on.
 */
public interface ReactCompoundView {

    int reactTagForTouch(float touchX, float touchY);
}
