package com.meituan.msc.uimanager;

import android.view.View;

import com.meituan.msc.jse.bridge.ReadableMap;

import java.lang.ref.WeakReference;

/**
 * A native view's report of its new size, for its node: the view's tag, the size in DIP
 * ("width", "height") and the view itself, weakly held (see
 * {@link UIImplementation#updateContainerSize}).
 */
public class ContainerLifecycleManager {
    public final int viewTag;
    public final ReadableMap params;
    public WeakReference<View> viewRef;

    public ContainerLifecycleManager(int viewTag, ReadableMap params) {
        this.viewTag = viewTag;
        this.params = params;
    }
}
