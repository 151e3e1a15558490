package com.meituan.android.paybase.idcard.compress;

/**
 * The end of one image's compression.
 */
public interface CompressCallback {

    /** outFilePath is the compressed copy, or the source itself when it was small enough. */
    void onSuccess(String sourcePath, String outFilePath);

    void onFailure(String sourcePath, Exception e);
}
