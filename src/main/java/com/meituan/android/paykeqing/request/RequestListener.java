package com.meituan.android.paykeqing.request;

/**
 * Receives the outcome of an {@link ApiRequest2} under its request code; T is the type the
 * response body is read into.
 */
public interface RequestListener<T> {

    void onRequestSuccess(int requestCode, T result, ResponseExtras extras);

    void onRequestFail(int requestCode, Exception e);

    /**
     * Follows the success or fail callback of every request.
     */
    void onRequestFinal(int requestCode);
}
