package com.meituan.android.common.aidata.ai;

import com.meituan.android.common.aidata.resources.config.CepCacheItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 资源调度：登记已下发的 CEP 资源，按名字查找和移除
 */
public class AIDispatcher {
    private static volatile AIDispatcher instance;

    private final Map<String, CepCacheItem> cepItems = new ConcurrentHashMap<>();

    public static AIDispatcher getInstance() {
        if (instance == null) {
            synchronized (AIDispatcher.class) {
                if (instance == null) {
                    instance = new AIDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * 同名资源以后登记的为准
     */
    public void addCEP(CepCacheItem item) {
        if (item == null || item.name == null) {
            return;
        }
        cepItems.put(item.name, item);
    }

    public CepCacheItem getDDResorceRequestByName(String name) {
        return name == null ? null : cepItems.get(name);
    }

    /**
     * 只移除同一个资源（名字和版本都相同）
     */
    public boolean removeCEP(CepCacheItem item) {
        if (item == null || item.name == null) {
            return false;
        }
        return cepItems.remove(item.name, item);
    }

    public List<CepCacheItem> getCEPList() {
        return new ArrayList<>(cepItems.values());
    }
}
