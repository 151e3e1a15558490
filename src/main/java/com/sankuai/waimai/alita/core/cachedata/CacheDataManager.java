package com.sankuai.waimai.alita.core.cachedata;

import com.sankuai.waimai.alita.core.base.StorageManager2;

/**
 * 脚本缓存数据：按 fileKey 分存储，按 dataKey 存取字符串
 */
public class CacheDataManager {
    public static final String STORAGE_PREFIX = "alita_cache_data_";

    public static volatile CacheDataManager instance;

    public static CacheDataManager getInstance() {
        if (instance == null) {
            synchronized (CacheDataManager.class) {
                if (instance == null) {
                    instance = new CacheDataManager();
                }
            }
        }
        return instance;
    }

    public String getCacheData(String fileKey, String dataKey) {
        return StorageManager2.getStorage(STORAGE_PREFIX + fileKey).getString(dataKey, "");
    }

    public void setData(String fileKey, String dataKey, String value) {
        StorageManager2.getStorage(STORAGE_PREFIX + fileKey).putString(dataKey, value);
    }
}
