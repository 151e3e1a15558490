package com.sankuai.meituan.retrofit2;

import com.sankuai.meituan.retrofit2.raw.RawCall;

import java.io.IOException;
import java.util.List;

/**
 * A call made without a service interface: the request it is bound to goes through the given
 * interceptors to the call factory's transport, and the body comes back as it is.
 */
public final class ClientCall implements Call<ResponseBody> {
    public final RawCall.RawCallFactory callFactory;
    public final List<? extends b0> interceptors;
    public Call<ResponseBody> call;

    public ClientCall(RawCall.RawCallFactory callFactory, List<? extends b0> interceptors) {
        this.callFactory = callFactory;
        this.interceptors = interceptors;
    }

    /**
     * The request's url is absolute, so it serves as the base url too.
     */
    public ClientCall bind(Request request) {
        call = new Retrofit.Builder().baseUrl(request.url()).callFactory(callFactory).addInterceptors(interceptors).build()
                .newCall(request);
        return this;
    }

    @Override
    public Response<ResponseBody> execute() throws IOException {
        return call.execute();
    }

    @Override
    public void enqueue(Callback<ResponseBody> callback) {
        call.enqueue(callback);
    }

    @Override
    public boolean isExecuted() {
        return call.isExecuted();
    }

    @Override
    public void cancel() {
        call.cancel();
    }

    @Override
    public boolean isCanceled() {
        return call.isCanceled();
    }

    @Override
    public Call<ResponseBody> clone() {
        return call.clone();
    }

    @Override
    public Request request() {
        return call.request();
    }
}
