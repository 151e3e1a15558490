package com.sankuai.meituan.retrofit2;

import java.io.IOException;

/**
 * One request to a service method; execute it once (or clone it to send it again).
 */
public interface Call<T> extends Cloneable {

    Response<T> execute() throws IOException;

    /**
     * Sends the request in the background and hands the result to the callback on the main
     * thread.
     */
    void enqueue(Callback<T> callback);

    boolean isExecuted();

    void cancel();

    boolean isCanceled();

    Call<T> clone();

    Request request();
}
