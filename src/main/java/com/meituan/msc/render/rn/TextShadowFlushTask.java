/*
 * Shared, stateless Runnable that calls MPTextShadowNode.clearThreadLocals on whichever thread
 * executes it.
 */
package com.meituan.msc.render.rn;

import com.meituan.msc.mmpviews.text.MPTextShadowNode;

public final class TextShadowFlushTask implements Runnable {
    public static final TextShadowFlushTask INSTANCE = new TextShadowFlushTask();

    private TextShadowFlushTask() {
    }

    public static Runnable getInstance() {
        return INSTANCE;
    }

    @Override
    public void run() {
        MPTextShadowNode.clearThreadLocals();
    }
}
