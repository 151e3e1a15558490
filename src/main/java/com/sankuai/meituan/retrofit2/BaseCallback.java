package com.sankuai.meituan.retrofit2;

/**
 * Receives the result of a call: onResponse with a response, or onFailure with the error.
 */
public interface BaseCallback<T> extends BaseCallbackSupertype<T> {

    /**
     * Invoked with the response received for a call.
     */
    void onResponse(Call<T> call, Response<T> response);

    /**
     * Invoked when a call fails.
     */
    void onFailure(Call<T> call, Throwable t);
}
