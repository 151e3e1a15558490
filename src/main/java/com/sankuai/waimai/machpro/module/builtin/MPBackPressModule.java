package com.sankuai.waimai.machpro.module.builtin;

import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MachModule;

/**
 * The page's hold on the back key: while its script intercepts it, a back press goes to the page
 * as the event "backPress" and the activity leaves it ("interceptBackPress"/"backPress" are names
 * of ours).
 */
public class MPBackPressModule extends MachModule {
    public static final String NAME = "BackPressModule";

    public boolean intercept;

    public MPBackPressModule(MPContext context) {
        super(context);
    }

    @JSMethod(methodName = "interceptBackPress")
    public void interceptBackPress(Boolean intercept) {
        this.intercept = Boolean.TRUE.equals(intercept);
    }

    public boolean onBackPress() {
        if (!intercept) {
            return false;
        }
        getMachContext().getInstance().sendEvent("backPress");
        return true;
    }
}
