package com.meituan.shadowsong.mss;

/**
 * The end of an upload to the object store.
 */
public interface MssUploadCallback {
    void onSuccess();

    void onFailure();
}
