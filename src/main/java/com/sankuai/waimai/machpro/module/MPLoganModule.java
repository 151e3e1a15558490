/*
 * Exposes a single JavaScript-callable log method that passes each message string unchanged to
 * LogUtil2.logMessage.
 */
package com.sankuai.waimai.machpro.module;

import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.machpro.instance.MPContext;

public class MPLoganModule extends MachModule {

    public MPLoganModule(MPContext context) {
        super(context);
    }

    @JSMethod(methodName = "log")
    public void log(String msg) {
        com.sankuai.waimai.machpro.util.LogUtil2.logMessage(msg);
    }
}
