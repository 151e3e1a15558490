/*
 * A single no-argument hook that carries no result or error detail.
 */
package com.sankuai.waimai.mach;

public interface RenderCallback {

    /**
     * 渲染完成回调
     */
    void onRendered();
}
