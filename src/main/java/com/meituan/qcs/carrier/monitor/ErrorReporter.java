/*
 * Throttles error reporting by lazily creating a BehaviorSubject that report feeds throwables
 * into. The subject is debounced by getDebounceSeconds, so only the last throwable of a burst
 * reaches the handler, which runs on the io scheduler. The handler reads the last report time and
 * a running count from CarrierPrefs under the given keys. Once getReportIntervalMillis has passed,
 * it stores the new time, resets the count, logs the throwable under prefixKey and records a hit.
 * Otherwise it only increments the count.
 */
package com.meituan.qcs.carrier.monitor;

import android.support.annotation.NonNull;

import com.meituan.android.time.SntpClock;
import com.meituan.qcs.carrier.Carrier;
import com.meituan.qcs.carrier.CarrierPrefs;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

public class ErrorReporter {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null until the first ensureSubscribed; volatile so the unlocked read in
     * ensureSubscribed sees a subject that is already fully subscribed.
     */
    public volatile BehaviorSubject<Throwable> subject = null;
    public String prefixKey;
    public String reportTimeKey;
    public String countKey;

    public ErrorReporter(@NonNull String prefixKey, @NonNull String reportTimeKey, @NonNull String countKey) {
        if (PatchProxy.isSupport(new Object[]{prefixKey, reportTimeKey, countKey}, this, changeQuickRedirect, 5543336)) {
            PatchProxy.accessDispatch(new Object[]{prefixKey, reportTimeKey, countKey}, this, changeQuickRedirect, 5543336);
            return;
        }
        this.prefixKey = prefixKey;
        this.reportTimeKey = reportTimeKey;
        this.countKey = countKey;
    }

    public final boolean ensureSubscribed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13783585)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13783585);
        }
        // Fast path that skips the lock once the subject exists.
        if (subject != null) {
            return true;
        }
        synchronized (this) {
            // Checked again under the lock so two racing callers cannot create two subjects with
            // two subscriptions.
            if (subject == null) {
                subject = BehaviorSubject.create();
                // Debounce example with 3 seconds: reports at 0 s, 1 s and 2 s yield one call,
                // with the 2 s throwable, at about 5 s.
                subject
                        .debounce(getDebounceSeconds(), TimeUnit.SECONDS)
                        .observeOn(Schedulers.io())
                        .subscribe(new Action1<Throwable>() {
                            @Override
                            public void call(Throwable it) {
                                // The catch keeps a failure in prefs, clock or logging from
                                // escaping the subscriber's callback.
                                try {
                                    long lastReportTime = CarrierPrefs.getLong(reportTimeKey, 0L);
                                    long currentTime = SntpClock.currentTimeMillis();
                                    int count = CarrierPrefs.getInt(countKey, 0);
                                    // A stored time of 0 means no earlier report, so the first
                                    // throwable is always logged. With a 6 h interval, a throwable
                                    // 1 h after the last report only raises the count.
                                    if (currentTime - lastReportTime >= getReportIntervalMillis()) {
                                        CarrierPrefs.putLong(reportTimeKey, currentTime);
                                        CarrierPrefs.putInt(countKey, 0);
                                        Carrier.logThrowable(prefixKey, it);
                                        // count + 1 covers the throwables suppressed since the
                                        // last report plus this one.
                                        Carrier.recordHit(countKey, countKey, count + 1);
                                    } else {
                                        CarrierPrefs.putInt(countKey, count + 1);
                                    }
                                } catch (Throwable t) {
                                    t.printStackTrace();
                                }
                            }
                        });
            }
        }
        return subject != null;
    }

    public final void report(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, 16288689)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, 16288689);
            return;
        }
        if (ensureSubscribed()) {
            subject.onNext(throwable);
        }
    }

    @SuppressWarnings({"WeakerAccess", "unused"})
    public long getDebounceSeconds() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10796047)) {
            return (long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10796047);
        }
        return 3;
    }

    @SuppressWarnings({"WeakerAccess", "unused"})
    public long getReportIntervalMillis() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12807666)) {
            return (long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12807666);
        }
        // 6 h = 21,600,000 ms, which fits in int before widening to long.
        return 6 * 3600 * 1000;
    }
}
