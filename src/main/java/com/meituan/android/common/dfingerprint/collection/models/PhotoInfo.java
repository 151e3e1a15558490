package com.meituan.android.common.dfingerprint.collection.models;

/**
 * One recent photo as the fingerprint sees it: hashed name and content key, size, times,
 * resolution and camera values.
 */
public class PhotoInfo {
    public String name;
    public long size;
    public long shootTime;
    public long modifyTime;
    public String hash;
    public String resolution;
    public String focal;
    public String exposure;
    public String make;
    public String model;
    public String iso;
    public String aperture;
}
