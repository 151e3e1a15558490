package com.sankuai.meituan.retrofit2.adapter.rxjava;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.CallAdapter;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.exception.HttpException2;
import com.sankuai.meituan.retrofit2.exception.ObservableExecutionException;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

/**
 * Call adapter factory for RxJava Observables: a method returning Observable&lt;T&gt; emits the
 * converted body, Observable&lt;Response&lt;T&gt;&gt; the whole response. A status outside 2xx is
 * an {@link HttpException2}; an error while executing is wrapped in
 * {@link ObservableExecutionException}. Unsubscribing cancels the call.
 */
public final class RxJavaCallAdapterFactory extends CallAdapter.Factory {

    public final Scheduler scheduler;

    private RxJavaCallAdapterFactory(Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    public static RxJavaCallAdapterFactory create() {
        return new RxJavaCallAdapterFactory(null);
    }

    /**
     * A factory whose Observables subscribe on the given scheduler.
     */
    public static RxJavaCallAdapterFactory createWithScheduler(Scheduler scheduler) {
        return new RxJavaCallAdapterFactory(scheduler);
    }

    @Override
    public CallAdapter<?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        Class<?> rawType = Retrofit.getRawType(returnType);
        if (rawType != Observable.class) {
            return null;
        }
        Type observableType = Retrofit.getParameterUpperBound(0, returnType);
        final boolean wantsResponse = Retrofit.getRawType(observableType) == Response.class;
        final Type responseType = wantsResponse ? Retrofit.getParameterUpperBound(0, observableType) : observableType;
        return new CallAdapter<Object>() {
            @Override
            public Type responseType() {
                return responseType;
            }

            @Override
            public <R> Object adapt(final Call<R> call) {
                Observable<Object> observable = Observable.create(new Observable.OnSubscribe<Object>() {
                    @Override
                    public void call(Subscriber<? super Object> subscriber) {
                        final Call<R> clone = call.clone();
                        subscriber.add(Subscriptions.create(new Action0() {
                            @Override
                            public void call() {
                                clone.cancel();
                            }
                        }));
                        Response<R> response;
                        try {
                            response = clone.execute();
                        } catch (Throwable t) {
                            if (!subscriber.isUnsubscribed()) {
                                subscriber.onError(new ObservableExecutionException(t));
                            }
                            return;
                        }
                        if (subscriber.isUnsubscribed()) {
                            return;
                        }
                        if (wantsResponse) {
                            subscriber.onNext(response);
                        } else if (response.isSuccessful()) {
                            subscriber.onNext(response.body());
                        } else {
                            subscriber.onError(new HttpException2(response));
                            return;
                        }
                        subscriber.onCompleted();
                    }
                });
                return scheduler != null ? observable.subscribeOn(scheduler) : observable;
            }
        };
    }
}
