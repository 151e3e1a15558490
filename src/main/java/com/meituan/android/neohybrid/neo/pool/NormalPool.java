/*
 * Holds preloaded CreateViewEntry objects in one static list shared by all URLs, capped at one
 * entry in total. addEntry fills the list from a valid preload task. take and takeReady hand out
 * and remove the first ready entry. removeInvalid and destroy prune entries that are not ready or
 * that own a given page.
 */
package com.meituan.android.neohybrid.neo.pool;

import com.meituan.android.neohybrid.core.NeoHost;
import com.meituan.android.neohybrid.core.config.NeoConfig;
import com.meituan.android.neohybrid.neo.pool.persist.CreateViewEntry;
import com.meituan.android.neohybrid.neo.report.NeoReportUtils;

import java.util.Iterator;
import java.util.LinkedList;

public class NormalPool {
    public static final LinkedList<CreateViewEntry> entries = new LinkedList<>();

    public static final int MAX_ENTRIES = 1;

    public static void removeInvalid() {
        Iterator<CreateViewEntry> it = entries.iterator();
        while (it.hasNext()) {
            CreateViewEntry next = it.next();
            if(next == null || !next.isReady()) {
                it.remove();
            }
        }
    }

    public static void destroy(NeoHost page) {
        if(page == null || entries.size() <= 0) {
            return;
        }

        Iterator<CreateViewEntry> it = entries.iterator();
        while (it.hasNext()) {
            CreateViewEntry next = it.next();
            if(next == null) {
                continue;
            }
            NeoHost neoPage = next.getNeoPage();
            // Matching is by reference, so only the entry holding this exact NeoHost object is
            // removed, and the search stops at the first hit.
            if(neoPage == page) {
                NeoReportUtils.reportCommon(page, "NeoNormalPool_destroy_hit");
                it.remove();
                return;
            }
        }
    }

    public static NeoHost take() {
        Iterator<CreateViewEntry> it = entries.iterator();
        while (it.hasNext()) {
            CreateViewEntry next = it.next();
            // Entries that are not ready are skipped but left in the list, unlike removeInvalid,
            // which deletes them.
            if(next == null || !next.isReady()) {
                continue;
            }
            NeoHost neoPage = next.getNeoPage();
            it.remove();
            return neoPage;
        }
        return null;
    }

    public static CreateViewEntry takeReady() {
        Iterator<CreateViewEntry> it = entries.iterator();
        while (it.hasNext()) {
            CreateViewEntry next = it.next();
            if(next == null || !next.isReady()) {
                continue;
            }
            it.remove();
            return next;
        }
        return null;
    }

    public static void addEntry(PoolManager.PreloadTask task) {
        if (task == null || !task.isValid()) {
            return;
        }

        // The cap counts every entry regardless of URL or readiness. While one not-ready entry is
        // present, any new task is ignored until that entry is taken or removed.
        if (entries.size() >= MAX_ENTRIES) {
            return;
        }

        NeoConfig config = task.getConfig();
        CreateViewEntry entry = CreateViewEntry.create(config, task.getCreateTime());

        entries.add(entry);
    }

    public static int size() {
        return entries.size();
    }
}
