// Stands in for the obfuscated RxJava 1 publish subject (rx.h.b_2, rx.subjects.PublishSubject).
package rx.h;

import rx.d_2;
import rx.subjects.PublishSubject;

public class b_2<T> extends d_2<T> {
    private final PublishSubject<T> subject;

    private b_2(PublishSubject<T> subject) {
        super(subject);
        this.subject = subject;
    }

    /**
     * create: a subject with no subscribers yet.
     */
    public static <T> b_2<T> j() {
        return new b_2<>(PublishSubject.<T>create());
    }

    public void onNext(T value) {
        subject.onNext(value);
    }

    public void onCompleted() {
        subject.onCompleted();
    }

    public void onError(Throwable e) {
        subject.onError(e);
    }
}
