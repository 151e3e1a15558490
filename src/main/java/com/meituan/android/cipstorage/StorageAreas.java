package com.meituan.android.cipstorage;

/**
 * The storage areas by name.
 */
public class StorageAreas {
    /** The cache area, for files the system may clear. */
    public static final a0 CACHE = a0.c;
    /** The persistent area, where the plain getters and setters of ChannelStorageCenter keep their values. */
    public static final a0 PERSISTENT = a0.f;
}
