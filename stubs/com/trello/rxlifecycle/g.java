// Stands in for the activity binding helpers of rxlifecycle-android (obfuscated name).
package com.trello.rxlifecycle;

import rx.Observable;
import rx.functions.Func1;

public final class g {
    private static final Func1<a, a> ACTIVITY_LIFECYCLE = new Func1<a, a>() {
        @Override
        public a call(a event) {
            switch (event) {
                case CREATE:
                    return a.DESTROY;
                case START:
                    return a.STOP;
                case RESUME:
                    return a.PAUSE;
                case PAUSE:
                    return a.STOP;
                case STOP:
                    return a.DESTROY;
                default:
                    throw new OutsideLifecycleException("Cannot bind to Activity lifecycle when outside of it.");
            }
        }
    };

    private g() {
    }

    // Ends the stream at the event that closes the one seen at subscription.
    public static <T> LifecycleTransformer<T> d(Observable<a> lifecycle) {
        return RxLifecycle.bind(lifecycle, ACTIVITY_LIFECYCLE);
    }
}
