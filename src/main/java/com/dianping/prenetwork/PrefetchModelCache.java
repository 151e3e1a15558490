/*
 * Holds prefetch models in one process-wide map keyed by full URL, reached through getInstance,
 * which returns the instance created by the nested holder class. Writers put and remove single
 * models. Readers look up one URL, or filter the whole map by whether a result exists or by
 * provide name. removeExpired sweeps out stale or invalid entries. The lookup, filter and mutation
 * methods are synchronized on the cache, so they do not interleave with each other.
 */
package com.dianping.prenetwork;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PrefetchModelCache {

    public static ChangeQuickRedirect changeQuickRedirect;
    public Map<String, PrefetchModel> models;

    public static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Built when the holder class is first initialized, which the JVM does once and under its
         * own lock, so getInstance yields a single shared cache.
         */
        public static final PrefetchModelCache INSTANCE = new PrefetchModelCache();

        public static PrefetchModelCache getInstance() {
            return INSTANCE;
        }
    }

    public PrefetchModelCache() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5948292)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5948292);
            return;
        }
        // This assignment is skipped along with the rest of the body when a patch takes the
        // constructor call.
        this.models = new HashMap<>();
    }

    public static PrefetchModelCache getInstance() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 13604415)) {
            return (PrefetchModelCache) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 13604415);
        }
        return InstanceHolder.getInstance();
    }

    public Map<String, PrefetchModel> getModels() {
        return this.models;
    }

    public synchronized PrefetchModel getModel(String fullUrl) {
        Object[] args = {fullUrl};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 16571009)) {
            return (PrefetchModel) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 16571009);
        }
        return this.models.get(fullUrl);
    }

    public void setModels(Map<String, PrefetchModel> models) {
        this.models = models;
    }

    public synchronized void putModel(String fullUrl, PrefetchModel model) {
        Object[] args = {fullUrl, model};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11930552)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11930552);
            return;
        }
        this.models.put(fullUrl, model);
    }

    public synchronized void removeModel(String fullUrl) {
        Object[] args = {fullUrl};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3097445)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3097445);
            return;
        }
        this.models.remove(fullUrl);
    }

    public synchronized Set<String> getCompletedUrls() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15156717)) {
            return (Set) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15156717);
        }
        Set<String> completedUrls = new HashSet<>();
        for (Map.Entry<String, PrefetchModel> modelEntry : this.models.entrySet()) {
            PrefetchModel model = modelEntry.getValue();
            // A model counts as completed once its result is set, and the set holds the model's
            // own fullUrl rather than the map key; for example, models for URLs a and b where only
            // b holds a result give {b}.
            if (model.result != null) {
                completedUrls.add(model.fullUrl);
            }
        }
        return completedUrls;
    }

    public synchronized List<PrefetchModel> getModelsByProvides(List<String> provides) {
        Object[] args = {provides};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12187097)) {
            return (List) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12187097);
        }
        List<PrefetchModel> modelsFilterProvides = new ArrayList<>();
        // A null or empty provides list yields an empty list rather than every model.
        if (provides != null && provides.size() > 0) {
            for (PrefetchModel model : this.models.values()) {
                // Matching is exact membership of the model's provide value, so for provides [x,
                // y] a model providing y is included and one providing z is not.
                if (provides.contains(model.provide)) {
                    modelsFilterProvides.add(model);
                }
            }
        }
        return modelsFilterProvides;
    }

    public synchronized void removeExpired() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12095119)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12095119);
            return;
        }
        // Removing through the iterator is what allows deletion during the walk; calling
        // models.remove inside this loop would fail with ConcurrentModificationException.
        Iterator<Map.Entry<String, PrefetchModel>> iterator = this.models.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, PrefetchModel> entry = iterator.next();
            PrefetchModel model = entry.getValue();
            // A model goes when its data has expired or when its status is INVALID, even if its
            // data is still fresh.
            if (!model.isDataNoExpired() || model.prefetchStatus == PrefetchStatus.INVALID) {
                PrefetchLogger.logWarning("Model Remove:" + entry.getValue().fullUrl);
                iterator.remove();
            }
        }
    }
}
