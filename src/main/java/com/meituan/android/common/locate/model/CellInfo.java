package com.meituan.android.common.locate.model;

/**
 * One cell of a network locate request and of its cache entry: its identity and its signal.
 */
public class CellInfo {
    public int mcc;
    public int mnc;
    public int lac;
    public long cid;
    public int rss;

    public CellInfo() {
    }

    public CellInfo(MTCellInfo cell) {
        this.mcc = cell.mcc;
        this.mnc = cell.mnc;
        this.lac = cell.lac;
        this.cid = cell.cid;
        this.rss = cell.rss;
    }

    /** The same cell: same mcc, mnc, lac and cid, whatever the signal. */
    public boolean sameCell(CellInfo other) {
        return other != null && mcc == other.mcc && mnc == other.mnc && lac == other.lac && cid == other.cid;
    }
}
