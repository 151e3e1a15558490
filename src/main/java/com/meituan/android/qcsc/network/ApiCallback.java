package com.meituan.android.qcsc.network;

import com.meituan.android.qcsc.network.converter.QcsNetworkException;
import com.meituan.android.qcsc.network.error.NetworkError;
import com.sankuai.meituan.retrofit2.exception.ObservableExecutionException;

import rx.Subscriber;

/**
 * A request's callback as the screens use it: the result, or the failure as a NetworkError with
 * the server's code and message.
 */
public abstract class ApiCallback<T> extends Subscriber<T> {

    public abstract void onSuccess(T result);

    public abstract void onError(NetworkError error);

    @Override
    public void onCompleted() {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        QcsNetworkException exception;
        if (e instanceof QcsNetworkException) {
            exception = (QcsNetworkException) e;
        } else if (e instanceof ObservableExecutionException && e.getCause() instanceof QcsNetworkException) {
            exception = (QcsNetworkException) e.getCause();
        } else {
            exception = new QcsNetworkException(e);
        }
        onError(new NetworkError(exception.code, exception.message));
    }
}
