/*
 * A Runnable that hides progress and shows a FaceDetectionLoginFragment's image-upload-failure
 * dialog, rebuilt with retry and quit actions. run dismisses the dialog first if it is already
 * showing, then sets the message, hides the title, binds the two buttons, clears the item list and
 * shows it again. Retry dismisses the dialog, clears the fragment's failDialogShowing flag and
 * resubmits the fragment's uploadData. Quit posts its work to the fragment's main handler, where
 * the dialog is dismissed, the flag is cleared and verification is quit.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

import com.meituan.android.yoda.YodaR.StringRes;
import com.meituan.android.yoda.util.ErrorTipsUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public final class UploadFailDialogTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final FaceDetectionLoginFragment fragment;

    public UploadFailDialogTask(FaceDetectionLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        this.fragment.hideProgress();
        // If the fragment has no fail dialog, only the progress is hidden.
        if (FaceDetectionLoginFragment.getFailDialog(this.fragment) != null) {
            if (FaceDetectionLoginFragment.getFailDialog(this.fragment).isDialogShowing()) {
                // A dialog that is already up is dismissed before it is reconfigured, so
                // showDialog below always starts from a dismissed state.
                FaceDetectionLoginFragment.getFailDialog(this.fragment).dismissDialog();
            }
            FaceDetectionLoginFragment.getFailDialog(this.fragment).setMessage(ErrorTipsUtils.getDefaultErrorTips(StringRes.yoda_face_verify_image_upload_fail_message), 17.0f).setTitleVisibility(8).setPositiveButton(ErrorTipsUtils.getDefaultErrorTips(StringRes.yoda_face_verify_retry), 17, view -> onRetryClick(this, view)).setNegativeButton(this.fragment.negativeButtonText, 17, view -> onQuitClick(this, view)).setItems((List) null).showDialog();
        }
    }

    public static void onQuitClick(UploadFailDialogTask task, View view) {
        Object[] os = {task, view};
        ChangeQuickRedirect changeQuickRedirect = UploadFailDialogTask.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "19b5da3299f46f029b145add3f37ea89",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, true, "19b5da3299f46f029b145add3f37ea89");
            return;
        }
        // The quit is posted as a later main-thread message instead of running inside the click
        // dispatch.
        FaceDetectionLoginFragment.getMainHandler(task.fragment).post(() -> quitAfterDismiss(task));
    }

    public static void quitAfterDismiss(UploadFailDialogTask task) {
        Object[] os = {task};
        ChangeQuickRedirect changeQuickRedirect = UploadFailDialogTask.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "5513d2ccaaa194506a9dfce7c0ec25bd",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, true, "5513d2ccaaa194506a9dfce7c0ec25bd");
            return;
        }
        // The failDialogShowing flag is cleared together with the dismiss so the fragment's view
        // of the dialog matches its real state.
        FaceDetectionLoginFragment.getFailDialog(task.fragment).dismissDialog();
        task.fragment.failDialogShowing = false;
        FaceDetectionLoginFragment.quitVerify(task.fragment);
    }

    public static void onRetryClick(UploadFailDialogTask task, View view) {
        Object[] os = {task, view};
        ChangeQuickRedirect changeQuickRedirect = UploadFailDialogTask.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "c02a6b05a1426ba58a78ae90ccd76c9f",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, true, "c02a6b05a1426ba58a78ae90ccd76c9f");
            return;
        }
        FaceDetectionLoginFragment.getFailDialog(task.fragment).dismissDialog();
        task.fragment.failDialogShowing = false;
        // Retry sends the same uploadData that was kept on the fragment, not new data.
        FaceDetectionLoginFragment.retry(task.fragment, task.fragment.uploadData);
    }
}
