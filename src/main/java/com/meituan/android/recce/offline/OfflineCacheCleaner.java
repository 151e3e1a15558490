package com.meituan.android.recce.offline;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Drops the saved files that can no longer be read, and remembers the md5 of the removed ones so a
 * new save of the same version can be checked against it.
 */
public class OfflineCacheCleaner {
    private static final Map<String, String> md5s = new ConcurrentHashMap<>();

    public static void clean(Context context) {
        List<String> businessIds;
        synchronized (RecceOfflineFileManager.offlineFilesCache) {
            businessIds = new ArrayList<>(RecceOfflineFileManager.offlineFilesCache.keySet());
        }
        for (String businessId : businessIds) {
            List<RecceOfflineFile2> files = RecceOfflineFileManager.safeGetLocalOfflineFiles(context, businessId);
            if (files == null) {
                continue;
            }
            for (RecceOfflineFile2 file : files) {
                if (!file.syncCanRead(context)) {
                    String md5 = file.getMd5(context);
                    if (md5 != null) {
                        md5s.put(file.getBusinessId() + "@" + file.getVersion(), md5);
                    }
                    RecceOfflineFileManager.deleteOfflineFile(context, file.getBusinessId(), file.getVersion());
                }
            }
        }
    }

    public static String getMd5(String businessId, String version) {
        return md5s.get(businessId + "@" + version);
    }
}
