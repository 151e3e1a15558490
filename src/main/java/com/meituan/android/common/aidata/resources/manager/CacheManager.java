/*
 * Keeps a process-wide, bounded list of recent events, dropping the oldest once it grows past
 * AIData.MAX_EVENT_COUNT.
 */
package com.meituan.android.common.aidata.resources.manager;

import com.meituan.android.common.aidata.AIData;
import com.meituan.android.common.aidata.entity.CachedEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 缓存 AIData 写入的最近事件（最多 AIData.MAX_EVENT_COUNT 条）；遍历 getCachedEvents 时要持有本实例的锁
 */
public class CacheManager {

    private static volatile CacheManager instance;

    private final List<CachedEvent> cachedEvents = new ArrayList<>();

    public static CacheManager getInstance() {
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager();
                }
            }
        }
        return instance;
    }

    public synchronized void addCachedEvent(CachedEvent event) {
        cachedEvents.add(event);
        // Trims from the front so the newest stay; e.g. with a limit of 3 and three events held,
        // the fourth add removes the first.
        while (cachedEvents.size() > AIData.MAX_EVENT_COUNT) {
            cachedEvents.remove(0);
        }
    }

    public List<CachedEvent> getCachedEvents() {
        // Returns the backing list itself rather than a copy, so it reflects later adds and trims.
        return cachedEvents;
    }
}
