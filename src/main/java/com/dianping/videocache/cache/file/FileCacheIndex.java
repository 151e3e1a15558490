/*
 * Records which byte ranges of a remote source of sourceLength bytes are already cached, as a list
 * of inclusive intervals. addInterval records each new span and then rebuilds the list in start
 * order, merging overlaps and neighbours. Callers then ask findGap for the next range to fetch,
 * isRangeCached whether a read can be served, and isComplete whether the whole source is present.
 * Each query walks the list in start order, so it depends on that merge having run. All public
 * methods lock on the index, and the whole index round-trips through a Parcel with sourceLength
 * first.
 */
package com.dianping.videocache.cache.file;

import android.os.Parcel;
import android.os.Parcelable;

import com.dianping.videocache.tools.VideoCacheLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collections;
import java.util.LinkedList;

public class FileCacheIndex implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "FileCacheIndex";
    public static final Creator<FileCacheIndex> CREATOR = new Creator<FileCacheIndex>() {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public FileCacheIndex createFromParcel(Parcel in) {
            if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, "ffa0011047095809c713e2e547917be4", 4611686018427387904L)) {
                return (FileCacheIndex) PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, "ffa0011047095809c713e2e547917be4");
            }
            return new FileCacheIndex(in);
        }

        @Override
        public FileCacheIndex[] newArray(int size) {
            return new FileCacheIndex[size];
        }
    };


    /**
     * Each entry holds inclusive byte offsets. addInterval replaces this list object rather than
     * editing it, so a reference to an older list goes stale.
     */
    public LinkedList<Interval> intervals;//有序的并且当前索引间不相交，但相邻的会合并
    /**
     * Total size of the source in bytes. The last valid offset is sourceLength - 1, which findGap
     * and isComplete use as the upper bound.
     */
    public int sourceLength;


    public FileCacheIndex(int sourceLength) {
        if (PatchProxy.isSupport(new Object[]{sourceLength}, this, changeQuickRedirect, false, "9d948911bd8fbf1f1c1dd7c60aa4afa8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{sourceLength}, this, changeQuickRedirect, false, "9d948911bd8fbf1f1c1dd7c60aa4afa8");
            return;
        }
        intervals = new LinkedList<>();
        this.sourceLength = sourceLength;
    }

    public FileCacheIndex(Parcel in) {
        if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, "ba6bdf788c5d02f6b5ef843fc3f90587", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, "ba6bdf788c5d02f6b5ef843fc3f90587");
            return;
        }
        intervals = new LinkedList<>();
        // These reads must follow the order writeToParcel writes in, sourceLength and then the
        // list, or the rest of the Parcel is misread.
        sourceLength = in.readInt();
        in.readTypedList(intervals, Interval.CREATOR);
        VideoCacheLogger.debug(TAG, "Create from Parcel: sourceLength=" + sourceLength + " " + intervalsToString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, flags}, this, changeQuickRedirect, false, "ab19e9e6822b5e40a8c5affafe48e883", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dest, flags}, this, changeQuickRedirect, false, "ab19e9e6822b5e40a8c5affafe48e883");
            return;
        }
        dest.writeInt(sourceLength);
        dest.writeTypedList(intervals);
        VideoCacheLogger.debug(TAG, "write To Parcel: sourceLength=" + sourceLength + " " + intervalsToString());
    }

    public final synchronized void addInterval(Interval interval) {
        if (PatchProxy.isSupport(new Object[]{interval}, this, changeQuickRedirect, false, "18002711aae6730a4258753c50765a75", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{interval}, this, changeQuickRedirect, false, "18002711aae6730a4258753c50765a75");
            return;
        }
        // The new span is appended unsorted, and mergeIntervals then sorts and rebuilds the whole
        // list, which replaces the old one.
        intervals.add(interval);
        intervals = mergeIntervals();
    }

    private synchronized LinkedList<Interval> mergeIntervals() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "788e60f55ebcdd51d639ee3f7568e524", 4611686018427387904L)) {
            return (LinkedList) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "788e60f55ebcdd51d639ee3f7568e524");
        }
        LinkedList<Interval> mergedIntervalList = new LinkedList<>();
        // A null or empty list yields a new empty list.
        if(intervals == null || intervals.size() <= 0){
            return mergedIntervalList;
        }
        // Sorting goes through Interval.compareTo, which orders by start only. For example,
        // [10,19], [0,9] and [25,30] sort to [0,9], [10,19], [25,30] and then merge into [0,19]
        // and [25,30].
        Collections.sort(intervals);

        Interval last = null;
        for (Interval interval : intervals) {
            // A new run starts only when at least one byte is missing between runs. For [0,9]
            // followed by [10,19], 9 + 1 < 10 is false, so the two merge. An interval lying wholly
            // inside the last run changes nothing.
            if (last == null || last.end + 1 < interval.start) {
                mergedIntervalList.add(interval);
                last = interval;
            } else if (last.end < interval.end) {
                // The kept Interval object is widened in place. The object a caller passed to
                // addInterval may therefore be the one that grows, or it may be left out of the
                // new list.
                last.end = interval.end;
            }
        }
        return mergedIntervalList;
    }

    /**
     * Returns the first interval in start order whose end lies strictly past requestStart, as the
     * live list element, or null. With [0,9] and [20,29], requestStart 5 gives [0,9] and
     * requestStart 9 gives [20,29].
     */
    public final synchronized Interval findIntervalAfter(int requestStart) {
        if (PatchProxy.isSupport(new Object[]{requestStart}, this, changeQuickRedirect, false, "0fc9ba6c2e74950bc5f2009cada6004b", 4611686018427387904L)) {
            return (Interval) PatchProxy.accessDispatch(new Object[]{requestStart}, this, changeQuickRedirect, false, "0fc9ba6c2e74950bc5f2009cada6004b");
        }
        Interval result = null;
        if(intervals == null || intervals.size() <= 0){
            return result;
        }
        for(Interval interval : intervals){
            if(interval.end > requestStart){
                result = interval;
                break;
            }
        }
        return result;
    }

    /**
     * 远端文件起始地址为0，返回offset处或其后的第一个未缓存的空洞。
     */
    public final synchronized Interval findGap(int offset) {
        if (PatchProxy.isSupport(new Object[]{offset}, this, changeQuickRedirect, false, "a3daec8b0ce596d9af34f5c3f58924c3", 4611686018427387904L)) {
            return (Interval) PatchProxy.accessDispatch(new Object[]{offset}, this, changeQuickRedirect, false, "a3daec8b0ce596d9af34f5c3f58924c3");
        }
        // An offset at or beyond the end of the source has no gap.
        if(offset >= sourceLength){
            return null;
        }
        if(intervals != null && intervals.size() > 0){
            VideoCacheLogger.debug(TAG, "offset=" + offset);
            // Starting at -1 makes the first possible gap begin at offset 0.
            int last_end = -1;
            for(Interval interval : intervals){
                VideoCacheLogger.debug(TAG, "current " + interval.toString());
                // The first interval that starts after offset bounds the gap. Math.max skips past
                // an interval that already covers offset. With sourceLength 100 and [0,9],
                // [20,29], offset 5 gives [10,19] and offset 15 gives [15,19].
                if(interval.start > offset){
                    return new Interval(Math.max(offset, last_end + 1), interval.start-1);
                }
                last_end = interval.end;
            }
            // No interval starts after offset, so any gap runs from just past the last interval to
            // the end: offset 25 gives [30,99]. If the last interval reaches sourceLength - 1, the
            // method returns null.
            if(last_end < sourceLength - 1){
                return new Interval(Math.max(offset, last_end + 1), sourceLength - 1);
            }
        } else {
            VideoCacheLogger.debug(TAG, "intervals == null || intervals.size() < 1");
            // With nothing cached, the gap runs from offset to the end of the source.
            return new Interval(Math.max(offset, 0), sourceLength - 1);
        }
        return null;
    }

    /**
     * Returns true only when one interval covers start through start + length - 1. Merged
     * intervals are separated by gaps, so a range spanning two of them is never reported as
     * cached. With [0,9] and [20,29], start 22 and length 5 need bytes up to 26, which [20,29]
     * covers. Start 5 and length 10 need bytes up to 14: [0,9] falls short and [20,29] starts
     * after 5, so the result is false. An empty list gives false.
     */
    public final synchronized boolean isRangeCached(int start, int length){
        if (PatchProxy.isSupport(new Object[]{start, length}, this, changeQuickRedirect, false, "16ea4d00a63e013495e2df1a84b2c079", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{start, length}, this, changeQuickRedirect, false, "16ea4d00a63e013495e2df1a84b2c079");
        }
        boolean result = false;
        if(intervals != null && intervals.size() > 0){
            for(Interval interval : intervals){
                if(interval.start > start){
                    return false;
                }
                if(interval.end >= start + length - 1){
                    return true;
                }
            }
        }
        return result;
    }

    public final synchronized boolean isComplete(){
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "f6a324dbe502b1732b0fcc7c7b3204b9", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "f6a324dbe502b1732b0fcc7c7b3204b9");
        }
        // Because merging collapses adjacent pieces, a fully cached source appears as the single
        // interval [0, sourceLength - 1].
        return intervals.size() == 1 && intervals.get(0).start == 0 && intervals.get(0).end == sourceLength - 1;
    }

    /**
     * Builds the log text for the Parcel read and write paths, with one [start,end] pair per
     * interval.
     */
    private synchronized String intervalsToString(){
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "73e8cf4ad58f21a2f741e02c1c3d3b14", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "73e8cf4ad58f21a2f741e02c1c3d3b14");
        }
        if(intervals == null){
            return "intervals == null";
        } else if(intervals.size() < 1){
            return "intervals.size() < 1";
        }
        StringBuilder intervalStringBuilder = new StringBuilder();
        intervalStringBuilder.append("intervals:");
        for(Interval interval : intervals){
            intervalStringBuilder.append("[");
            intervalStringBuilder.append(interval.start);
            intervalStringBuilder.append(",");
            intervalStringBuilder.append(interval.end);
            intervalStringBuilder.append("] ");
        }
        return intervalStringBuilder.toString();
    }

    /**
     * An inclusive byte range whose fields are public and mutable. mergeIntervals widens end in
     * place.
     */
    public static class Interval implements Comparable, Parcelable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final Creator<Interval> CREATOR = new Creator<Interval>() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public Interval createFromParcel(Parcel in) {
                if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, "4e2d7578b791acc2104aa86a9affaacc", 4611686018427387904L)) {
                    return (Interval) PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, "4e2d7578b791acc2104aa86a9affaacc");
                }
                return new Interval(in);
            }

            @Override
            public Interval[] newArray(int size) {
                return new Interval[size];
            }
        };


        public int start;
        public int end;

        public Interval(int start, int end) {
            if (PatchProxy.isSupport(new Object[]{start, end}, this, changeQuickRedirect, false, "47ea8cf2dfd9fb69ba267c7724757db8", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{start, end}, this, changeQuickRedirect, false, "47ea8cf2dfd9fb69ba267c7724757db8");
                return;
            }
            this.start = start;
            this.end = end;
        }

        public Interval(Parcel in) {
            if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, "60f4db5ea7fc13a210127e222bbd5d53", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, "60f4db5ea7fc13a210127e222bbd5d53");
                return;
            }
            start = in.readInt();
            end = in.readInt();
        }

        public final int length() {
            // Both ends count, so [10,19] has length 10.
            return end - start + 1;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (PatchProxy.isSupport(new Object[]{dest, flags}, this, changeQuickRedirect, false, "37faea01ed3b0d88896435d1b562ec9e", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{dest, flags}, this, changeQuickRedirect, false, "37faea01ed3b0d88896435d1b562ec9e");
                return;
            }
            // Start is written before end, matching the order in which the Parcel constructor
            // reads them.
            dest.writeInt(start);
            dest.writeInt(end);
        }

        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "5fbdce48f600fb89b0a26dd1c8830c9b", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "5fbdce48f600fb89b0a26dd1c8830c9b");
            }
            // Interval does not override hashCode, so this prints the identity hash and tells
            // apart separate objects with equal bounds.
            return "Interval@" + hashCode() + "=" + "[" + start + "," + end + "]";
        }

        public final int compareStart(Interval interval) {
            return this.start - interval.start;
        }

        /**
         * The raw Comparable receives Object and casts it, so comparing against anything but an
         * Interval throws ClassCastException.
         */
        @Override
        public int compareTo(Object o) {
            return compareStart((Interval) o);
        }
    }

}
