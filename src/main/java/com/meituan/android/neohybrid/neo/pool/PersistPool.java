/*
 * Stores PersistPoolEntry objects per URL, at most one per URL, and hands out their pages on
 * request. addEntry builds an entry from a valid preload task under its config's URL. takeForUrl
 * uses findReady to ask that URL's entries for a page, from newest to oldest. On success it
 * empties the URL's list and stamps the URL onto the page.
 */
package com.meituan.android.neohybrid.neo.pool;

import android.text.TextUtils;

import com.meituan.android.neohybrid.core.config.NeoConfig;
import com.meituan.android.neohybrid.core.NeoHost;
import com.meituan.android.neohybrid.neo.pool.persist.PersistPoolEntry;
import com.meituan.android.neohybrid.neo.pool.persist.PoolEntry;
import com.meituan.android.paybase.utils.CollectionUtils;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public class PersistPool {
    public static final LinkedHashMap<String, List<PersistPoolEntry>> entriesByUrl = new LinkedHashMap<>();

    public static final int MAX_ENTRIES = 1;

    public static void removeInvalid(String url) {
        List<PersistPoolEntry> allPersistPoolEntries = entriesByUrl.get(url);
        if (CollectionUtils.isEmpty(allPersistPoolEntries)) {
            return;
        }
        Iterator<PersistPoolEntry> it = allPersistPoolEntries.iterator();
        while (it.hasNext()) {
            PersistPoolEntry next = it.next();
            if(next == null || !next.isReady()) {
                it.remove();
            }
        }
    }

    public static NeoHost takeForUrl(String url, boolean isUseRunReal) {
        List<PersistPoolEntry> allPersistPoolEntries = entriesByUrl.get(url);
        NeoHost neoPage = findReady(allPersistPoolEntries, isUseRunReal);
        if (neoPage != null && allPersistPoolEntries != null) {
            // Once a page is obtained, every entry stored for this URL is discarded, not only the
            // one that supplied the page.
            allPersistPoolEntries.clear();
            neoPage.setUrl(url);
            return neoPage;
        }
        return null;
    }

    public static NeoHost findReady(List<PersistPoolEntry> allPersistPoolEntries, boolean isUseRunReal) {
        if (CollectionUtils.isEmpty(allPersistPoolEntries)) {
            return null;
        }
        // newest entries are checked first
        ListIterator<? extends PoolEntry> li = allPersistPoolEntries.listIterator(allPersistPoolEntries.size());
        while (li.hasPrevious()) {
            PersistPoolEntry next = (PersistPoolEntry) li.previous();
            NeoHost page = null;
            // isUseRunReal is passed through unchanged. The first non-null page ends the scan, so
            // an older entry is asked only when all newer ones return null.
            if ((page = next.obtainPage(isUseRunReal)) != null) {
                return page;
            }
        }
        return null;
    }

    public static boolean hasEntries(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        List<PersistPoolEntry> allPersistPoolEntries = entriesByUrl.get(url);
        // Entries are counted whether or not they are ready, so true here does not mean takeForUrl
        // will return a page.
        return !CollectionUtils.isEmpty(allPersistPoolEntries);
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
        List<PersistPoolEntry> allCacheEntries = entriesByUrl.get(url);
        if (allCacheEntries == null) {
            allCacheEntries = new LinkedList<>();
            entriesByUrl.put(url, allCacheEntries);
        }

        // With MAX_ENTRIES at one, a second task for the same URL is dropped while the first entry
        // stays, even if that entry is not ready.
        if (allCacheEntries.size() >= MAX_ENTRIES) {
            return;
        }

        allCacheEntries.add(PersistPoolEntry.create(config, parent, task.getCreateTime()));

    }
}
