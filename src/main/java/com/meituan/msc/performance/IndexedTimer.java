/*
 * Accumulates per-slot hit counts and summed durations in two parallel arrays whose size is fixed
 * at construction, alongside a caller-set tag and start/end timestamps. Each add updates both
 * arrays at the same index, so getCount, getDuration and hasEntries always read matching totals
 * for a slot. An index outside [0, fixedSize) throws ArrayIndexOutOfBoundsException. Most methods
 * first ask PatchProxy whether a replacement is installed and, if so, dispatch to it and skip
 * their own body.
 */
package com.meituan.msc.performance;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class IndexedTimer {

    public int tag;
    public long start;
    public long end;

    /**
     * counts[i] is how many add calls hit slot i, and durations[i] is the sum of their durations;
     * the two arrays always have the same length.
     */
    public int[] counts;
    public long[] durations;
    public static ChangeQuickRedirect changeQuickRedirect;

    public IndexedTimer(int fixedSize) {
        if (PatchProxy.isSupport(new Object[]{new Integer(fixedSize)}, this, changeQuickRedirect, 10811743)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(fixedSize)}, this, changeQuickRedirect, 10811743);
            return;
        }
        this.counts = new int[fixedSize];
        this.durations = new long[fixedSize];
    }

    public void add(int index, long duration) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index), new Long(duration)}, this, changeQuickRedirect, 14445921)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(index), new Long(duration)}, this, changeQuickRedirect, 14445921);
            return;
        }
        // For example, add(2, 5) followed by add(2, 7) leaves durations[2] = 12 and counts[2] = 2.
        this.durations[index] += duration;
        this.counts[index]++;
    }

    public int getCount(int index) {
        return this.counts[index];
    }

    public long getEnd() {
        return this.end;
    }

    public int getTag() {
        return this.tag;
    }

    public long getDuration(int index) {
        return this.durations[index];
    }

    public long getStart() {
        return this.start;
    }

    public boolean hasEntries(int index) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index)}, this, changeQuickRedirect, 8205932)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, changeQuickRedirect, 8205932)).booleanValue();
        }
        // True once any add has hit this index, even if every duration added there was zero.
        return this.counts[index] > 0;
    }

    public void setEnd(long end) {
        if (PatchProxy.isSupport(new Object[]{new Long(end)}, this, changeQuickRedirect, 6677414)) {
            PatchProxy.accessDispatch(new Object[]{new Long(end)}, this, changeQuickRedirect, 6677414);
            return;
        }
        this.end = end;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public void setStart(long start) {
        if (PatchProxy.isSupport(new Object[]{new Long(start)}, this, changeQuickRedirect, 10087856)) {
            PatchProxy.accessDispatch(new Object[]{new Long(start)}, this, changeQuickRedirect, 10087856);
            return;
        }
        this.start = start;
    }
}
