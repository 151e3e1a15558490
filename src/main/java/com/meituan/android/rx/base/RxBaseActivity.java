/*
 * Activity base that republishes its lifecycle callbacks as ActivityEvents on a BehaviorSubject,
 * so Rx streams can be ended or held back by lifecycle. CREATE, START and RESUME are pushed after
 * the super call and PAUSE, STOP and DESTROY before it, so subscribers see opening events once the
 * activity is up and closing events before teardown. bindToLifecycle and
 * observeOnMainWithLifecycle read that subject, while resumeWhenStarted, isStartEvent and firstOf
 * are static helpers for the package's function objects. Every method first asks PatchProxy
 * whether a patch is registered for its id and, if so, returns the patch's result without running
 * its own body.
 */
package com.meituan.android.rx.base;

import android.os.Bundle;
import android.util.Pair;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.spawn.base.BaseActivity;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.android.RxLifecycleAndroid;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;

public class RxBaseActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Keeps the latest lifecycle event and replays it to each new subscriber, which lets
     * withLatestFrom pair items with the current state at once; it emits nothing until onCreate
     * runs.
     */
    public BehaviorSubject<ActivityEvent> lifecycleSubject;

    public RxBaseActivity() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = RxBaseActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 10399657)) {
            PatchProxy.accessDispatch(params, this, redirect, 10399657);
            return;
        }
        this.lifecycleSubject = BehaviorSubject.create();
    }

    public static Observable observeOnMainWithLifecycle(RxBaseActivity rxBaseActivity, Observable observable) {
        Object[] params = {rxBaseActivity, observable};
        ChangeQuickRedirect redirect = RxBaseActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, 8909838)) {
            return (Observable) PatchProxy.accessDispatch(params, null, redirect, 8909838);
        }
        // share() lets withLatestFrom and the ResumeGate delay use one subscription to the
        // lifecycle stream instead of subscribing twice.
        Observable share = rxBaseActivity.lifecycleObservable().share();
        // Items move to the main thread, are paired with the latest lifecycle event, are held by a
        // per-item delay built from the same lifecycle stream, are mapped through FirstSelector,
        // and end at the matching closing event via bindToLifecycle. Items arriving before any
        // lifecycle event is emitted are dropped by withLatestFrom.
        return observable.observeOn(AndroidSchedulers.mainThread()).withLatestFrom(share, PairCombiner.getInstance()).delay(ResumeGate.of(share)).map(FirstSelector.getInstance()).compose(rxBaseActivity.bindToLifecycle());
    }

    // Emits right away while the activity is between START and STOP, otherwise waits for the next START
    public static Observable resumeWhenStarted(Observable observable, Pair pair) {
        Object[] params = {observable, pair};
        ChangeQuickRedirect redirect = RxBaseActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, 15522956)) {
            return (Observable) PatchProxy.accessDispatch(params, null, redirect, 15522956);
        }
        // ActivityEvent is ordered CREATE, START, RESUME, PAUSE, STOP, DESTROY, so this range
        // covers START, RESUME and PAUSE: a pair tagged PAUSE emits START at once, while one
        // tagged CREATE or STOP waits. The value emitted is START whatever the tag was.
        if (((ActivityEvent) pair.second).compareTo(ActivityEvent.START) >= 0 && ((ActivityEvent) pair.second).compareTo(ActivityEvent.STOP) < 0) {
            return Observable.just(ActivityEvent.START);
        }
        // Completes after the first START from the given lifecycle stream; if no START ever
        // arrives, nothing is emitted.
        return observable.filter(StartStateFilter.getInstance()).take(1);
    }

    @Override
    public void onCreate(Bundle bundle) {
        Object[] params = {bundle};
        ChangeQuickRedirect redirect = RxBaseActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 6271209)) {
            PatchProxy.accessDispatch(params, this, redirect, 6271209);
            return;
        }
        super.onCreate(bundle);
        this.lifecycleSubject.onNext(ActivityEvent.CREATE);
    }

    @Override
    public void onDestroy() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = RxBaseActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 2101627)) {
            PatchProxy.accessDispatch(params, this, redirect, 2101627);
            return;
        }
        this.lifecycleSubject.onNext(ActivityEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = RxBaseActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 630437)) {
            PatchProxy.accessDispatch(params, this, redirect, 630437);
            return;
        }
        this.lifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();
    }

    @Override
    public void onResume() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = RxBaseActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 2586169)) {
            PatchProxy.accessDispatch(params, this, redirect, 2586169);
            return;
        }
        super.onResume();
        this.lifecycleSubject.onNext(ActivityEvent.RESUME);
    }

    @Override
    public void onStart() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = RxBaseActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 13214552)) {
            PatchProxy.accessDispatch(params, this, redirect, 13214552);
            return;
        }
        super.onStart();
        this.lifecycleSubject.onNext(ActivityEvent.START);
    }

    @Override
    public void onStop() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = RxBaseActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 10275029)) {
            PatchProxy.accessDispatch(params, this, redirect, 10275029);
            return;
        }
        this.lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    public static Boolean isStartEvent(ActivityEvent event) {
        Object[] params = {event};
        ChangeQuickRedirect redirect = RxBaseActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, 1273270)) {
            return (Boolean) PatchProxy.accessDispatch(params, null, redirect, 1273270);
        }
        // Identity comparison, so a null event yields false instead of throwing.
        return Boolean.valueOf(event == ActivityEvent.START);
    }

    public static Object firstOf(Pair pair) {
        Object[] params = {pair};
        ChangeQuickRedirect redirect = RxBaseActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, 3365635)) {
            return PatchProxy.accessDispatch(params, null, redirect, 3365635);
        }
        return pair.first;
    }

    public final <T> Observable.Transformer<T, T> bindToLifecycle() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = RxBaseActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 8161898)) {
            return (Observable.Transformer) PatchProxy.accessDispatch(params, this, redirect, 8161898);
        }
        // RxLifecycleAndroid ends the bound stream at the event opposite to the one current at
        // subscription: subscribed after RESUME it ends on PAUSE, after START on STOP, after
        // CREATE on DESTROY.
        return RxLifecycleAndroid.bindActivity(this.lifecycleSubject);
    }

    /**
     * Not final, unlike bindToLifecycle, so subclasses may return a different transformer.
     */
    public <T> Observable.Transformer<T, T> bindToActivity() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = RxBaseActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 4366184)) {
            return (Observable.Transformer) PatchProxy.accessDispatch(params, this, redirect, 4366184);
        }
        return ActivityTransformer.of(this);
    }

    public Observable<ActivityEvent> lifecycleObservable() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = RxBaseActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 9993648)) {
            return (Observable) PatchProxy.accessDispatch(params, this, redirect, 9993648);
        }
        // asObservable hides the subject, so callers can subscribe but cannot push lifecycle
        // events.
        return this.lifecycleSubject.asObservable();
    }
}
