package com.meituan.android.qcsc.business.operation.picture.listener;

/**
 * Told when an operation image load ends.
 */
public interface ImageLoadListener {

    void onLoadSuccess();

    void onLoadFailed();
}
