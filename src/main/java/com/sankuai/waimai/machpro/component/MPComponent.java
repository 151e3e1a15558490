package com.sankuai.waimai.machpro.component;

/**
 * A rendered component of a MachPro page, found by its node ref (MachInstance.findComponent).
 */
public class MPComponent {
    public final String ref;

    public MPComponent(String ref) {
        this.ref = ref;
    }
}
