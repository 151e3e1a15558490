/*
 * Receives the outcome of an enqueued Call, either a response or the failure.
 */
package com.sankuai.meituan.retrofit2;

public interface Callback<T> {

    void onResponse(Call<T> call, Response<T> response);

    void onFailure(Call<T> call, Throwable t);
}
