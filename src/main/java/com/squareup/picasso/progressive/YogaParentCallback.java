package com.squareup.picasso.progressive;

/**
 * One chunk of a progressively loaded image: its bytes and how many of them are used.
 */
public class YogaParentCallback {
    public final byte[] data;
    public final int size;

    public YogaParentCallback(byte[] data, int size) {
        this.data = data;
        this.size = size;
    }

    public byte[] getData() {
        return data;
    }

    public int getSize() {
        return size;
    }
}
