/*
 * Loads a preset bundle for a business. The entries from OfflineEntry.getEntries are first put in
 * order, either with the default version in front or following a list of wanted versions.
 * loadItems then checks them one at a time from index 0. onItemLoaded takes the result for one
 * index and either gives the file to the callback or moves to the next index. Both an empty list
 * and a list where no entry is readable end in onError(PRESET_NOT_FOUND).
 */
package com.meituan.android.recce.offline;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads from the preset bundles: the first readable one of the wanted versions is given to the
 * callback (as PRESET), else it is told none was found.
 */
public class CacheNotifier {
    public static final String PRESET_NOT_FOUND = "recce_preset_not_found";

    public static int compareEntries(OfflineEntry entry1, OfflineEntry entry2) {
        // The arguments are swapped, so sorting with this orders entries opposite to
        // compareVersion's order of their versions.
        return OfflineUtils.compareVersion(entry2.getVersion(), entry1.getVersion());
    }

    /**
     * The default version first, then the others, newest first.
     */
    public static void notifyFetch(Context context, String businessId, String defaultVersion, OfflineCallback3 callback) {
        List<OfflineEntry> entries = OfflineEntry.getEntries(context, businessId);
        List<OfflineEntry> ordered = new ArrayList<>();
        for (OfflineEntry entry : entries) {
            // Every entry of the default version goes first. Entry versions come from directory
            // names and are never null, so a null defaultVersion matches none and the order is
            // left as it was.
            if (TextUtils.equals(entry.getVersion(), defaultVersion)) {
                ordered.add(entry);
            }
        }
        for (OfflineEntry entry : entries) {
            // OfflineEntry has no equals, so contains compares identity and each listed object is
            // added once. For example, versions [3.0, 2.0, 1.0] with default 2.0 become [2.0, 3.0,
            // 1.0].
            if (!ordered.contains(entry)) {
                ordered.add(entry);
            }
        }
        loadItems(context, ordered, callback);
    }

    public static void notifyDefaultVersion(Context context, String businessId, String defaultVersion, OfflineCallback3 callback) {
        notifyFetch(context, businessId, defaultVersion, callback);
    }

    public static void notifyLoad(Context context, String businessId, String version, OfflineCallback3 callback) {
        List<String> versions = new ArrayList<>();
        versions.add(version);
        fetchFromCache(context, businessId, versions, callback);
    }

    /**
     * The preset bundles of the listed versions, in the order of the list.
     */
    public static void fetchFromCache(Context context, String businessId, List<String> versions, OfflineCallback3 callback) {
        List<OfflineEntry> entries = OfflineEntry.getEntries(context, businessId);
        List<OfflineEntry> ordered = new ArrayList<>();
        if (versions != null) {
            // The order follows the versions list. For example, [1.0, 3.0] gives the 1.0 entry and
            // then the 3.0 one, versions with no preset are skipped, and a version listed twice is
            // tried twice. A null list gives an empty order, so the result is not found.
            for (String version : versions) {
                for (OfflineEntry entry : entries) {
                    if (TextUtils.equals(entry.getVersion(), version)) {
                        ordered.add(entry);
                    }
                }
            }
        }
        loadItems(context, ordered, callback);
    }

    public static void loadItems(Context context, List<OfflineEntry> items, OfflineCallback3 callback) {
        // items must not be null; an empty list fails at once without any check.
        if (items.isEmpty()) {
            if (callback != null) {
                callback.onError(PRESET_NOT_FOUND);
            }
            return;
        }
        loadItem(context, items, 0, callback);
    }

    public static void loadItem(Context context, List items, int index, OfflineCallback3 callback) {
        OfflineEntry entry = (OfflineEntry) items.get(index);
        // index must be within items; the entry's own business id is passed as the key.
        OfflineEntry.runResourceTask(entry, ItemsLoadTask.create(context, items, index, callback), entry.getBusinessId());
    }

    /**
     * The item at index was checked: a readable one is given, else the next is tried.
     */
    public static void onItemLoaded(Context context, List items, int index, OfflineCallback3 callback,
                                    OfflineResource result, boolean isAvailable) {
        // When the entry is available, result must be non-null; its path and version go out with
        // the PRESET origin.
        if (isAvailable) {
            if (callback != null) {
                callback.onLoaded(result.getFilePathFor(context), result.getVersion(), ResourceOrigin.ConfigEntry.PRESET);
            }
        } else if (index + 1 < items.size()) {
            loadItem(context, items, index + 1, callback);
        } else if (callback != null) {
            callback.onError(PRESET_NOT_FOUND);
        }
    }

    /**
     * Drops the downloaded bundles of the business (the preset ones stay).
     */
    public static void clearCache(Context context, String businessId) {
        // Files go first, then the in-memory cache entries of the business.
        RecceOfflineFileManager.clearOfflineFiles(context, businessId);
        OfflineFileCache.removeAll(businessId);
    }

    public static void deleteCache(Context context, String businessId, String version) {
        // Same as clearCache, but for one version only.
        RecceOfflineFileManager.deleteOfflineFile(context, businessId, version);
        OfflineFileCache.removeByVersion(businessId, version);
    }
}
