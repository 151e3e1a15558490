package com.sankuai.waimai.machpro.module;

import com.sankuai.waimai.machpro.instance.MPContext;

/**
 * A native module of a MachPro page; its instance makes it the first time the page asks for its
 * name (MachInstance.findModule).
 */
public abstract class MachModule {
    public final MPContext machContext;

    public MachModule(MPContext context) {
        this.machContext = context;
    }

    public MPContext getMachContext() {
        return machContext;
    }
}
