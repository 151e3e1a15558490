/*
 * Keeps running integer totals keyed by integer in a HashMap created by the constructor. addCount
 * adds a delta to one key's total, while mergeCounts copies a whole map in. The map is exposed
 * both as a public field and through getCounts, so callers read and can change the live totals.
 */
package com.dianping.networklog.monitor;

import android.annotation.SuppressLint;
import android.support.annotation.VisibleForTesting;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

@VisibleForTesting
public class CounterMap {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SuppressLint("UseSparseArrays")
    public CounterMap() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // counts is assigned only on the else branch, so it is created only when no PatchProxy
        // replacement handles the constructor.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14732595)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14732595);
        } else {
            this.counts = new HashMap<>();
        }
    }

    public Map<Integer, Integer> counts;

    public Map<Integer, Integer> getCounts() {
        return counts;
    }

    public void addCount(Integer num, int i) {
        Object[] objArr = {num, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13802691)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13802691);
            return;
        }
        // A missing key starts from 0: on an empty map addCount(5, 3) gives {5=3}, then
        // addCount(5, 2) gives {5=5}; a negative delta lowers the total, and the int sum is not
        // range-checked.
        int i2 = 0;
        if (this.counts.containsKey(num)) {
            i2 = this.counts.get(num).intValue();
        }
        this.counts.put(num, Integer.valueOf(i2 + i));
    }

    public void mergeCounts(Map<Integer, Integer> map) {
        Object[] objArr = {map};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4012797)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4012797);
        } else if (map != null) {
            // putAll replaces existing totals instead of adding to them: {5=5} merged with {5=1}
            // becomes {5=1}, not {5=6}; a null map leaves the totals unchanged.
            this.counts.putAll(map);
        }
    }
}
