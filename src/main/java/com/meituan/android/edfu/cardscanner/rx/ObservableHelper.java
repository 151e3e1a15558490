/*
 * Turns single values and Retrofit responses into RxJava 1 observables. createObservable emits one
 * value and then completes. unwrapResponse uses it inside a flatMap, so a successful response
 * yields its body and a failed one becomes a ResultException error.
 */
package com.meituan.android.edfu.cardscanner.rx;

import com.meituan.android.edfu.cardscanner.netservice.entity.BaseResult;
import com.sankuai.meituan.retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class ObservableHelper {
    public static Observable of(Object object) {
        return createObservable(object);
    }

    /**
     * Each subscription emits the captured object once, even when it is null, and then completes.
     * A Throwable thrown by the subscriber during onNext or onCompleted is passed to its onError.
     */
    public static <T> Observable<T> createObservable(final T object) {
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                try {
                    subscriber.onNext(object);
                    subscriber.onCompleted();
                } catch (Throwable e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * As a Transformer this plugs into compose. Each response is flatMapped to a one-item
     * observable, so downstream receives the BaseResult body rather than the HTTP wrapper.
     */
    public static <T> Observable.Transformer<Response<BaseResult<T>>, BaseResult<T>> unwrapResponse() {
        return new Observable.Transformer<Response<BaseResult<T>>, BaseResult<T>>() {
            @Override
            public Observable<BaseResult<T>> call(Observable<Response<BaseResult<T>>> responseObservable) {
                return responseObservable.flatMap(new Func1<Response<BaseResult<T>>, Observable<BaseResult<T>>>() {
                    @Override
                    public Observable<BaseResult<T>> call(Response<BaseResult<T>> baseResultResponse) {
                        if (baseResultResponse.isSuccessful()) {
                            return ObservableHelper.of(baseResultResponse.body());
                        } else {
                            // A response that is not successful, for example HTTP 404, ends the
                            // stream with a ResultException carrying code 404 and the response's
                            // message.
                            return Observable.error(new ResultException.ResultExceptionBuilder()
                                    .setCode(baseResultResponse.code())
                                    .setMessage(baseResultResponse.message())
                                    .build());
                        }
                    }
                });
            }
        };
    }

}
