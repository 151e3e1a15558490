/*
 * Keeps at most one pending LoadUrlEntry per URL in static queues. addEntry turns a valid preload
 * task into an entry stored under its config's URL, and poll later hands out that entry's page for
 * the same exact URL string.
 */
package com.meituan.android.neohybrid.neo.pool;

import android.text.TextUtils;

import com.meituan.android.neohybrid.core.config.NeoConfig;
import com.meituan.android.neohybrid.core.NeoHost;
import com.meituan.android.neohybrid.neo.pool.persist.LoadUrlEntry;
import com.meituan.android.neohybrid.neo.pool.persist.PoolEntry;
import com.meituan.android.paybase.utils.CollectionUtils;

import java.util.LinkedHashMap;
import java.util.LinkedList;

public class LoadUrlPool {
    public static final LinkedHashMap<String, LinkedList<LoadUrlEntry>> queuesByUrl = new LinkedHashMap<>();

    public static final int MAX_ENTRIES = 1;

    public static NeoHost poll(String url) {
        LinkedList<LoadUrlEntry> queue = queuesByUrl.get(url);

        if (CollectionUtils.isEmpty(queue)) {
            return null;
        }

        // The head entry is removed before its readiness is checked, so an entry that is not yet
        // ready is dropped and null is returned. A later poll for the same URL will not see that
        // entry again.
        PoolEntry entry = queue.poll();
        if (entry == null || !entry.isReady()) {
            return null;
        }

        return ((LoadUrlEntry) entry).getNeoPage();
    }

    public static void addEntry(PoolManager.PreloadTask task, PoolEntry parent) {
        if (task == null || !task.isValid()) {
            return;
        }
        NeoConfig config = task.getConfig();
        String url = config.getUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        LinkedList<LoadUrlEntry> loadUrlEntries = queuesByUrl.get(url);
        if (loadUrlEntries == null) {
            loadUrlEntries = new LinkedList<>();
            queuesByUrl.put(url, loadUrlEntries);
        }

        if (loadUrlEntries.size() >= MAX_ENTRIES) {
            return;
        }

        loadUrlEntries.add(LoadUrlEntry.create(config, parent, task.getCreateTime()));

    }
}
