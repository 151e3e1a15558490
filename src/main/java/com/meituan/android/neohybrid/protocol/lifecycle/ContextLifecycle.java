/*
 * Notified with the NeoContext, through which implementations reach the app-wide services.
 */
package com.meituan.android.neohybrid.protocol.lifecycle;

import com.meituan.android.neohybrid.protocol.context.NeoContext;

/**
 * 将NeoContext初始化完毕
 */
public interface ContextLifecycle {
    void onContextReady(NeoContext context);
}
