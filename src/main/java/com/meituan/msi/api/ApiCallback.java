package com.meituan.msi.api;

/**
 * The answer channel that a custom API (IMsiCustomApi) gets: one success or one failure.
 */
public interface ApiCallback<T> {
    void onSuccess(T response);

    void onFail(int code, String msg);
}
