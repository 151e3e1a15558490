package com.sankuai.waimai.machpro.module.builtin;

import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MachModule;

/**
 * The page's hold on the back key. MachPro's script engine is not in the tree, so no script can
 * hold the key and a back press always goes on to the activity.
 */
public class MPBackPressModule extends MachModule {

    public MPBackPressModule(MPContext context) {
        super(context);
    }

    public boolean onBackPress() {
        return false;
    }
}
