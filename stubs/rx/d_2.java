// Stands in for the obfuscated RxJava 1 observable type (rx.d_2) that the network interfaces return.
package rx;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class d_2<T> {
    private final Observable<T> observable;

    public d_2(Observable<T> observable) {
        this.observable = observable;
    }

    /**
     * just: a stream of the one value.
     */
    public static <T> d_2<T> a(T value) {
        return new d_2<>(Observable.just(value));
    }

    /**
     * delay: each value comes after the given time.
     */
    public d_2<T> d(long delay, TimeUnit unit) {
        return new d_2<>(observable.delay(delay, unit));
    }

    /**
     * debounce: a value comes once no newer one followed it within the given time.
     */
    public d_2<T> c(long timeout, TimeUnit unit) {
        return new d_2<>(observable.debounce(timeout, unit));
    }

    /**
     * subscribe with a subscriber.
     */
    public Subscription b(Subscriber<? super T> subscriber) {
        return observable.subscribe(subscriber);
    }

    /**
     * subscribe with an action for each value.
     */
    public Subscription c(Action1<? super T> onNext) {
        return observable.subscribe(onNext);
    }

    /**
     * interval: 0, 1, 2... the first after initialDelay, then one each period.
     */
    public static d_2<Long> a(long initialDelay, long period, TimeUnit unit) {
        return new d_2<>(Observable.interval(initialDelay, period, unit));
    }

    /**
     * take: only the first count values, then the end.
     */
    public d_2<T> a(int count) {
        return new d_2<>(observable.take(count));
    }

    /**
     * observeOn: values are told on the given scheduler.
     */
    public d_2<T> a(Scheduler scheduler) {
        return new d_2<>(observable.observeOn(scheduler));
    }

    /**
     * subscribeOn: the work runs on the given scheduler.
     */
    public d_2<T> b(Scheduler scheduler) {
        return new d_2<>(observable.subscribeOn(scheduler));
    }

    /**
     * unsubscribeOn: the unsubscription runs on the given scheduler.
     */
    public d_2<T> c(Scheduler scheduler) {
        return new d_2<>(observable.unsubscribeOn(scheduler));
    }

    /**
     * subscribe with an action for each value and one for the error.
     */
    public Subscription a(Action1<? super T> onNext, Action1<Throwable> onError) {
        return observable.subscribe(onNext, onError);
    }
}
