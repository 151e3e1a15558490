/*
 * Hands out Skyeye modules: getInstance builds a new factory on every call rather than sharing
 * one, and createModule ignores the requested name and returns a fresh SkyeyeDefaultModule each
 * time.
 */
package com.meituan.passport.exception.skyeyemonitor;

import com.meituan.passport.exception.skyeyemonitor.module.SkyeyeDefaultModule;
import com.meituan.passport.exception.skyeyemonitor.module.SkyeyeModule;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SkyeyeModuleFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static SkyeyeModuleFactory getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 9685375)) {
            return (SkyeyeModuleFactory) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 9685375);
        }
        return new SkyeyeModuleFactory();
    }

    public SkyeyeModule createModule(String moduleName) {
        if (PatchProxy.isSupport(new Object[]{moduleName}, this, changeQuickRedirect, 3837833)) {
            return (SkyeyeModule) PatchProxy.accessDispatch(new Object[]{moduleName}, this, changeQuickRedirect, 3837833);
        }
        //TODO DefaultModule 有啥用吗？不忽略？
        return new SkyeyeDefaultModule();
    }
}
