package com.meituan.android.cipstorage;

/**
 * The storage area chosen by the compat layer, the editor and file requests; the same choice as
 * a0.
 */
public class Callback2 extends a0 {
    /** The persistent area, the default. */
    public static final Callback2 DEFAULT = new Callback2(true);
    /** The cache area. */
    public static final Callback2 CACHE = new Callback2(false);
    /** The app's data area, kept until the app clears it. */
    public static final Callback2 DATA = DEFAULT;
    /** The shared platform area, kept like the data area. */
    public static final Callback2 PLATFORM = DEFAULT;
    /** The other place a file may have been put: the cache area. */
    public static final Callback2 ALTERNATE = CACHE;
    /** The persistent area, the one used when nothing else is asked for. */
    public static final a0 DEFAULT_SCOPE = a0.f;

    public Callback2(boolean persistent) {
        super(persistent);
    }
}
