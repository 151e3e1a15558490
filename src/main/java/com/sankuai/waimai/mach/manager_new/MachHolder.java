/*
 * Mutable holder that groups a bundle's monitor, config and container with a ready flag, all
 * public fields.
 */
package com.sankuai.waimai.mach.manager_new;

import com.sankuai.waimai.machpro.container.MachContainer;
import com.sankuai.waimai.machpro.bundle.BundleConfig;
import com.sankuai.waimai.machpro.monitor.BundleMonitor;

public class MachHolder {
    public BundleMonitor monitor;
    public BundleConfig bundle;

    /**
     * The getter and setter only wrap the public container field, which can also be accessed
     * directly.
     */
    public MachContainer getContainer() {
        return container;
    }

    public void setContainer(MachContainer container) {
        this.container = container;
    }

    public MachContainer container;

    public boolean ready;

}
