/*
 * Shows a NoticeDialog for the given NoticeInfo as a scheduled task at priority 3500 on the
 * presubmit pages, and resolves the supplied Promise with null once the notice closes or the task
 * ends. setController calls showNotice only while a tagged page is showing. The dialog's dismiss
 * listener runs dismissNotice, which finishes the task, and onFinish closes any dialog still open.
 * Setting promise to null after resolving it keeps dismissNotice and onFinish from resolving it
 * twice.
 */
package com.meituan.android.qcsc.business.bizmodule.home.dialogtask;

import com.facebook.react.bridge.Promise;
import com.meituan.android.qcsc.business.bizmodule.dialogcontrol.NoticeDialog;
import com.meituan.android.qcsc.business.bizmodule.dialogcontrol.model.NoticeInfo;
import com.meituan.android.qcsc.business.operation.adtouch.AdTouchConfig;
import com.meituan.android.qcsc.business.operation.adtouch.AdTouchManager;
import com.meituan.android.qcsc.business.operation.adtouch.AdTouchScheduler;
import com.meituan.android.qcsc.business.operation.adtouch.task.PrioritizedTask;
import com.meituan.android.qcsc.business.util.IntentUtils;

/**
 * 公告弹框任务
 */

public class NoticeDialogTask extends PrioritizedTask {

    public NoticeInfo noticeInfo;
    public NoticeDialog noticeDialog;
    public Promise promise;

    public NoticeDialogTask(NoticeInfo noticeInfo, Promise promise) {
        super(3500, AdTouchConfig.getPresubmitPages());
        this.noticeInfo = noticeInfo;
        this.promise = promise;
    }

    @Override
    public void setController(AdTouchScheduler controller) {
        if (AdTouchManager.getInstance().isShowingIn(getTags())) {
            super.setController(controller);
            showNotice();
        }
    }

    public final void showNotice() {
        // This needs a tagged page in front and a live activity; otherwise it returns without
        // finishing, and a dialog that is already showing is not created again.
        if (AdTouchManager.getInstance().isShowingIn(getTags()) && IntentUtils.isActivityAlive(AdTouchManager.getInstance().getActivity())) {
            if (noticeDialog != null && noticeDialog.isShowing()) {
                return;
            }
            if (noticeInfo != null) {
                noticeDialog = new NoticeDialog(AdTouchManager.getInstance().getActivity(), noticeInfo);
                noticeDialog.setDismissListener(() -> dismissNotice());
                noticeDialog.show();
            } else {
                // With no notice to show, the task ends and onFinish still resolves the promise.
                finish();
            }
        }
    }

    /**
     * The promise is resolved here only if the dialog was still showing; otherwise the finish()
     * below reaches onFinish, which resolves it.
     */
    private void dismissNotice() {
        if (noticeDialog != null && noticeDialog.isShowing()) {
            noticeDialog.dismiss();
            if (promise != null) {
                promise.resolve(null);
                promise = null;
            }
        }
        noticeDialog = null;
        finish();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        if (noticeDialog != null && noticeDialog.isShowing()) {
            noticeDialog.dismiss();
        }
        noticeDialog = null;
        if (promise != null) {
            promise.resolve(null);
            promise = null;
        }
    }

    @Override
    public void onHide() {
        super.onHide();
    }
}
