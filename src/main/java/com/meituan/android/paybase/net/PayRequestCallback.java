package com.meituan.android.paybase.net;

/**
 * Told about each stage of a pay request, identified by its request code: loading starts, the
 * answer or the error arrives, loading stops.
 */
public interface PayRequestCallback {

    void onSuccess(int requestCode, Object result);

    void onError(int requestCode, Exception error);

    void onStartLoading(int requestCode);

    void onStopLoading(int requestCode);
}
