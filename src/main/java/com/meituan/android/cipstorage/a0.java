package com.meituan.android.cipstorage;

/**
 * The storage area a value or a file goes to: the persistent area, kept until the app clears it,
 * or the cache area, which the system may clear.
 */
public class a0 {
    /** The cache area. */
    public static final a0 c = new a0(false);
    /** The persistent area, the default. */
    public static final a0 f = new a0(true);

    public final boolean persistent;

    public a0(boolean persistent) {
        this.persistent = persistent;
    }
}
