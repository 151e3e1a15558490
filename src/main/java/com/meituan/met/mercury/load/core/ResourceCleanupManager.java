/*
 * Builds deletion records for cleaned-up resources and delivers them to callbacks registered under
 * a business key. A record comes either from a resource object or from parsing a deleted file's
 * path. A caller collects records into a list and passes it to notifyCleanupCallbacks. That method
 * hands the list to each callback stored for that business in the shared static map, but only
 * while the cleanup-callback config flag is on.
 */
package com.meituan.met.mercury.load.core;

import com.meituan.met.mercury.load.bean.DDResourceCleanData;
import com.meituan.met.mercury.load.utils.LoadLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ResourceCleanupManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared across threads, this maps each business key to its callbacks in registration order.
     * The copy-on-write lists let a notification iterate over a snapshot while other threads
     * register.
     */
    public static final Map<String, CopyOnWriteArrayList<CleanupCallback>> callbacksByBusiness = new ConcurrentHashMap<>();

    public static DDResourceCleanData buildCleanData(DDResource ddResource, int strategy) {
        Object[] objArr = {ddResource, Integer.valueOf(strategy)};
        // When the patch proxy reports support for this method id, its dispatched result replaces
        // the local build entirely.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 6664488)) {
            return (DDResourceCleanData) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 6664488);
        }
        DDResourceCleanData cleanData = new DDResourceCleanData();
        cleanData.setDelTimestamp(System.currentTimeMillis());
        cleanData.setCleanStrategy(strategy);
        cleanData.setResourceName(ddResource.getName());
        cleanData.setResourceVersion(ddResource.getVersion());
        return cleanData;
    }

    public static DDResourceCleanData buildCleanDataFromPath(File deletedFile, int strategy, String business) {
        Object[] objArr = {deletedFile, Integer.valueOf(strategy), business};
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 12987891)) {
            return (DDResourceCleanData) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 12987891);
        }
        DDResourceCleanData cleanData = new DDResourceCleanData();
        cleanData.setDelTimestamp(System.currentTimeMillis());
        cleanData.setCleanStrategy(strategy);
        String fullPath = deletedFile.getPath();
        // The expected path layout is .../business/name/version/...; for example,
        // /x/biz/res/1.0/a.zip with business biz gives name res and version 1.0. Only the first
        // occurrence of business/ is used.
        int businessIndex = fullPath.indexOf(business + "/");
        if (businessIndex != -1) {
            int resourceStart = businessIndex + (business + "/").length();
            int versionStart = fullPath.indexOf('/', resourceStart);
            // Without a slash after the name segment, neither the name nor the version is set.
            if (versionStart != -1) {
                int versionEnd = fullPath.indexOf('/', versionStart + 1);
                cleanData.setResourceName(fullPath.substring(resourceStart, versionStart));
                if (versionEnd != -1) {
                    cleanData.setResourceVersion(fullPath.substring(versionStart + 1, versionEnd));
                } else {
                    cleanData.setResourceVersion("unknown");
                }
            }
        }
        return cleanData;
    }

    /**
     * 通知该业务已注册的资源清理回调
     */
    public static void notifyCleanupCallbacks(String business, List<DDResourceCleanData> rstList) {
        Object[] objArr = {business, rstList};
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 9512077)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 9512077);
            return;
        }
        // With the flag off, nothing is delivered and the list is ignored.
        if (!AppConfig.enableDDResourceCleanCallback) {
            return;
        }
        List<CleanupCallback> businessCallbacks = callbacksByBusiness.get(business);
        if (businessCallbacks != null) {
            LoadLogger.log("notifyDDResourceCleanCallback business: " + business + " callback size:" + businessCallbacks.size());
            // Callbacks run synchronously on the caller's thread in registration order, and an
            // exception from one skips the rest.
            for (CleanupCallback callback : businessCallbacks) {
                callback.onResourceClean(rstList);
            }
        }
    }

    public static void registerCleanupCallback(String business, CleanupCallback callback) {
        Object[] objArr = {business, callback};
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 4445224)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 4445224);
            return;
        }
        // Null inputs are logged and ignored rather than thrown.
        if (business == null || callback == null) {
            LoadLogger.log("registerResourceCleanupCallback failed, business or callback is null");
            return;
        }
        CopyOnWriteArrayList<CleanupCallback> businessCallbacks = callbacksByBusiness.get(business);
        LoadLogger.log("registerResourceCleanupCallback business: " + business);
        if (businessCallbacks == null) {
            // Re-checking under the lock stops two first-time registrants from each creating a
            // list, where the second put would overwrite the first and lose its callback.
            synchronized (callbacksByBusiness) {
                businessCallbacks = callbacksByBusiness.get(business);
                if (businessCallbacks == null) {
                    businessCallbacks = new CopyOnWriteArrayList<>();
                    callbacksByBusiness.put(business, businessCallbacks);
                }
            }
        }
        // There is no duplicate check, so registering the same callback twice makes it fire twice
        // per notification.
        businessCallbacks.add(callback);
    }
}
