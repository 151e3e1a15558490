package com.meituan.passport.utils;

import rx.Observable;
import rx.functions.Func2;

/**
 * Observables of passport requests.
 */
public class ObservableUtils {

    /**
     * The request that the function makes, made anew for each subscriber; the two values it takes
     * (the ids of a verification that a resume step asks for) are null on the first try.
     */
    public static <T> Observable<T> fromCallback(Func2<String, String, Observable<T>> callback) {
        return Observable.defer(() -> callback.call(null, null));
    }
}
