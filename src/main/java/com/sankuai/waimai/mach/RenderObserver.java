/*
 * No-argument stage hooks, passed as the callback to MachRenderer's render overloads.
 */
package com.sankuai.waimai.mach;

public interface RenderObserver {

    void onPreload();

    void onStart();

    void onUpdate();

    void onLayout();

    void onFinish();

    void onRelease();
}
