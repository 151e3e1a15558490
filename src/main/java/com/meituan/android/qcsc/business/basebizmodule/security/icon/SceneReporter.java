/*
 * Sends one scene report at a time to ISecurityService.SceneReport and tells its Listener when the
 * request succeeds. report first drops any earlier request through unsubscribe, then subscribes on
 * the io scheduler and handles the result on the main thread. On success it calls the listener; on
 * an API error it shows a retry toast on the given Activity. cancel is the outside entry for
 * dropping the pending request and only calls unsubscribe.
 */
package com.meituan.android.qcsc.business.basebizmodule.security.icon;

import android.app.Activity;

import com.meituan.android.qcsc.business.network.api.ISecurityService;
import com.meituan.android.qcsc.network.ApiManager;
import com.meituan.android.qcsc.network.SubscriberAdapter;
import com.meituan.android.qcsc.network.converter.QcsNetworkException;
import com.meituan.qcs.uicomponents.widgets.toast.ToastUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SceneReporter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds the latest report request and is not cleared after unsubscribing; the isUnsubscribed
     * check in unsubscribe covers repeated calls.
     */
    public Subscription subscription;
    public Listener listener;

    public SceneReporter(Listener listener) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, 2907103)) {
            this.listener = listener;
        } else {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, 2907103);
        }
    }

    /**
     * context is final because the error callback captures it for the toast, so the Activity stays
     * referenced until the request ends or is cancelled.
     */
    public void report(final Activity context, int sceneId, String orderId, int module, String content) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{context, sceneId, orderId, module, content}, this, changeQuickRedirect, 2359851)) {
            unsubscribe();
            subscription = ApiManager.getInstance().getApi(ISecurityService.class).SceneReport(sceneId, orderId, module, content)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SubscriberAdapter<Object>() {
                        @Override
                        public void onSuccess(Object data) {
                            // A reporter built with a null listener still sends reports; it just
                            // gives no success callback.
                            if (listener != null) {
                                listener.onReported();
                            }
                        }

                        @Override
                        public void onApiError(QcsNetworkException apiError) {
                            ToastUtils.showText(context, "网络异常，请重试");
                        }
                    });
        } else {
            PatchProxy.accessDispatch(new Object[]{context, Integer.valueOf(sceneId), orderId, Integer.valueOf(module), content}, this, changeQuickRedirect, 2359851);
        }
    }

    public final void unsubscribe() {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7864296)) {
            // With no request, or one that has already finished or been cancelled, this does
            // nothing.
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7864296);
        }
    }

    public void cancel() {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13948109)) {
            unsubscribe();
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13948109);
        }
    }

    public interface Listener {
        void onReported();
    }
}
