// Stands in for the obfuscated RxAndroid scheduler holder (rx.android.schedulers.a, AndroidSchedulers).
package rx.android.schedulers;

import rx.Scheduler;

public final class a {
    /**
     * mainThread.
     */
    public static Scheduler a() {
        return AndroidSchedulers.mainThread();
    }
}
