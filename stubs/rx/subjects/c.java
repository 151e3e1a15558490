// Stands in for the obfuscated RxJava 1 subject type (rx.subjects.c, a PublishSubject) and the
// stream it hands out.
package rx.subjects;

import rx.d;
import rx.functions.Func1;

public class c<T> {
    private final PublishSubject<T> subject;

    private c(PublishSubject<T> subject) {
        this.subject = subject;
    }

    /**
     * create: a subject that tells the values given after a subscription.
     */
    public static <T> c<T> I() {
        return new c<>(PublishSubject.<T>create());
    }

    /**
     * flatMap: each value turned into the stream the function makes, merged.
     */
    public <R> d<R> n(final Func1<? super T, ? extends d<? extends R>> func) {
        return new d<R>(subject.flatMap(value -> func.call(value).observable));
    }

    public void onNext(T value) {
        subject.onNext(value);
    }

    public void onCompleted() {
        subject.onCompleted();
    }

    public void onError(Throwable error) {
        subject.onError(error);
    }
}
