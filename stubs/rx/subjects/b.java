// Stands in for the obfuscated RxJava 1 subject type (rx.subjects.b, a BehaviorSubject) and the
// stream views it hands out.
package rx.subjects;

import rx.Observable;
import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action1;

public class b<T> {
    private final BehaviorSubject<T> subject;
    private final Observable<T> observable;

    private b(BehaviorSubject<T> subject, Observable<T> observable) {
        this.subject = subject;
        this.observable = observable;
    }

    /**
     * create: a subject with no value yet.
     */
    public static <T> b<T> I() {
        BehaviorSubject<T> subject = BehaviorSubject.create();
        return new b<>(subject, subject);
    }

    /**
     * hasThrowable.
     */
    public boolean M() {
        return subject.hasThrowable();
    }

    /**
     * hasCompleted.
     */
    public boolean N() {
        return subject.hasCompleted();
    }

    public void onNext(T value) {
        subject.onNext(value);
    }

    public void onCompleted() {
        subject.onCompleted();
    }

    /**
     * observeOn: the values are told on the given scheduler.
     */
    public b<T> a(Scheduler scheduler) {
        return new b<>(subject, observable.observeOn(scheduler));
    }

    /**
     * subscribe with an action for each value and one for the error.
     */
    public Subscription b(Action1<? super T> onNext, Action1<Throwable> onError) {
        return observable.subscribe(onNext, onError);
    }
}
