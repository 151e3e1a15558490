// Stands in for the obfuscated RxAndroid scheduler holder (rx.a.b.a_2, AndroidSchedulers).
package rx.a.b;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;

public final class a_2 {

    /**
     * mainThread: values are told on the main thread.
     */
    public static Scheduler a() {
        return AndroidSchedulers.mainThread();
    }
}
