package com.sankuai.meituan.serviceloader;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceRegistry {
    /**
     * 回调，加载到service时回调
     *
     * @param <T> 接口
     */
    public interface ListCallback<T> {
        void onLoaded(List<T> list);
    }

    /**
     * 异常回调
     */
    public interface ErrorCallback {
        void onError(Throwable e);
    }

    public static volatile Map<String, Map<String, String>> serviceConfigs;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so that a flag set on one thread is seen by readers on others. isInitialized only
     * reads it.
     */
    public static volatile boolean initialized = false;
    // 已下线的实现类，key是实现类名
    public static volatile Map<String, Object> disabledImpls;


    public static void initDisabledImpls() {
        // When a patch is present, the call is routed to it and the body below is skipped. The
        // same guard opens every method here.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 7456399)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 7456399);
            return;
        }
        // The map is replaced, not merged, so calling this again drops any entries added since.
        // Only the keys are used as implementation class names, and Void.class is a placeholder
        // value.
        disabledImpls = new HashMap<>(13);
        disabledImpls.put("com.meituan.metrics.traffic.report.ColorIntervalListenerImpl", Void.class);
        disabledImpls.put("com.meituan.android.common.aidata.lightblue.LightBlueImpl", Void.class);
        disabledImpls.put("com.sankuai.meituan.kernel.net.impl.INetFactoryImpl", Void.class);
        disabledImpls.put("com.sankuai.waimai.mach.disk_manager.MTMachDiskManager", Void.class);
        disabledImpls.put("com.meituan.android.neohybrid.app.base.app.MTAppAdapterImpl", Void.class);
        disabledImpls.put("com.meituan.metrics.traffic.report.FFPProviderNetImpl", Void.class);
        disabledImpls.put("com.meituan.metrics.traffic.report.NetReportProviderImpl", Void.class);
        disabledImpls.put("com.meituan.msc.modules.service.MSCJSRuntimeInfoProvider", Void.class);
        disabledImpls.put("com.sankuai.meituan.kernel.net.impl.ColorIntervalManagerImpl", Void.class);
    }

    /**
     * 是否已经初始化
     *
     * @return true说明初始化过了
     */
    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * 加载提供的服务实现类
     *
     * @param serviceInterface 服务接口
     * @param group            服务所属名分组
     * @param <T>              接口类型
     * @return 接口的实现类（可能有多个）
     */
    public static <T> List<T> loadServices(Class<T> serviceInterface, String group) {
        if (PatchProxy.isSupport(new Object[]{serviceInterface, group}, null, changeQuickRedirect, 1588820)) {
            return (List<T>) PatchProxy.accessDispatch(new Object[]{serviceInterface, group}, null, changeQuickRedirect, 1588820);
        }
        // Passes null for the arguments, so implementations are created without extra constructor
        // arguments.
        return loadServicesWithArgs(serviceInterface, group, null);
    }

    /**
     * A Map view whose get builds entries lazily and caches them. It can be assigned where a plain
     * config map is expected, but its write methods do nothing.
     */
    public static class ConfigCache implements Map<String, Map<String, String>> {
        public static ChangeQuickRedirect changeQuickRedirect;
        public Map<String, Map<String, String>> cache;

        public ConfigCache() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8812796)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8812796);
            } else {
                // A ConcurrentHashMap so that get and the read methods can run from several
                // threads. It rejects null keys and values, so get fails if getServices returns
                // null.
                cache = new ConcurrentHashMap<>();
            }
        }

        @Override
        public int size() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9670103)) {
                return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9670103);
            }
            return cache.size();
        }

        @Override
        public boolean isEmpty() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12849643)) {
                return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12849643);
            }
            return cache.isEmpty();
        }

        @Override
        public boolean containsKey(Object key) {
            if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, 4913921)) {
                return (boolean) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, 4913921);
            }
            return cache.containsKey(key);
        }

        @Override
        public boolean containsValue(Object value) {
            if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, 6359102)) {
                return (boolean) PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, 6359102);
            }
            return cache.containsValue(value);
        }

        @Override
        public Map<String, String> get(Object key) {
            if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, 6993361)) {
                return (Map<String, String>) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, 6993361);
            }
            Map<String, String> configMap = cache.get(key);
            // On a miss the entry is built by getServices and stored, so each key is built once
            // and later calls are served from the cache. Two threads missing at the same moment
            // may both build it, and the last put wins.
            if (configMap == null) {
                configMap = getServices((String) key);
                cache.put((String) key, configMap);
            }
            // Returns a fresh HashMap on every call, so a caller that edits the result never
            // changes the cached entry, and two calls never return the same instance.
            return new HashMap<>(configMap); // 返回副本
        }

        @Override
        public Map<String, String> put(String key, Map<String, String> value) {
            if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, 13677066)) {
                return (Map<String, String>) PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, 13677066);
            }
            // Writes from outside are ignored. The cache fills only through get, and put always
            // returns an empty map rather than any previous value.
            return Collections.emptyMap();
        }

        @Override
        public Map<String, String> remove(Object key) {
            if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, 14472143)) {
                return (Map<String, String>) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, 14472143);
            }
            // Removal is ignored too, so an entry, once built, stays for the life of this
            // instance.
            return Collections.emptyMap();
        }

        /**
         * A no-op, matching put, so bulk writes from callers are dropped.
         */
        @Override
        public void putAll(Map<? extends String, ? extends Map<String, String>> m) {
        }

        /**
         * A no-op, so the cache cannot be emptied through the Map interface.
         */
        @Override
        public void clear() {
        }

        @Override
        public Set<String> keySet() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11610113)) {
                return (Set<String>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11610113);
            }
            // Unlike get, this returns the live key view of the backing map, so it shows only keys
            // already built by get.
            return cache.keySet();
        }

        @Override
        public Collection<Map<String, String>> values() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8307785)) {
                return (Collection<Map<String, String>>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8307785);
            }
            return cache.values();
        }

        @Override
        public Set<Entry<String, Map<String, String>>> entrySet() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6953539)) {
                return (Set<Entry<String, Map<String, String>>>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6953539);
            }
            return cache.entrySet();
        }
    }
}
