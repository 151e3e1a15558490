package com.meituan.android.common.fingerprint.info;

/**
 * The hash of one file or key put into the fingerprint.
 */
public class HashInfo {

    public String name;
    public String hash;
}
