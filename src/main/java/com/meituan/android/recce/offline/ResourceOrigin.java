package com.meituan.android.recce.offline;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.meituan.met.mercury.load.core.DDLoadParams;
import com.meituan.met.mercury.load.core.DDLoadStrategy;
import com.meituan.met.mercury.load.core.ResourceLoaders;

import java.util.List;

/**
 * Where a loaded bundle came from, and the loads from the download service that have no config
 * of their own.
 */
public class ResourceOrigin {
    public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public enum ConfigEntry {
        /** Just downloaded, the newest on the server. */
        LATEST_NET,
        /** Downloaded for the asked version. */
        NET,
        /** An earlier download. */
        NET_CACHE,
        /** Shipped with the app. */
        PRESET,
        /** Shipped with the app, found among earlier loads. */
        PRESET_CACHE
    }

    /**
     * Loads the newest bundle of the business: a local one first, else the network.
     */
    public static void load(Context context, String businessId, OfflineCallback3 callback) {
        List<OfflineResource> resources = OfflineUtils.getOfflineResources(context, businessId);
        OfflineResource best = null;
        for (OfflineResource resource : resources) {
            if (resource.syncCanRead(context)
                    && (best == null || OfflineUtils.compareVersion(resource.getVersion(), best.getVersion()) > 0)) {
                best = resource;
            }
        }
        if (best != null) {
            ConfigEntry entry = best instanceof OfflineEntry ? ConfigEntry.PRESET_CACHE : ConfigEntry.NET_CACHE;
            notifyReady(callback, best.getFilePathFor(context), best.getVersion(), entry);
            return;
        }
        fetchRemote(context, businessId, DDLoadStrategy.LOCAL_FIRST, callback);
    }

    public static void fetchRemote(Context context, String businessId, DDLoadStrategy strategy, OfflineCallback3 callback) {
        ResourceLoaders.getLoader(RecceOfflineManager.BUSINESS_NAME).loadNewest(businessId, strategy, new DDLoadParams(0),
                new RemoteLoadListener(callback, businessId, strategy, context));
    }

    /**
     * Newer versions first.
     */
    public static int compareResources(OfflineResource resource1, OfflineResource resource2) {
        return OfflineUtils.compareVersion(resource2.getVersion(), resource1.getVersion());
    }

    public static void notifyReady(OfflineCallback3 callback, String path, String version, ConfigEntry entry) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliverReady(callback, path, version, entry);
        } else {
            MAIN_HANDLER.post(ResourceReadyTask.create(callback, path, version, entry));
        }
    }

    public static void deliverReady(OfflineCallback3 callback, String path, String version, ConfigEntry entry) {
        if (callback != null) {
            callback.onLoaded(path, version, entry);
        }
    }

    public static void notifyError(OfflineCallback3 callback, String message) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            notifyCallback(callback, message);
        } else {
            MAIN_HANDLER.post(ReportRunnable.create(callback, message));
        }
    }

    public static void notifyCallback(OfflineCallback3 callback, String message) {
        if (callback != null) {
            callback.onError(message);
        }
    }
}
