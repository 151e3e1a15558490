/*
 * Keeps one process-wide table that maps each native module name to that module's methods by name;
 * it is filled from ModuleProvider lists and read back one module at a time. getInstance lazily
 * creates the shared registry. registerAll passes each provider to registerModules, which merges
 * the methods of modules that share a name. getMethods then answers lookups by module name. Every
 * method first asks PatchProxy whether a replacement applies and, if so, returns through it
 * instead of running its own body.
 */
package com.sankuai.waimai.alita.core.jsexecutor;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.alita.core.jsexecutor.modules.NativeMethod;
import com.sankuai.waimai.alita.core.jsexecutor.modules.NativeModule;
import com.sankuai.waimai.alita.core.utils.CollectionUtils;
import com.sankuai.waimai.alita.platform.init.ModuleProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A registry for native modules.
 */
public class ModuleRegistry {
    /**
     * Passed to every PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static volatile ModuleRegistry instance;

    // module name -> (method name -> method)
    public Map<String, Map<String, NativeMethod>> moduleMethods;


    public ModuleRegistry() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6903177)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6903177);
            return;
        }
        moduleMethods = new HashMap<>();
    }

    public static ModuleRegistry getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 1428477)) {
            return (ModuleRegistry) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 1428477);
        }
        // Double-checked locking; instance is volatile, so the unsynchronized first read is
        // what lets later calls skip the lock.
        if (instance == null) {
            synchronized (ModuleRegistry.class) {
                if (instance == null)
                    instance = new ModuleRegistry();
            }
        }
        return instance;
    }


    public final void registerModules(ModuleProvider moduleProvider) {
        if (PatchProxy.isSupport(new Object[]{moduleProvider}, this, changeQuickRedirect, 10012021)) {
            PatchProxy.accessDispatch(new Object[]{moduleProvider}, this, changeQuickRedirect, 10012021);
            return;
        }
        // A null provider, or one with no modules, adds nothing.
        if (moduleProvider == null || CollectionUtils.isEmpty(moduleProvider.getModules())) {
            return;
        }
        // Runs under the registry lock only when reached through registerAll, which is
        // synchronized.
        for (NativeModule module : moduleProvider.getModules()) {
            // Null modules and unnamed modules are skipped rather than registered.
            if (module == null) {
                continue;
            }
            String moduleName = module.module();
            if (TextUtils.isEmpty(moduleName)) {
                continue;
            }
            // Same-named modules merge, and later methods win: if module a first brings {x} and
            // then brings {x, y}, putAll leaves a holding {x, y} with the later x.
            if (moduleMethods.containsKey(moduleName)) {
                moduleMethods.get(moduleName).putAll(module.methods());
            } else {
                moduleMethods.put(moduleName, module.methods());
            }
        }
    }

    public synchronized void registerAll(List<ModuleProvider> moduleProviders) {
        if (PatchProxy.isSupport(new Object[]{moduleProviders}, this, changeQuickRedirect, 8059699)) {
            PatchProxy.accessDispatch(new Object[]{moduleProviders}, this, changeQuickRedirect, 8059699);
            return;
        }
        if (CollectionUtils.isEmpty(moduleProviders)) {
            return;
        }
        for (ModuleProvider mp : moduleProviders) {
            registerModules(mp);
        }
    }

    public synchronized Map<String, NativeMethod> getMethods(String moduleName) {
        if (PatchProxy.isSupport(new Object[]{moduleName}, this, changeQuickRedirect, 7499629)) {
            return (Map<String, NativeMethod>) PatchProxy.accessDispatch(new Object[]{moduleName}, this, changeQuickRedirect, 7499629);
        }
        // Returns null for a name that was never registered, and otherwise the stored map itself.
        return moduleMethods.get(moduleName);
    }

}
