/*
 * Keeps, per group name, a set of bundle names to auto-run, and registers them by loading each
 * bundle through BundleManager as a "js" bundle and routing it by the bundle type in its JS
 * config. Type 3 bundles become producers in the group's OperatorRegistry. Other bundles go to the
 * group's AlitaAutoRunManager, and type 2 bundles are also added as features to the group's
 * FeatureHub. Each bundle's outcome is reported through a single listener created from a
 * ForwardingTaskListener that wraps the caller's listener. Methods that change or walk the map are
 * synchronized, while registerBundle, which the load callbacks call, is not.
 */
package com.sankuai.waimai.alita.core.event.autorunner;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.sankuai.waimai.alita.bundle.BundleManager;
import com.sankuai.waimai.alita.bundle.cache.BundleCache;
import com.sankuai.waimai.alita.bundle.cache.BundleLoadException;
import com.sankuai.waimai.alita.bundle.model.ModelBundle;
import com.sankuai.waimai.alita.core.feature.FeatureHub;
import com.sankuai.waimai.alita.core.feature.FeatureRegistry;
import com.sankuai.waimai.alita.core.feature.js.JsFeatureAdapter;
import com.sankuai.waimai.alita.core.mlmodel.operator.OperatorRegistry;
import com.sankuai.waimai.alita.core.mlmodel.operator.producer.js.JsProducerAdapter;
import com.sankuai.waimai.alita.core.tasklistener.ForwardingTaskListener;
import com.sankuai.waimai.alita.core.tasklistener.SingleTaskListener;
import com.sankuai.waimai.alita.core.tasklistener.TaskListener;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * BundleAutoRunRegistry 按group管理bundle名称，并将各组的bundle加载后注册到对应的{@link AlitaAutoRunManager}
 */
public class BundleAutoRunRegistry {

    // 默认组名，构造时即创建该组
    public static final String DEFAULT_GROUP = "alita";
    /**
     * 存储group和与之关联的bundle名称. 默认会有一个{@link #DEFAULT_GROUP}
     */
    public Map<String, Set<String>> groupBundles;

    public BundleAutoRunRegistry() {
        groupBundles = new HashMap<>();
        // The default group exists from construction, so clearAll and registerAllBundles cover it
        // even before any addBundle call.
        groupBundles.put(DEFAULT_GROUP, new HashSet<String>());
    }

    /**
     * 向指定组中添加bundle
     *
     * @param group      注册组名
     * @param bundleName bundle name
     */
    public synchronized void addBundle(@NonNull String group, @NonNull String bundleName) {
        // A null or empty group is ignored entirely, because TextUtils.isEmpty treats null as
        // empty.
        if (!TextUtils.isEmpty(group)) {
            Set<String> bundleNames = groupBundles.get(group);
            // The group is created on first use, even when the bundle name turns out to be empty.
            // Adding the same name twice keeps one entry, because the names are held in a set.
            if (bundleNames == null) {
                bundleNames = new HashSet<>();
                groupBundles.put(group, bundleNames);
            }
            if (!TextUtils.isEmpty(bundleName)) {
                bundleNames.add(bundleName);
            }
        }
    }

    /**
     * 删除指定组中的bundle
     *
     * @param group 注册组名
     */
    public synchronized void clearGroup(@NonNull String group) {
        // Only the names are cleared and the group key stays, so the group still exists
        // afterwards. Nothing is unregistered from any manager.
        Set<String> bundleNames = groupBundles.get(group);
        if (bundleNames != null) {
            bundleNames.clear();
        }
    }

    /**
     * 清空所有组中的bundle
     */
    public synchronized void clearAll() {
        // Every group keeps its key; only the name sets are emptied.
        for (Map.Entry<String, Set<String>> entry : groupBundles.entrySet()) {
            if (entry == null) {
                continue;
            }
            Set<String> bundleNames = entry.getValue();
            if (bundleNames != null) {
                bundleNames.clear();
            }
        }
    }

    // =====================================================================
    // ======================向管理器中注册=================================
    // =====================================================================

    public final boolean isTypeTwo(ModelBundle bundle) {
        // A null bundle or a missing JS config counts as not type 2.
        if (bundle != null) {
            ModelBundle.BundleConfig initConfig = bundle.getJsConfig();
            if (initConfig != null) {
                return 2 == initConfig.getBundleType();
            }
        }
        return false;
    }

    public final boolean isTypeThree(ModelBundle bundle) {
        // Same null handling as isTypeTwo, but checks for type 3.
        if (bundle != null) {
            ModelBundle.BundleConfig initConfig = bundle.getJsConfig();
            if (initConfig != null) {
                return 3 == initConfig.getBundleType();
            }
        }
        return false;
    }

    /**
     * 注册指定分组group的所有bundle
     *
     * @param group          指定的组名称
     * @param finalListener  汇总各bundle注册结果的回调
     */
    public synchronized void registerGroupBundles(final String group, TaskListener<String, Boolean, Exception> finalListener) {
        // Each bundle gets its own single listener from this proxy, so the caller's listener
        // receives per-bundle results.
        TaskListener<String, Boolean, Exception> finalListenerProxy = new ForwardingTaskListener<>(finalListener);

        // For an empty or unknown group, or a group with no names, no listener method is called at
        // all, not even onEmpty.
        if(!TextUtils.isEmpty(group)) {
            Set<String> bundleNames = groupBundles.get(group);
            if(bundleNames != null){
                for(String bundleName : bundleNames) {
                    if (!TextUtils.isEmpty(bundleName)) {
                        // The single listener is keyed by bundle name and is created before the
                        // load starts, so the proxy already knows about it when the callback
                        // arrives.
                        final SingleTaskListener<String, Boolean, Exception> singleListenerProxy = finalListenerProxy.createSingleListener(bundleName);
                        BundleManager.getInstance().loadBundle(bundleName, "js", new BundleCache.BundleLoadCallback() {
                            @Override
                            public void onBundleLoaded(@NonNull ModelBundle bundle) {
                                // A load that succeeds can still fail overall if routing returns
                                // false, and that case is reported with a generic exception.
                                if(registerBundle(group, bundle)) {
                                    singleListenerProxy.onSuccess(true);
                                } else {
                                    singleListenerProxy.onFailed(new Exception("register bundle failed"));
                                }
                            }

                            @Override
                            public void onBundleLoadFailed(@NonNull BundleLoadException exception) {
                                singleListenerProxy.onFailed(exception);

                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * 注册所有分组的bundle
     *
     * @param finalListener  汇总各bundle注册结果的回调，没有任何bundle时直接回调onEmpty
     */
    public synchronized void registerAllBundles(TaskListener<String, Boolean, Exception> finalListener) {
        TaskListener<String, Boolean, Exception> finalListenerProxy = new ForwardingTaskListener<>(finalListener);
        // This flag records whether any load was started across all groups.
        boolean hasBundle = false;
        for (Map.Entry<String, Set<String>> entry : groupBundles.entrySet()) {
            if (entry == null) {
                continue;
            }

            final String group = entry.getKey();
            Set<String> bundleNames = entry.getValue();

            if (!TextUtils.isEmpty(group) && bundleNames != null) {
                for (String bundleName : bundleNames) {
                    if (!TextUtils.isEmpty(bundleName)) {
                        // Same per-bundle flow as registerGroupBundles, but the group comes from
                        // the current map entry.
                        final SingleTaskListener<String, Boolean, Exception> singleListenerProxy = finalListenerProxy.createSingleListener(bundleName);
                        BundleManager.getInstance().loadBundle(bundleName, "js", new BundleCache.BundleLoadCallback() {
                            @Override
                            public void onBundleLoaded(@NonNull ModelBundle bundle) {
                                if (registerBundle(group, bundle)) {
                                    singleListenerProxy.onSuccess(true);
                                } else {
                                    singleListenerProxy.onFailed(new Exception("register bundle failed"));
                                }
                            }

                            @Override
                            public void onBundleLoadFailed(@NonNull BundleLoadException exception) {
                                singleListenerProxy.onFailed(exception);

                            }
                        });
                        // The flag is set only after a non-empty name has started a load.
                        hasBundle = true;
                    }
                }
            }
        }
        // If no group held a non-empty name, onEmpty is called directly on the caller's listener,
        // not on the proxy.
        if(!hasBundle) {
            finalListener.onEmpty();
        }
    }

    public final boolean dispatchToManager(String group, ModelBundle bundle) {
        // The manager for the group is created on demand, so dispatching to a new group makes a
        // manager for it.
        AlitaAutoRunManager manager = AutoRunManagerRegistry.getInstance().getOrCreateManager(group);
        if (manager != null) {
            return manager.registerBundle(bundle);
        }
        return false;
    }

    /**
     * 注册一个bundle
     *
     * @param group  组名
     * @param bundle 已加载的bundle
     * @return 是否注册成功
     */
    public boolean registerBundle(String group, ModelBundle bundle) {
        // Type 3 bundles skip the manager entirely. For other types, the non-short-circuit & makes
        // the manager dispatch run even when feature registration fails. For example, a type 2
        // bundle whose group has no FeatureHub is still registered with the manager, but the
        // method returns false.
        if (isTypeThree(bundle)) {
            return registerMlModel(group, bundle);
        }
        // 使用&而非&&，保证两项注册都会执行
        return (isTypeTwo(bundle) ? registerFeature(group, bundle) : true) & dispatchToManager(group, bundle);
    }

    public final boolean registerFeature(String group, ModelBundle bundle) {
        boolean result = false;
        // The method returns true only when the group is non-empty, the FeatureHub exists, and the
        // bundle is non-null.
        if (!TextUtils.isEmpty(group)) {
            FeatureHub hub = FeatureRegistry.getInstance().getFeatureHub(group);
            if(hub != null && bundle != null) {
                hub.addFeature(new JsFeatureAdapter(bundle));
                result = true;
            }
        }
        return result;
    }

    public final boolean registerMlModel(String group, ModelBundle bundle) {
        boolean result = false;
        if (!TextUtils.isEmpty(group) && bundle != null) {
            // A new adapter is made on each call, so registering the same bundle twice adds two
            // producers.
            JsProducerAdapter jsProducerAdapter = new JsProducerAdapter(bundle);
            OperatorRegistry operatorRegistry = OperatorRegistry.getInstance();
            operatorRegistry.getProducerRegistry(group).addProducer(jsProducerAdapter);
            result = true;
        }

        return result;
    }

    /**
     * 解除注册Bundle
     * @param group      组名
     * @param bundleName bundle name
     */
    public void unregisterBundle(String group, String bundleName) {
        // getManager is used rather than getOrCreateManager, so an unknown group is a no-op. The
        // name stays in groupBundles and will be loaded again by the register methods.
        AlitaAutoRunManager manager = AutoRunManagerRegistry.getInstance().getManager(group);
        if(manager != null) {
            manager.unregisterBundle(bundleName);
        }
    }

    /**
     * The instance is created eagerly when the class loads, and getInstance always returns it.
     */
    private static final BundleAutoRunRegistry sInstance = new BundleAutoRunRegistry();

    public static BundleAutoRunRegistry getInstance() {
        return sInstance;
    }
}
