package com.sankuai.waimai.machpro.component;

import android.view.View;

/**
 * A rendered component of a MachPro page on its view, found by its node ref (MachInstance.findComponent).
 */
public class MPComponent<V extends View> {
}
