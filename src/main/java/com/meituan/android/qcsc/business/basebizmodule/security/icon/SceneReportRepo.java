package com.meituan.android.qcsc.business.basebizmodule.security.icon;

import android.app.Activity;

import com.meituan.android.qcsc.business.network.api.ISecurityService;
import com.meituan.android.qcsc.network.ApiManager;
import com.meituan.android.qcsc.network.SubscriberAdapter;
import com.meituan.android.qcsc.network.converter.QcsNetworkException;
import com.meituan.qcs.uicomponents.widgets.toast.ToastUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Reports a temporary contact added for an order, one report at a time, and tells the callback
 * when the server took it.
 */
public class SceneReportRepo extends SceneReporter {

    public interface SceneReportCallback {
        void onSuccess();
    }

    public SceneReportRepo(SceneReportCallback callback) {
        super(callback == null ? null : callback::onSuccess);
    }

    /**
     * The server takes the order and the contact's phone; the contact's name and the flag name the
     * report on the caller's side only.
     */
    public void report(final Activity activity, String contactName, String orderId, int flag, String contactPhone) {
        cancel();
        subscription = ApiManager.getInstance().getApi(ISecurityService.class).addTemContacts(orderId, contactPhone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberAdapter<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        if (listener != null) {
                            listener.onReported();
                        }
                    }

                    @Override
                    public void onApiError(QcsNetworkException apiError) {
                        ToastUtils.showText(activity, "网络异常，请重试");
                    }
                });
    }
}
