/*
 * Wraps a BlinkNodeManager as a Supplier whose get reads the manager's online trace at call time,
 * not at creation, so each call sees the current value.
 */
package com.meituan.msc.blink;

import com.meituan.msc.common.support.java.util.function.Supplier;

public final class NodeManagerSupplier implements Supplier {
    public final BlinkNodeManager manager;

    public NodeManagerSupplier(BlinkNodeManager manager) {
        this.manager = manager;
    }

    public static Supplier create(BlinkNodeManager manager) {
        return new NodeManagerSupplier(manager);
    }

    @Override
    public Object get() {
        return this.manager.getOnlineTrace();
    }
}
