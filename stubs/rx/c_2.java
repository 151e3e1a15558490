// Stands in for the obfuscated RxJava 1 notification type (rx.c_2, rx.Notification) that d_2's materialize gives.
package rx;

public class c_2<T> {
    private final Notification<T> notification;

    public c_2(Notification<T> notification) {
        this.notification = notification;
    }

    /**
     * isOnError.
     */
    public boolean g() {
        return notification.isOnError();
    }

    /**
     * getThrowable: the error of an error notification, else null.
     */
    public Throwable b() {
        return notification.getThrowable();
    }

    /**
     * isOnNext.
     */
    public boolean h() {
        return notification.isOnNext();
    }

    /**
     * getValue: the value of a value notification, else null.
     */
    public T c() {
        return notification.getValue();
    }
}
