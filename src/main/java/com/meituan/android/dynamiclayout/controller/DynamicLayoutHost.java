// Stand-in for the dynamic-layout template engine: a host whose lifetime its controllers follow.
package com.meituan.android.dynamiclayout.controller;

public interface DynamicLayoutHost {
    void registerController(DynamicLayoutController controller);

    void unregisterController(DynamicLayoutController controller);
}
