/*
 * Process-wide singleton map from full URL to PrefetchModel, backed by a ConcurrentHashMap.
 * putModel, removeModel and the two bulk scans are synchronized on the instance, while getModel
 * and filterByProvide read without that lock and rely on the concurrent map's own iteration.
 * getCachedUrls reports which models already hold a result, and removeExpiredModels deletes models
 * whose data has expired or whose status is INVALID, logging each one.
 */
package com.meituan.android.mrn.prefetch;

import com.dianping.prenetwork.PrefetchStatus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class PrefetchModelCache {
    /**
     * InstanceHolder 用来做单例。
     */
    private static class InstanceHolder{

        /**
         * Built on the first getInstance call, with thread safety from class initialization.
         */
        private static final PrefetchModelCache INSTANCE = new PrefetchModelCache();

        public static PrefetchModelCache getInstance() {
            return INSTANCE;
        }
    }

    private PrefetchModelCache() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11895154)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11895154);
            return;
        }
        models = new ConcurrentHashMap<>();
    }

    public static PrefetchModelCache getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 16234963)) {
            return (PrefetchModelCache) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 16234963);
        }
        return InstanceHolder.getInstance();
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    private Map<String, PrefetchModel> models;

    public Map<String, PrefetchModel> getModels() {
        return models;
    }

    /**
     * Replaces the whole backing map; afterwards every method works on the new map.
     */
    public void setModels(Map<String, PrefetchModel> models) {
        this.models = models;
    }

    public PrefetchModel getModel(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, 2584424)) {
            return (PrefetchModel) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, 2584424);
        }
        // Returns null when no model is stored for the key.
        return models.get(key);
    }

    public synchronized void putModel(String fullUrl, PrefetchModel value) {
        if (PatchProxy.isSupport(new Object[]{fullUrl, value}, this, changeQuickRedirect, 931592)) {
            PatchProxy.accessDispatch(new Object[]{fullUrl, value}, this, changeQuickRedirect, 931592);
            return;
        }
        models.put(fullUrl, value);
    }


    public synchronized void removeModel(String fullUrl) {
        if (PatchProxy.isSupport(new Object[]{fullUrl}, this, changeQuickRedirect, 15415022)) {
            PatchProxy.accessDispatch(new Object[]{fullUrl}, this, changeQuickRedirect, 15415022);
            return;
        }
        models.remove(fullUrl);
    }


    /**
     * Collects each model's own fullUrl field rather than the map key, and only for models whose
     * result is non-null; for example A with a result and B with a null result give {A.fullUrl}.
     * The set is new, so callers may change it freely.
     */
    public synchronized Set<String> getCachedUrls() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16565866)) {
            return (Set<String>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16565866);
        }
        Set<String> set = new HashSet<>();
        for (Map.Entry<String,PrefetchModel> entry:models.entrySet()) {
            PrefetchModel model = entry.getValue();
            if (model.result != null ) {
                set.add(model.fullUrl);
            }
        }
        return set;
    }

    public synchronized void removeExpiredModels() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11146042)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11146042);
            return;
        }
        // Removing through the iterator deletes entries during the scan without disturbing the
        // loop.
        Iterator<Map.Entry<String, PrefetchModel>> iterator = models.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, PrefetchModel> entry = iterator.next();
            PrefetchModel model = entry.getValue();
            // A model is dropped if isDataNoExpired is false or its status is INVALID, so an
            // unexpired but INVALID model is removed as well.
            if (!model.isDataNoExpired() || model.prefetchStatus == PrefetchStatus.INVALID) {
                com.facebook.common.logging.FLog.J("MRNPrefetch", "Model Remove:" + entry.getValue().fullUrl);
                PrefetchLog.logWarn("Model Remove:" + entry.getValue().fullUrl);
                iterator.remove();
            }

        }
    }

    /**
     * Returns a new list of models whose provide value is contained in providers; a null or empty
     * providers list yields an empty list. The lookup uses List.contains, so the cost grows with
     * models times providers.
     */
    public List<PrefetchModel> filterByProvide(List<String> providers) {
        if (PatchProxy.isSupport(new Object[]{providers}, this, changeQuickRedirect, 3482917)) {
            return (List<PrefetchModel>) PatchProxy.accessDispatch(new Object[]{providers}, this, changeQuickRedirect, 3482917);
        }
        List<PrefetchModel> models = new ArrayList<>();

        if (providers != null && providers.size() > 0) {

            for (PrefetchModel model : this.models.values()) {
                if (providers.contains(model.provide)) {
                    models.add(model);
                }
            }
        }
        return models;
    }



}
