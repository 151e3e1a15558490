/*
 * Turns the presenter's callbacks into screen feedback on an activity. It shows a reused loading
 * dialog, opens the chat screen through ImStatusReporter or shows an error toast, and it closes
 * the dialog after each outcome. The constructor creates its own presenter and attaches itself, so
 * a caller only needs startChat to begin and stop to cancel. Every UI call uses the stored
 * activity, but startChat passes the application context to connect.
 */
package com.meituan.qcs.c.android.ui.msg.imcommon;

import android.text.TextUtils;

import com.meituan.android.qcsc.business.base.BaseActivity;
import com.meituan.android.qcsc.business.basebizmodule.communication.im.ImStatusReporter;
import com.meituan.android.qcsc.business.im.common.ImCheckInfo;
import com.meituan.android.qcsc.business.util.DialogUtils;
import com.meituan.android.qcsc.network.converter.QcsNetworkException;
import com.meituan.android.qcsc.widget.dialog.LoadingDialog2;
import com.meituan.qcs.client.android.R;
import com.meituan.qcs.uicomponents.widgets.toast.ToastUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ImCommonView implements ImCommonContract.View2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    public BaseActivity activity;
    /**
     * Created on the first showLoading and reused afterwards; null until then.
     */
    public LoadingDialog2 dialog;
    public ImCommonContract.Presenter presenter;

    public ImCommonView(BaseActivity baseActivity) {
        Object[] objArr = {baseActivity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2174530)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2174530);
            return;
        }
        this.activity = baseActivity;
        // The presenter must hold this view before any connect, since all its callbacks report
        // here without a null check.
        this.presenter = new ImCommonPresenter();
        this.presenter.attachView(this);
    }

    @Override
    public void showChat(ImCheckInfo imCheckInfo, String str) {
        Object[] objArr = {imCheckInfo, str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3750716)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3750716);
            return;
        }
        ImStatusReporter.openChatDefault(imCheckInfo, str, this.activity);
        // Closes the loading dialog shown when the pre-check started, if one exists.
        dismissDialog();
    }

    @Override
    public void showLoading() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2320305)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2320305);
            return;
        }
        if (this.dialog == null) {
            this.dialog = DialogUtils.createLoadingDialog(this.activity);
        }
        this.dialog.show();
    }

    @Override
    public void showError(QcsNetworkException qcsNetworkException) {
        Object[] objArr = {qcsNetworkException};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13164058)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13164058);
            return;
        }
        // Falls back to the qcsc_im_unusable string when the exception is null or has an empty
        // message. Every showError(null) from the presenter takes this branch, while a failed
        // pre-check shows its own message when it carries one.
        ToastUtils.showText(this.activity, (qcsNetworkException == null || TextUtils.isEmpty(qcsNetworkException.message)) ? this.activity.getResources().getString(R.string.qcsc_im_unusable) : qcsNetworkException.message);
        dismissDialog();
    }

    /**
     * No-op when showLoading was never called, since the dialog is only created there.
     */
    public final void dismissDialog() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15750518)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15750518);
        } else if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }

    @Override
    public void stop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5558354)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5558354);
            return;
        }
        // The pre-check is cancelled before the dialog closes, so its callbacks cannot show the
        // dialog or open a chat afterwards.
        this.presenter.stop();
        dismissDialog();
    }

    @Override
    public void startChat(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4662537)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4662537);
        } else {
            // The application context, not the activity, is what loginIm later hands to the IM
            // client's init.
            this.presenter.connect(this.activity.getApplicationContext(), str);
        }
    }
}
