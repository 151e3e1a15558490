package com.meituan.msc;

import android.support.annotation.Nullable;

import com.meituan.msc.jse.bridge.ReadableArray;
import com.meituan.msc.jse.bridge.ReadableMap;
import com.meituan.msc.uimanager.events.EventDispatcher;

import java.util.Map;

/**
 * A page's UI manager as the renderer's helpers reach it through its context (see
 * uimanager/InstanceResolver): its event dispatcher, view commands and root layout.
 */
public interface UIManager {

    EventDispatcher getEventDispatcher();

    void dispatchIntCommand(int reactTag, int commandId, @Nullable ReadableArray commandArgs);

    void dispatchStringCommand(int reactTag, String commandId, @Nullable ReadableArray commandArgs);

    void setFromJs(int tag, ReadableMap props);

    void sendAccessibilityEvent(int tag, int eventType);

    void updateRootLayoutSpecs(int rootViewTag, int widthMeasureSpec, int heightMeasureSpec);

    void profileNextBatch();

    Map<String, Long> getPerformanceCounters();
}
