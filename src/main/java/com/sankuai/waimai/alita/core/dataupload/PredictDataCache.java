/*
 * Holds predict data waiting for a matching event, keyed by predict ID. The map is created on the
 * first getMap call and caps itself at MAX_CACHE_SIZE entries by dropping the oldest insertion.
 */
package com.sankuai.waimai.alita.core.dataupload;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 缓存待上传的预估数据
 */

public class PredictDataCache extends LazyMapHolder<String, PredictData> {

    public static final int MAX_CACHE_SIZE = 1024;

    public static ChangeQuickRedirect changeQuickRedirect;


    public Map<String, PredictData> cacheMap;

    @NonNull
    @Override
    public Map<String, PredictData> getMap() {

        // When PatchProxy reports a redirect for this method, the map it returns is used and no
        // map is created here.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3572858)) {
            return (Map<String, PredictData>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3572858);
        } else {
            if (cacheMap == null) {
                // This LinkedHashMap keeps insertion order. After the put that brings the size to
                // 1025, the first-inserted entry is evicted. Putting an existing key again keeps
                // its original position.
                cacheMap = new LinkedHashMap<String, PredictData>() {
                    @Override
                    public boolean removeEldestEntry(Map.Entry<String, PredictData> eldest) {
                        return size() > MAX_CACHE_SIZE;
                    }
                };
            }
            return cacheMap;
        }
    }
}
