// Stands in for the obfuscated RxJava 1 observable type (rx.d_2) that the network interfaces return.
package rx;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;
import rx.functions.Func1;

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

    /**
     * flatMap: each value becomes the stream the function makes of it, merged.
     */
    public <R> d_2<R> g(final Func1<? super T, ? extends d_2<? extends R>> func) {
        return new d_2<>(observable.flatMap(value -> func.call(value).source()));
    }

    /**
     * materialize: each value, the error and the end as notifications.
     */
    public d_2<c_2<T>> g() {
        return new d_2<>(observable.materialize().map(c_2::new));
    }

    /**
     * filter: only the values the predicate takes. (The filtered stream alone takes map as c, so
     * that c with a lambda on any other stream stays subscribe.)
     */
    public Filtered<T> a(Func1<? super T, Boolean> predicate) {
        return new Filtered<>(observable.filter(predicate));
    }

    /**
     * ofType: only the values of that class, as that class.
     */
    public <R> d_2<R> a(Class<R> klass) {
        return new d_2<>(observable.ofType(klass));
    }

    /**
     * merge: the values of both streams as they come.
     */
    public static <T> d_2<T> a(d_2<? extends T> first, d_2<? extends T> second) {
        return new d_2<>(Observable.merge(first.source(), second.source()));
    }

    Observable<T> source() {
        return observable;
    }

    public static class Filtered<T> extends d_2<T> {

        Filtered(Observable<T> observable) {
            super(observable);
        }

        /**
         * map: each value as the function gives it.
         */
        public <R> d_2<R> c(Func1<? super T, ? extends R> func) {
            return new d_2<>(source().map(func));
        }
    }
}
