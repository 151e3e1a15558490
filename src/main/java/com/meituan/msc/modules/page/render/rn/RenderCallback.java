package com.meituan.msc.modules.page.render.rn;

/**
 * A callback that the renderer answers with its results, as many as the call gives.
 */
public interface RenderCallback {
    void invoke(Object... args);
}
