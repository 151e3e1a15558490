/*
 * Process-wide registry that maps identifiers to producers and forwards each request to the
 * producer whose identifier equals the request's key. A producer must be registered before a
 * matching request arrives; unmatched keys yield null or no callback. Forwarding happens only
 * while AIResourceConfig reports upload as disabled.
 */
package com.meituan.android.common.aidata.feature.producer;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.common.aidata.ai.AIResourceConfig;
import com.meituan.android.common.aidata.async.AsyncHashMap;
import com.meituan.android.common.aidata.cache.result.CacheResult2;
import com.meituan.android.common.aidata.raptoruploader.RaptorUploadResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.Map;

public class ProducerRegistry implements ProducerManager{

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed registry
     * to other threads.
     */
    public static volatile ProducerRegistry instance;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Keyed by Producer.getIdentifier(); a later register with the same identifier replaces the
     * earlier producer.
     */
    public Map<String, Producer> producers;


    public ProducerRegistry() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7292827)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7292827);
            return;
        }
        producers = new AsyncHashMap<>();
    }

    public static ProducerRegistry getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 9698222)) {
            return (ProducerRegistry) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 9698222);
        }
        // The outer check avoids locking once the instance exists; the inner check under the class
        // lock stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (ProducerRegistry.class) {
                if (instance == null) {
                    instance = new ProducerRegistry();
                }
            }
        }
        return instance;
    }

    @Override
    public Map<String, List<CacheResult2>> query(FeatureRequest request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, 15944132)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, 15944132);
        }
        // Returns null for a null request, while upload is enabled, or when no producer is
        // registered under request.key.
        if (request != null && !AIResourceConfig.getInstance().isUploadEnabled()) {
            Producer producer = producers.get(request.key);
            if (producer != null) {
                return producer.query(request);
            }
        }
        return null;
    }

    @Override
    public void requestAsync(FeatureRequest request, @Nullable ProducerCallback callback) {
        if (PatchProxy.isSupport(new Object[]{request, callback}, this, changeQuickRedirect, 10408293)) {
            PatchProxy.accessDispatch(new Object[]{request, callback}, this, changeQuickRedirect, 10408293);
            return;
        }
        // While upload is enabled the call returns without touching the callback, so a caller
        // waiting on it gets no answer.
        if (!AIResourceConfig.getInstance().isUploadEnabled()) {
            if (request == null) {
                if (callback != null)
                    callback.onError(new RaptorUploadResult("param invalid", "-150003"));
                return;
            }
            Producer producer = producers.get(request.key);
            // An unknown key also ends here without calling onSuccess or onError.
            if (producer != null) {
                producer.requestAsync(request, callback);
            }
        }
    }

    @Override
    public void register(Producer producer) {
        if (PatchProxy.isSupport(new Object[]{producer}, this, changeQuickRedirect, 12069782)) {
            PatchProxy.accessDispatch(new Object[]{producer}, this, changeQuickRedirect, 12069782);
            return;
        }
        // Producers with a null or empty identifier are dropped silently, since they could never
        // match a request key.
        if (producer != null && !TextUtils.isEmpty(producer.getIdentifier())) {
            producers.put(producer.getIdentifier(), producer);
        }
    }

    @Override
    public void unregister(Producer producer) {
        if (PatchProxy.isSupport(new Object[]{producer}, this, changeQuickRedirect, 13964530)) {
            PatchProxy.accessDispatch(new Object[]{producer}, this, changeQuickRedirect, 13964530);
            return;
        }
        if (producer == null)
            return;
        // Removal goes by identifier alone, so a different producer registered under the same
        // identifier is removed too.
        producers.remove(producer.getIdentifier());
    }

}
