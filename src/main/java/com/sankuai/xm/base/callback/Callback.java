package com.sankuai.xm.base.callback;

/**
 * Result of an asynchronous call of the chat SDK: the data on success, or a code and a reason.
 */
public interface Callback<T> {

    void onSuccess(T data);

    void onFailure(int code, String reason);
}
