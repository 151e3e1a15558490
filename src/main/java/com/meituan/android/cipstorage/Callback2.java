package com.meituan.android.cipstorage;

/**
 * Named storage areas for file requests.
 */
public class Callback2 {

    /** The persistent area, the one used when nothing else is asked for. */
    public static final a0 DEFAULT_SCOPE = a0.f;
}
