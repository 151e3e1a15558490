/*
 * Keeps an in-memory registry of RecceOfflineFile entries for each business id. Every method is
 * synchronized on the class, so the shared static map is read and changed under one lock. addFile
 * creates a business's list on first use and skips duplicates, findFile and getExistingFiles look
 * entries up, and the two removal methods drop entries by version or drop a whole business.
 */
package com.meituan.android.recce.offline;

import android.content.Context;
import android.support.annotation.RestrictTo;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class OfflineFileCache {

    /**
     * Public and mutable, so any access outside these synchronized methods is not covered by the
     * class lock.
     */
    public static final HashMap<String, List<RecceOfflineFile>> cache = new HashMap<>();

    /**
     * 获取Business中的版本
     */
    public static synchronized RecceOfflineFile findFile(Context context, String businessId, String version) {
        if (TextUtils.isEmpty(businessId)) {
            return null;
        }

        List<RecceOfflineFile> offlines = cache.get(businessId);
        if (offlines == null || offlines.size() == 0) {
            return null;
        }

        for (RecceOfflineFile rof : offlines) {
            // Compares the requested version to the file's path for this context, not to
            // getVersion; the first match in insertion order is returned.
            if (rof != null && TextUtils.equals(rof.getPath(context), version)) {
                return rof;
            }
        }
        return null;
    }

    public static synchronized List<RecceOfflineFile> getExistingFiles(String businessId) {
        if (TextUtils.isEmpty(businessId)) {
            return null;
        }

        List<RecceOfflineFile> offlines = cache.get(businessId);
        if (offlines == null || offlines.size() == 0) {
            return null;
        }

        // A business with entries always yields a new list, which is empty if none pass
        // fileExists; only an empty id or an unknown business returns null.
        List<RecceOfflineFile> res = new ArrayList<>();
        for (RecceOfflineFile rof : offlines) {
            if (rof != null && rof.fileExists()) {
                res.add(rof);
            }
        }
        return res;
    }

    public static synchronized void addFile(String businessId, RecceOfflineFile recceOfflineFile) {
        if (TextUtils.isEmpty(businessId) || recceOfflineFile == null) {
            return;
        }

        List<RecceOfflineFile> offlines = cache.get(businessId);
        if (offlines == null) {
            // Registers the new list in the map before the loop, so the entry added below lands in
            // the cached list.
            cache.put(businessId, offlines = new ArrayList<>());
        }

        boolean exist = false;
        for (RecceOfflineFile file : offlines) {
            if (file != null) {
                // An entry counts as a duplicate only when both its version and its own business
                // id match; the map key plays no part in this check.
                if (TextUtils.equals(file.getVersion(), recceOfflineFile.getVersion()) &&
                        TextUtils.equals(file.getBusinessId(), recceOfflineFile.getBusinessId())) {
                    exist = true;
                    break;
                }
            }
        }

        if (!exist) {
            offlines.add(recceOfflineFile);
        }
    }

    /**
     * @hide
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public static synchronized void removeByVersion(String businessId, String version) {
        List<RecceOfflineFile> offlines = cache.get(businessId);
        if (offlines == null || offlines.size() == 0) {
            return;
        }

        Iterator<RecceOfflineFile> iterator = offlines.iterator();
        while (iterator.hasNext()) {
            // Every entry with that version is removed, not just the first. The business's list
            // stays in the map even when it ends up empty.
            if (TextUtils.equals(iterator.next().getVersion(), version)) {
                iterator.remove();
            }
        }
    }

    /**
     * @hide
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public static synchronized void removeAll(String businessId) {
        // Drops the key and its whole list, so a later addFile starts a fresh list.
        cache.remove(businessId);
    }
}
