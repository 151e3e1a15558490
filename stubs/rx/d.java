// Stands in for the obfuscated RxJava 1 observable type (rx.d) that the network interfaces return.
package rx;

public class d<T> {
    public final Observable<T> observable;

    public d(Observable<T> observable) {
        this.observable = observable;
    }

    /**
     * compose: the stream as the transformer makes it.
     */
    public <R> d<R> a(Observable.Transformer<? super T, ? extends R> transformer) {
        return new d<R>(observable.compose(transformer));
    }

    /**
     * subscribe: starts the stream and tells its values, end and error to the subscriber.
     */
    public static <T> Subscription a(Subscriber<? super T> subscriber, d<T> observable) {
        return observable.observable.subscribe(subscriber);
    }

    /**
     * empty: a stream that ends at once.
     */
    public static <T> d<T> c() {
        return new d<T>(Observable.<T>empty());
    }

    /**
     * error: a stream that fails at once with the error.
     */
    public static <T> d<T> a(Throwable error) {
        return new d<T>(Observable.<T>error(error));
    }
}
