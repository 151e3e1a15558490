package com.meituan.android.common.locate.model;

/**
 * One cell seen by the phone: its identity (mcc, mnc, lac, cid), its signal strength, and the
 * times and ages used to tell how long it has been seen unchanged.
 */
public class MTCellInfo {
    public int mcc;
    public int mnc;
    public int lac;
    public long cid;
    public int rss;
    /** When the cell was seen, in nanoseconds since boot. */
    public long nanoTimeStamp;
    /** Since when (ms since boot) the cell has been seen with the same signal strength. */
    public long createTimeStamp;
    /** Since when (ms since boot) the cell has been seen at all. */
    public long firstTimeStamp;
    /** Milliseconds the cell has been seen with the same signal strength. */
    public int cgiage;
    /** Milliseconds the cell has been seen at all. */
    public long firstAge;

    /** True when both are the same cell (same mcc, mnc, lac and cid). */
    public static boolean compareCellEqual(MTCellInfo a, MTCellInfo b) {
        if (a == null || b == null) {
            return false;
        }
        return a.mcc == b.mcc && a.mnc == b.mnc && a.lac == b.lac && a.cid == b.cid;
    }
}
