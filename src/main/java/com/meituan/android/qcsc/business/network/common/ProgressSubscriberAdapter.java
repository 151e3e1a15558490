/*
 * Extends the token-invalid handling with a cancelable loading dialog. The dialog is built in the
 * constructor, shown in onStart and dismissed in onCompleted and onError. The adapter is its own
 * dismiss listener, so any dismissal of a still-active subscription unsubscribes it and calls
 * onDismissed. When the user backs out of the dialog, this unsubscribe drops the request result.
 */
package com.meituan.android.qcsc.business.network.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.annotation.NonNull;

import com.meituan.android.qcsc.business.R;
import com.meituan.android.qcsc.widget.dialog.LoadingDialog2;

/**
 * 类描述：带Progress的Subscriber
 */
public abstract class ProgressSubscriberAdapter<T> extends HandleTokenInvalidSubscriberAdapter<T>
        implements DialogInterface.OnDismissListener {

    public String title;
    public LoadingDialog2 progressDialog;

    /**
     * 构造
     * <p>
     * 使用默认的进度显示窗口的信息，上下文必须是Activity
     *
     * @param activity  一个Activity
     */
    public ProgressSubscriberAdapter(@NonNull Activity activity) {
        // Falls back to the library's default submit-progress text as the dialog message.
        this(activity, activity.getString(R.string.qcsc_library_submit_progress));
    }

    /**
     * 构造
     *
     * @param activity  一个Activity
     * @param title     指定的进度显示窗口的信息
     */
    public ProgressSubscriberAdapter(@NonNull Activity activity, @NonNull String title) {
        super(activity);
        this.title = title;
        // createDialog runs after title is assigned so getTitle returns it; an overriding getTitle
        // would run before the subclass's own fields are initialised.
        progressDialog = createDialog(activity);
    }

    public String getTitle() {
        return title;
    }

    /**
     * 取消窗口之后的回调
     */
    public void onDismissed() {
    }

    @Override
    public void onStart() {
        super.onStart();
        showDialog();
    }

    @Override
    public void onCompleted() {
        super.onCompleted();
        dismissDialog();
    }

    @Override
    public void onError(Throwable throwable) {
        // The base class routes the error first, either to the token-expired path or to
        // onApiError, and the dialog is closed afterwards.
        super.onError(throwable);
        dismissDialog();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // onDismissed runs only if the subscription was still active when the dialog closed, and
        // unsubscribe keeps it from running twice.
        if (!isUnsubscribed()) {
            unsubscribe();
            onDismissed();
        }
    }

    public final LoadingDialog2 createDialog(Activity activity) {
        LoadingDialog2 dialog = new LoadingDialog2(activity);
        dialog.setMessage(getTitle());
        // The back key can close the dialog, which cancels the request through onDismiss, but a
        // touch outside cannot.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(this);
        return dialog;
    }

    public final void showDialog() {
        // Guards against a second show when onStart is called again on the same instance.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public final void dismissDialog() {
        progressDialog.dismiss();
    }
}
