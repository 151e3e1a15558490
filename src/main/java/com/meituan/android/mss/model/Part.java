package com.meituan.android.mss.model;

/**
 * One uploaded part of a multipart upload: its number and the ETag the server gave it.
 */
public class Part {
    public int partNumber;
    public String eTag;

    public Part(int partNumber, String eTag) {
        this.partNumber = partNumber;
        this.eTag = eTag;
    }
}
