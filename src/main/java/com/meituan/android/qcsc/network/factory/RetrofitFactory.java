/*
 * Assembles a Retrofit instance from parts a subclass supplies (base URL, call factory, converter
 * and interceptors), with an RxJava adapter that runs calls on the io scheduler. createRetrofit is
 * final, so subclasses can change the parts but not the assembly.
 */
package com.meituan.android.qcsc.network.factory;

import android.content.Context;

import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import com.sankuai.meituan.retrofit2.b0;
import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import java.util.List;

import rx.schedulers.Schedulers;

public abstract class RetrofitFactory {

    public Context appContext;

    public abstract String getBaseUrl();

    public abstract List<? extends b0> getInterceptors();

    public abstract Converter.Factory getConverterFactory();

    public abstract RawCall.RawCallFactory getCallFactory();

    public void attachContext(Context context) {
        if (context != null) {
            // Keeps the application context rather than the one passed in, so an Activity is not
            // held; a null context leaves the field unchanged.
            this.appContext = context.getApplicationContext();
        }
    }

    public final Retrofit createRetrofit() {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(getBaseUrl())
                .callFactory(getCallFactory())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                .addConverterFactory(getConverterFactory());

        final List<? extends b0> interceptors = getInterceptors();

        // A null or empty list skips addInterceptors.
        if (interceptors != null && !interceptors.isEmpty()) {
            builder.addInterceptors(interceptors);
        }

        return builder.build();
    }

}
