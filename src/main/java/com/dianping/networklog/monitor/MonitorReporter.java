/*
 * Forwards Logan page-view counts and per-type write sizes to the Pv4Monitor returned by
 * NVLinker.getMonitor(), doing nothing when no monitor is available. Both methods first ask
 * PatchProxy and skip their own body when it reports support for the call.
 */
package com.dianping.networklog.monitor;

import android.support.annotation.VisibleForTesting;

import com.dianping.monitor.Pv4Monitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import dianping.com.nvlinker.NVLinker;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 给内部监控传指标用的.
 */

@VisibleForTesting
public class MonitorReporter {
    /**
     * Passed to PatchProxy.isSupport at the top of both methods; when that check passes, the call
     * goes to accessDispatch instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * LogMonitor Pv统计.
     */
    @VisibleForTesting
    public static void reportPv(String tag, int loganType, int pvValue) {
        Object[] objArr = {tag, Integer.valueOf(loganType), Integer.valueOf(pvValue)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9515243)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9515243);
            return;
        }
        // Fetched on every call rather than kept in a field; a null result drops the count
        // silently.
        Pv4Monitor service = NVLinker.getMonitor();
        if (service == null) {
            return;
        }
        // The pv count goes in the fifth argument and loganType in the sixth, unlike reportSizes,
        // which uses other slots.
        service.pv4(0, tag, 0, 0, pvValue, loganType, 0,
                0, "", "", 100);
    }

    /**
     * LogMonitor write size统计.
     */
    @VisibleForTesting
    public static void reportSizes(Map<Integer, Integer> typesCount) {
        Object[] objArr = {typesCount};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8949249)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8949249);
            return;
        }
        Pv4Monitor service = NVLinker.getMonitor();
        // A null map is ignored in the same way as a missing monitor.
        if (service == null || typesCount == null) {
            return;
        }
        Iterator<Entry<Integer, Integer>> iterator = typesCount.entrySet().iterator();
        while (iterator.hasNext()) {
            Entry<Integer, Integer> entry = iterator.next();
            Integer loganType = entry.getKey();
            Integer size = entry.getValue();
            // Entries with a null key or value are skipped one at a time, so the rest of the map
            // is still sent; each other entry becomes its own pv4 call under "logan/v2/size" with
            // the type in the fifth slot and the size in the eighth, e.g. {1=2048} gives one call
            // carrying 1 and 2048.
            if (loganType == null || size == null) {
                continue;
            } else {
                service.pv4(0, "logan/v2/size", 0, 0, loganType, 0, 0,
                        size, "", "", 100);

            }
        }
    }
}
