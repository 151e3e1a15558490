package com.meituan.msc.uimanager.animate;

import com.meituan.msc.jse.bridge.WritableArray;

/**
 * A view's alpha, scale (x, y), translation (x, y) and rotation (degrees) as they were before its
 * first animation, read from the view, for a clear to put back.
 */
public class SavedViewState {
    public float alpha;
    public WritableArray scale;
    public WritableArray translation;
    public float rotation;
}
