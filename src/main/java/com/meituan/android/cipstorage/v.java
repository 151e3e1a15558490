package com.meituan.android.cipstorage;

/**
 * The storage areas under their short names.
 */
public class v {
    /** The cache area, for files the system may clear. */
    public static final a0 d = a0.c;
    /** The persistent area, where the plain getters and setters of ChannelStorageCenter keep their values. */
    public static final a0 e = a0.f;
}
