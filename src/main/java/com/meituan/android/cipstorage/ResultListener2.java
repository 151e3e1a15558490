package com.meituan.android.cipstorage;

/**
 * Told the end of an asynchronous object call of CIPStorageCenter made with a storage area:
 * onGetResult() after a read, with the value read, onSetResult() after a write.
 */
public interface ResultListener2<T> {

    void onGetResult(boolean success, String key, Callback2 config, String message, T value);

    void onSetResult(boolean success, String key, Callback2 config, String message);
}
