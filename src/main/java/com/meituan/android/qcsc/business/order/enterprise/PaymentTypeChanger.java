/*
 * Sends one request through IBillService to switch a bill's payment type, shows a loading dialog
 * while it runs, and reports the outcome to an optional callback on the main thread. The
 * inProgress flag admits one request at a time; each outcome clears it, and cancel clears it after
 * dropping the request. The dialog and toast helpers do nothing once the activity is not alive. A
 * non-null context must be an Activity, because the helpers and the subscriber cast it.
 */
package com.meituan.android.qcsc.business.order.enterprise;

import android.app.Activity;
import android.content.Context;

import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.network.common.HandleTokenInvalidSubscriberAdapter;
import com.meituan.android.qcsc.business.order.api.IBillService;
import com.meituan.android.qcsc.business.util.DialogUtils;
import com.meituan.android.qcsc.business.util.IntentUtils;
import com.meituan.android.qcsc.network.ApiManager;
import com.meituan.android.qcsc.network.converter.QcsNetworkException;
import com.meituan.android.qcsc.widget.dialog.LoadingDialog2;
import com.meituan.qcs.uicomponents.widgets.toast.ToastUtils;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PaymentTypeChanger {

    public Context context;
    /**
     * Set before the request and cleared in every callback and in cancel; while it is true,
     * changePaymentType2 ignores new calls without notifying their callback.
     */
    public boolean inProgress;
    /**
     * Created lazily on the first showDialog and reused afterwards.
     */
    public LoadingDialog2 loadingDialog;
    public Subscription subscription;

    public interface PaymentTypeCallback {
        void onSuccess();

        void onFailed();
    }

    public PaymentTypeChanger(Context context) {
        this.context = context;
    }

    /**
     * Example: a second tap while the first request is pending returns here, so its callback is
     * never called. Token expiry and API errors are handled alike: a toast, the dialog dismissed,
     * then onFailed.
     */
    public void changePaymentType2(String bizTypeNo, int bizType, final PaymentTypeCallback callback) {
        if (inProgress) {
            return;
        }
        inProgress = true;
        showDialog();
        subscription = ApiManager.getInstance().getApi(IBillService.class)
                .changePaymentType(bizTypeNo, bizType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleTokenInvalidSubscriberAdapter<Object>((Activity) context) {
                    @Override
                    public void onApiError(QcsNetworkException qcsException) {
                        inProgress = false;
                        showToast(AppResources.StringRes2.qcsc_change_pay_type_failed);
                        dismissDialog();
                        if (callback != null) {
                            callback.onFailed();
                        }
                    }

                    @Override
                    public void onTokenExpired(QcsNetworkException qcsException) {
                        inProgress = false;
                        showToast(AppResources.StringRes2.qcsc_change_pay_type_failed);
                        dismissDialog();
                        if (callback != null) {
                            callback.onFailed();
                        }
                    }

                    @Override
                    public void onSuccess(Object response) {
                        dismissDialog();
                        inProgress = false;
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                });
    }

    /**
     * After unsubscribing, none of the subscriber's methods run, so the callback of a cancelled
     * request is never called; the dialog is dismissed here without checking the activity.
     */
    public void cancel() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        inProgress = false;
    }

    public void showDialog() {
        // Returns before the cast when there is no context or IntentUtils reports the activity as
        // not alive.
        if (context == null || !IntentUtils.isActivityAlive((Activity) context)) {
            return;
        }

        if (loadingDialog == null) {
            loadingDialog = DialogUtils.createDialog((Activity) context, context.getResources()
                    .getString(AppResources.StringRes2.qcsc_change_pay_type), true, false);
        }
        // A reused dialog that is already visible is not shown again.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissDialog() {
        if (context == null || !IntentUtils.isActivityAlive((Activity) context)) {
            return;
        }

        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public final void showToast(int stringId) {
        if (context == null || !IntentUtils.isActivityAlive((Activity) context)) {
            return;
        }
        ToastUtils.showStringRes((Activity) context, stringId);
    }
}
