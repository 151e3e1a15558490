package com.sankuai.xm.im;

/**
 * Result of an asynchronous call of the chat UI; a failure is ignored unless the caller overrides
 * {@link #onFailure(int, String)}.
 */
public abstract class Callback<T> {

    public abstract void onSuccess(T data);

    public void onFailure(int code, String message) {
    }
}
