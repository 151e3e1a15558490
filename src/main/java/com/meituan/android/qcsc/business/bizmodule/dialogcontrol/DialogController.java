/*
 * Listens for passport login events and, on a login or an update, queues a user-agreement task and
 * an unfinished-order dialog task of type 2 on the AdTouchManager singleton. start subscribes and
 * stop clears the subscription. release also drops the activity. The event stream is subscribed on
 * the io scheduler and delivered on the main thread, so the tasks are queued from the UI thread.
 * The static checkDialogs queues an unfinished-order task of any type without waiting for a login.
 */
package com.meituan.android.qcsc.business.bizmodule.dialogcontrol;

import android.support.v4.app.FragmentActivity;

import com.meituan.android.qcsc.basesdk.user.UserSession;
import com.meituan.android.qcsc.business.bizmodule.home.dialogtask.UnfinishedOrderDialogTask;
import com.meituan.android.qcsc.business.bizmodule.home.dialogtask.UserAgreementTask;
import com.meituan.android.qcsc.business.operation.adtouch.AdTouchManager;
import com.meituan.passport.UserCenter;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 管控弹窗。
 * 登陆成功后触发首页的弹窗任务。
 */
public class DialogController {

    /**
     * Holds the current login subscription; stop and release empty it, but the container stays
     * usable, so start can subscribe again.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();

    public FragmentActivity activity;

    public DialogController(FragmentActivity activity) {
        this.activity = activity;
    }

    public void release() {
        activity = null;
        subscriptions.clear();
    }

    public final void subscribeLoginEvents() {
        // Clearing first keeps repeated start calls from stacking subscriptions, which would queue
        // each task once per extra subscriber on every login.
        subscriptions.clear();
        Subscription loginSubscription = UserSession.getUserCenter(activity).loginEventObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserCenter.LoginEvent>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(UserCenter.LoginEvent loginEvent) {
                        // Null events are ignored rather than dereferenced below.
                        if (loginEvent == null) {
                            return;
                        }
                        // Only login and update events queue tasks; any other event type is
                        // dropped.
                        if (loginEvent.type == UserCenter.LoginEventType.login
                                || loginEvent.type == UserCenter.LoginEventType.update) {
                            AdTouchManager.getInstance().addTask(new UserAgreementTask());
                            AdTouchManager.getInstance().addTask(new UnfinishedOrderDialogTask(2));
                        }
                    }
                });
        subscriptions.add(loginSubscription);
    }

    public void start() {
        subscribeLoginEvents();
    }

    public void stop() {
        // clear unsubscribes without closing the container, unlike unsubscribe, so a later start
        // still works.
        subscriptions.clear();
    }

    /**
     * A page checks its dialogs: when check is set, the unfinished-order dialog of the check type
     * is queued for the pages that show it, as after a login.
     */
    public static void checkDialogs(FragmentActivity activity, boolean check, int checkType) {
        // With check false nothing is queued, and checkType is ignored.
        if (!check) {
            return;
        }
        AdTouchManager.getInstance().addTask(new UnfinishedOrderDialogTask(checkType));
    }

    public interface Callback2 {
        void onResult(boolean result);
    }
}
