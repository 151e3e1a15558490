package com.sankuai.xm.im;

/**
 * A call's result handed to {@link #onSuccess}.
 */
public abstract class SimpleCallback<T> extends IMClient.IMCallback<T> {

    public abstract void onSuccess(T result);

    @Override
    public void onResult(T result) {
        onSuccess(result);
    }
}
