/*
 * Public entry points for loading a business's offline bundle. getOfflineBundle picks the newest
 * available local resource and reports its version and biz data. loadOffline routes a request to a
 * registered per-business handler, to a download of a described bundle, or to a fetch of the
 * business config. The other load methods choose between the offline manager and the origin loader
 * depending on whether the business is enabled. All callers share the static state: businessCache
 * maps business ids to handlers stored by registerBusiness, and listener holds a single
 * OfflineListener set by setListener.
 */
package com.meituan.android.recce.offline;

import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.RestrictTo;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.recce.dev.DevManager;
import com.meituan.android.recce.utils.HornConfigHelper;
import com.meituan.android.recce.utils.ProcessUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecceOfflineManager3 {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "RecceOfflineManager";
    /**
     * Not synchronized. registerBusiness replaces any handler already stored for an id, and
     * removeBusiness deletes it.
     */
    public static final HashMap<String, OfflineCallback2> businessCache = new HashMap<>();
    /**
     * Holds one listener at a time; setListener overwrites it and may set it back to null.
     */
    public static OfflineListener listener = null;

    /**
     * When DevManager is enabled, its offline provider answers and none of the local checks run.
     * Otherwise the result is null when the context is null, the id is empty, no local resource
     * exists, none is available, or no offline info can be read.
     */
    public static OfflineRequest getOfflineBundle(Context context, String businessId) {
        Object[] objArr = {context, businessId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7552341)) {
            return (OfflineRequest) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7552341);
        } else if (DevManager.getInstance().isEnabled()) {
            return DevManager.getInstance().getOfflineProvider().getOfflineBundle(context, businessId);
        } else {
            if (context == null || TextUtils.isEmpty(businessId)) {
                return null;
            }
            List<OfflineResource> localFiles = OfflineUtils.getOfflineResources(context, businessId);
            if (localFiles.size() == 0) {
                return null;
            }
            OfflineResource lastOfflineFile = null;
            for (OfflineResource offlineFile : localFiles) {
                // A later resource replaces the current pick only when compareVersion returns
                // exactly 1 for it. For available versions 1.0, 2.0 and 1.5 in that order, the
                // pick ends as 2.0.
                if (offlineFile.isAvailable() && (lastOfflineFile == null || OfflineUtils.compareVersion(offlineFile.getVersion(), lastOfflineFile.getVersion()) == 1)) {
                    lastOfflineFile = offlineFile;
                }
            }
            if (lastOfflineFile == null) {
                return null;
            }
            // Info attached to the resource is preferred. Without it, or when it has no biz map,
            // the info is read again from the resource's path.
            RecceOfflineInfo offlineInfo = lastOfflineFile.getRecceOfflineInfo(context);
            if (offlineInfo != null) {
                Map<String, Object> biz = offlineInfo.getBiz();
                if (biz != null) {
                    return new OfflineRequest(offlineInfo.getVersion(), businessId, biz);
                }
            }
            // Only the version and biz of this second read are used, and a failed read gives null.
            RecceOfflineInfo hornOfflineInfo = OfflineUtils.readOfflineInfo(context, lastOfflineFile.getPath(context));
            if (hornOfflineInfo == null) {
                return null;
            }
            return new OfflineRequest(hornOfflineInfo.getVersion(), businessId, hornOfflineInfo.getBiz());
        }
    }

    /**
     * Dispatch order: a handler registered for the business takes the request regardless of
     * bundleInfo. Otherwise, an empty bundleInfo, JSON that yields null, or an invalid version
     * falls back to fetchOffline, and only a valid parsed bundle goes to downloadOffline.
     */
    public static void loadOffline(Context context, String businessId, String bundleInfo, OfflineCallback3 callback) {
        Object[] objArr = {context, businessId, bundleInfo, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 205417)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 205417);
            return;
        }
        OfflineCallback2 business = getBusiness(businessId);
        if (business != null) {
            business.onOfflineResult(context, businessId, callback);
        } else if (TextUtils.isEmpty(bundleInfo)) {
            fetchOffline(context, businessId, callback);
        } else {
            // The anonymous TypeToken subclass carries the generic target type to the JSON helper.
            RecceOfflineBundleInfo info = HornConfigHelper.fromJsonObject(context, bundleInfo, new TypeToken<RecceOfflineBundleInfo>() {
            });
            if (info == null) {
                fetchOffline(context, businessId, callback);
            } else if (!info.isVersionValid(context)) {
                fetchOffline(context, businessId, callback);
            } else {
                downloadOffline(context, businessId, info, callback);
            }
        }
    }

    /**
     * Builds bundle info from the version alone and downloads it. A null context is reported
     * through callback.onError instead.
     */
    public static void loadOfflineBundleInfo(Context context, String businessId, String version, OfflineCallback3 callback) {
        Object[] objArr = {context, businessId, version, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5402331)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5402331);
        } else if (context == null) {
            callback.onError("context is null");
        } else {
            downloadOffline(context, businessId, new RecceOfflineBundleInfo(version), callback);
        }
    }

    /**
     * Without a bean in RecceOfflineManager2, the origin load starts and the config fetch is
     * chained to the same ResourceReadyCallback. That callback has its cache use turned off and is
     * marked started before either load begins, so both paths report into one callback. With a
     * bean, only the config fetch runs, and its result reaches the caller's callback through
     * CacheCallback.
     */
    public static void fetchOffline(Context context, String businessId, OfflineCallback3 callback) {
        Object[] objArr = {context, businessId, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7284235)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7284235);
        } else if (RecceOfflineManager2.getInstance().getBean(businessId) == null) {
            ResourceReadyCallback resourceReadyCallback = new ResourceReadyCallback(context, businessId, callback, System.currentTimeMillis(), null);
            resourceReadyCallback.setUseCache(false);
            resourceReadyCallback.markStart();
            ResourceOrigin.load(context, businessId, resourceReadyCallback);
            RecceOfflineManager2.getInstance().fetchBusinessConfig(context, businessId, HornCacheCallback.create(businessId, context, resourceReadyCallback));
        } else {
            RecceOfflineManager2.getInstance().fetchBusinessConfig(context, businessId, CacheCallback.create(businessId, context, callback));
        }
    }

    /**
     * True only when some local resource for the business is available and its version string
     * equals version exactly. A null context or an empty id or version gives false before storage
     * is read.
     */
    public static boolean isOfflineVersionAvailable(Context context, String businessId, String version) {
        Object[] objArr = {context, businessId, version};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11097793)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11097793)).booleanValue();
        }
        if (context == null || TextUtils.isEmpty(businessId) || TextUtils.isEmpty(version)) {
            return false;
        }
        List<OfflineResource> offlineFsFiles = OfflineUtils.getOfflineResources(context, businessId);
        if (offlineFsFiles.isEmpty()) {
            return false;
        }
        for (OfflineResource offlineFsFile : offlineFsFiles) {
            if (offlineFsFile.isAvailable() && TextUtils.equals(offlineFsFile.getVersion(), version)) {
                return true;
            }
        }
        return false;
    }

    /**
     * An enabled business loads through RecceOfflineManager with the application context;
     * otherwise the callback gets onError right away and nothing is loaded.
     */
    public static void fetchHornOffline(String appId, Context context, ResourceReadyCallback callback, boolean overrideBundle) {
        Object[] objArr = {appId, context, callback, Byte.valueOf(overrideBundle ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12937537)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12937537);
        } else if (RecceOfflineManager2.getInstance().isEnable(appId)) {
            RecceOfflineManager.loadResource(context.getApplicationContext(), appId, callback);
        } else {
            callback.onError("没有拉取到 Horn 配置");
        }
    }

    /**
     * Same enable check as fetchHornOffline, but a disabled business falls back to
     * ResourceOrigin.load with the caller's context instead of failing.
     */
    public static void loadOfflineBundle(String appId, Context context, OfflineCallback3 callback, boolean overrideBundle) {
        Object[] objArr = {appId, context, callback, Byte.valueOf(overrideBundle ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12190138)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12190138);
        } else if (RecceOfflineManager2.getInstance().isEnable(appId)) {
            RecceOfflineManager.loadResource(context.getApplicationContext(), appId, callback);
        } else {
            ResourceOrigin.load(context, appId, callback);
        }
    }

    /**
     * Runs RecceOfflineManager2's init with the given context: on the Jarvis executor when
     * ProcessUtils2.shouldInitAsync() is true, and on the calling thread otherwise. In the async
     * case the method returns before init finishes.
     */
    public static void clearOfflineCache(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7251146)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7251146);
        } else if (ProcessUtils2.shouldInitAsync()) {
            // The anonymous task captures context, so that context stays referenced until the task
            // has run.
            new AsyncTask<Void, Void, Void>() {
                @Override
                public Void doInBackground(Void... voids) {
                    RecceOfflineManager2.getInstance().init(context);
                    return null;
                }
            }.executeOnExecutor(Jarvis.obtainExecutor(), new Void[0]);
        } else {
            RecceOfflineManager2.getInstance().init(context);
        }
    }

    /**
     * Removing an id that has no handler changes nothing. Afterwards, loadOffline for that id no
     * longer reaches a handler and goes on to fetch or download.
     */
    @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
    public static void removeBusiness(String businessId) {
        Object[] objArr = {businessId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 110650)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 110650);
            return;
        }
        HashMap<String, OfflineCallback2> hashMap = businessCache;
        if (hashMap.containsKey(businessId)) {
            hashMap.remove(businessId);
        }
        new StringBuilder().append("该 key：").append(businessId).append(" 已移除");
    }

    public static OfflineListener getListener() {
        return listener;
    }

    /**
     * Returns the handler stored for the id, or null; loadOffline uses a non-null result to skip
     * every fetch and download path.
     */
    public static OfflineCallback2 getBusiness(String businessId) {
        Object[] objArr = {businessId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return (OfflineCallback2) (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7400889) ? PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7400889) : businessCache.get(businessId));
    }

    /**
     * Passes everything straight to RecceOfflineLoader.getRecceResourcePath and adds no checks of
     * its own.
     */
    public static void downloadOffline(Context context, String businessId, RecceOfflineBundleInfo bundleInfo, OfflineCallback3 callback) {
        Object[] objArr = {context, businessId, bundleInfo, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7013503)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7013503);
        } else {
            RecceOfflineLoader.getRecceResourcePath(context, businessId, bundleInfo, callback);
        }
    }

    /**
     * A later registration for the same id replaces the earlier handler, and loadOffline then
     * calls that handler instead of loading anything itself.
     */
    @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
    public static void registerBusiness(Context context, String businessId, OfflineCallback2 callback) {
        Object[] objArr = {context, businessId, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9010885)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9010885);
        } else {
            businessCache.put(businessId, callback);
        }
    }

    /**
     * Replaces any listener set before, and null is accepted.
     */
    @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
    public static void setListener(OfflineListener callback) {
        listener = callback;
    }

    /**
     * Every callback has an empty default body, so a subclass overrides only the events it needs.
     */
    public static abstract class OfflineListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void onHornConfig(String business, RecceOfflineHornBusinessBean config) {
        }

        public void onDownloaded(String business, String version, boolean result) {
        }

        public void onStart(String business) {
        }

        public void onCancelled(String business) {
        }

        public void onProgress(String business, String url) {
        }

        public void onFailed(String business) {
        }

        public void onUpdated(String business, String version, boolean result) {
        }

        public void onComplete(String business) {
        }

        public void onRemoved(String business) {
        }
    }
}
