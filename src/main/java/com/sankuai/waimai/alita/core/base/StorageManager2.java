package com.sankuai.waimai.alita.core.base;

import android.support.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

/**
 * CIPStorage获取管理接口.
 */
public class StorageManager2 {
    /**
     * Storage获取表.
     */
    public static Map<String, CipStorage> storages = new HashMap<>();

    /**
     * 根据指定名称获取存储接口.
     * @param name 存储名称, 不使用null.
     * @return 返回的存储接口.
     */
    @NonNull
    public static synchronized CipStorage getStorage(@NonNull String name) {
        // Access to this HashMap is serialized here, so concurrent first calls for one name
        // share one instance.
        CipStorage s = storages.get(name);
        if (s == null) {
            s = new CipStorage(name);
            storages.put(name, s);
        }
        return s;
    }
}
