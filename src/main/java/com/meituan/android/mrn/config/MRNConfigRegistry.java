/*
 * Collects config providers found through the service loader into static tables keyed by each
 * provider's type, then answers lookups against those tables. loadProviders fills providersByType,
 * reactModulesByType and allReactModules, and it does nothing until ServiceLookup is initialized,
 * so every lookup returns null or an empty result before a successful load. Config lookups merge
 * the string maps from every provider of one type. React package lookups filter that type's
 * packages by the entries providers return for a name. Every method is synchronized on the class,
 * so loading and lookups never interleave.
 */
package com.meituan.android.mrn.config;

import android.text.TextUtils;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.WritableMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MRNConfigRegistry {
    /**
     * Provider names still to be loaded; null until the first load reads them from the service
     * loader, and each name is removed once its provider has loaded.
     */
    public static Map<String, String> pendingProviders;
    /**
     * Providers grouped by the type each reports, in load order; lists only grow.
     */
    public static Map<String, List<IMRNConfigProvider>> providersByType = new HashMap<>();
    /**
     * Every ReactPackage declared by any provider of a type, appended in load order.
     */
    public static Map<String, List<ReactPackage>> reactModulesByType = new HashMap<>();

    /**
     * Extra packages from all providers regardless of type, handed out as-is by
     * getAllReactModules.
     */
    public static List<ReactPackage> allReactModules = new ArrayList<ReactPackage>();

    /**
     * Splitting "mrn_page_home" gives ["mrn","page","home"], so type "page" and name "home" are
     * looked up; "a_b_c_d" (4 parts) or "a_b_" (split drops the trailing empty part, leaving 2)
     * return null.
     */
    public static synchronized Map<String, String> getConfigForKey(String key, WritableMap params) {
        //Config key 格式为 前缀_${type}_${name}
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        String strings[] = key.split("_");
        if (strings.length != 3) {
            return null;
        }

        return getConfig(strings[1], strings[2], params);
    }

    public static synchronized Map<String, String> getConfig(String type, String name, WritableMap params) {
        if (providersByType == null || TextUtils.isEmpty(type) || TextUtils.isEmpty(name)) {
            return null;
        }

        List<IMRNConfigProvider> providers = providersByType.get(type);
        if (providers != null && providers.size() > 0) {
            // Providers are merged in list order, so a later provider's value replaces an earlier
            // one for the same key.
            Map<String, String> configMap = new HashMap<>();
            for (IMRNConfigProvider provider : providers) {
                if (provider == null) {
                    continue;
                }

                //获取Config
                Map<String, String> configs1 = provider.getConfigs(name);
                if (configs1 != null) {
                    // Static configs go in first, so a provider's dynamic configs below override
                    // its own static ones for a shared key.
                    configMap.putAll(configs1);
                }
                //获取动态Config
                if (params != null) {
                    Map<String, String> configs = provider.getConfigsWithParams(name, params);
                    if (configs != null) {
                        configMap.putAll(configs);
                    }
                }
            }
            // Returns an empty map rather than null when the type has providers but none yields
            // anything.
            return configMap;
        }

        return null;
    }

    //动态获取ReactModule
    public static synchronized List<ReactPackage> getReactModules(String type, String name) {
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(name)) {
            return null;
        }

        List<IMRNConfigProvider> providers = providersByType.get(type);
        if (providers != null && providers.size() > 0) {
            // Gathers every entry all providers of this type return for the name; an entry with an
            // empty value means all modules, one with a value names a module to select.
            List<ProviderEntry> providerEntries = new ArrayList<>();
            for (IMRNConfigProvider provider : providers) {
                //获取config
                List<ProviderEntry> configs = provider.getConfigEntries(name);
                if (configs != null) {
                    providerEntries.addAll(configs);
                }
            }
            if (providerEntries.size() <= 0) {
                return null;
            }
            Set<String> allModules = new HashSet<>();
            Map<String, List<String>> namedModules = new HashMap<>();
            for (ProviderEntry entry : providerEntries) {
                if (TextUtils.isEmpty(entry.value)) {
                    allModules.add(entry.key);
                } else {
                    // Groups selection values by entry key, creating the list on first use.
                    List<String> list = namedModules.containsKey(entry.key) ? namedModules.get(entry.key) : new ArrayList<String>();
                    if (!namedModules.containsKey(entry.key)) {
                        namedModules.put(entry.key, list);
                    }
                    list.add(entry.value);
                }
            }

            List<ReactPackage> modules = new ArrayList<>();
            //将全量module读入modules
            for (String key : allModules) {
                // A key that asked for all modules drops its named selections.
                namedModules.remove(key);
                List<ReactPackage> reactModules = reactModulesByType.get(type);
                // The isEmpty check adds the type's full package list only once, however many keys
                // asked for all modules.
                if (reactModules != null && modules.isEmpty()) {
                    modules.addAll(reactModules);
                }
            }

            //按名称筛选待添加的module
            for (Map.Entry<String, List<String>> entry : namedModules.entrySet()) {
                List<ReactPackage> reactModules = reactModulesByType.get(type);
                if (reactModules != null) {
                    for (ReactPackage module : reactModules) {
                        // Only packages implementing FirstFrameFilter can be picked by name; a
                        // package is added when its getName equals any value listed under the key.
                        if (module instanceof FirstFrameFilter) {
                            FirstFrameFilter frameFilter = (FirstFrameFilter) module;
                            for (String predicate : entry.getValue()) {
                                if (TextUtils.equals(predicate, frameFilter.getName())) {
                                    modules.add(module);
                                    break;
                                }
                            }
                        }
                    }
                }
            }

            return modules;
        }

        return null;
    }

    //获取RequestInterceptors
    public static synchronized List<com.sankuai.meituan.retrofit2.b0> getRequestInterceptors(String type) {
        if (providersByType == null || TextUtils.isEmpty(type)) {
            return null;
        }

        // Walks providers of every type, not just the type argument, which is only passed to each
        // provider; returns an empty list when nothing matches.
        List<com.sankuai.meituan.retrofit2.b0> interceptors = new ArrayList<>();
        for (List<IMRNConfigProvider> providers : providersByType.values()) {
            if (providers == null || providers.size() <= 0) {
                continue;
            }

            for (IMRNConfigProvider provider : providers) {
                List<com.sankuai.meituan.retrofit2.b0> list = provider.getRequestInterceptors(type);
                if (list != null) {
                    interceptors.addAll(list);
                }
            }
        }
        return interceptors;
    }

    /**
     * Safe to call repeatedly: only names still pending are loaded, so a name whose lookup
     * returned nothing is retried on the next call.
     */
    public static synchronized void loadProviders() {
        List<IMRNConfigProvider> providers;
        if (!com.sankuai.meituan.serviceloader.ServiceLookup.isInitialized()) {
            return;
        }

        // The pending map is read once; missing services become an empty map so later calls return
        // at the size check below.
        if (pendingProviders == null) {
            Map<String, Map<String, String>> allServices = com.sankuai.meituan.serviceloader.ServiceLookup.getAllServices();
            pendingProviders = allServices != null ? allServices.get(IMRNConfigProvider.class.getName()) : null;
            pendingProviders = pendingProviders != null ? pendingProviders : new HashMap<String, String>();
        }

        if (pendingProviders.size() <= 0) {
            return;
        }

        Set<String> providerNames = new HashSet<>();
        for (Map.Entry<String, String> entry : pendingProviders.entrySet()) {
            // Only the first service found under each name is used.
            providers = com.sankuai.meituan.serviceloader.ServiceLookup.loadServices(IMRNConfigProvider.class, entry.getKey());
            if (providers == null || providers.size() <= 0) {
                continue;
            }

            IMRNConfigProvider provider = providers.get(0);
            String type = provider.getType();
            List<IMRNConfigProvider> tmpProviders = providersByType.containsKey(type) ? providersByType.get(type) : new ArrayList<IMRNConfigProvider>();
            if (!providersByType.containsKey(type)) {
                providersByType.put(type, tmpProviders);
            }
            // The provider is filed under the type it reports itself, creating the type's list on
            // first use.
            tmpProviders.add(provider);

            List<ReactPackage> modules = reactModulesByType.containsKey(type) ? reactModulesByType.get(type) : new ArrayList<ReactPackage>();
            if (!reactModulesByType.containsKey(type)) {
                reactModulesByType.put(type, modules);
            }
            List<ReactPackage> reactModules = provider.getReactPackages();
            if (reactModules != null) {
                modules.addAll(reactModules);
            }

            if (provider.getExtraReactModules() != null){
                allReactModules.addAll(provider.getExtraReactModules());
            }

            // Loaded names are collected and removed after the loop, since removing from
            // pendingProviders while iterating it would throw ConcurrentModificationException.
            providerNames.add(entry.getKey());
        }
        for (String name : providerNames) {
            pendingProviders.remove(name);
        }
    }

    /**
     * Same as getConfigForKey without parameters, so only providers' static configs are merged.
     */
    public static synchronized Map<String, String> getConfigByName(String key) {
        return getConfigForKey(key, null);
    }

    /**
     * Returns the shared list itself, so changes made by the caller show up in the registry.
     */
    public static synchronized List<ReactPackage> getAllReactModules() {
        return allReactModules;
    }
}
