package com.meituan.android.yoda.interfaces;

/**
 * Something that holds data it can let go of once its owner is done with it.
 */
public interface Recyclable {

    /**
     * Drops the held data; the object is empty afterwards.
     */
    void recycle();
}
