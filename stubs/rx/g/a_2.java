// Stands in for the obfuscated RxJava 1 schedulers class (rx.g.a_2, Schedulers).
package rx.g;

import rx.Scheduler;
import rx.schedulers.Schedulers;

public final class a_2 {

    /**
     * io: the scheduler for blocking work.
     */
    public static Scheduler d() {
        return Schedulers.io();
    }
}
