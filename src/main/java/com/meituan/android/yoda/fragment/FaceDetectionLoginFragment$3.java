/*
 * Shows the image-upload-failure message in the fragment's shared fail dialog and lets the user
 * retry or quit. run hides progress, dismisses the dialog if it is already up, then reconfigures
 * and shows it. The new content is the failure message, no title, a retry button and a negative
 * button labelled with the fragment's negativeButtonText. Retry dismisses the dialog, clears
 * failDialogShowing and calls retry with the fragment's uploadData. Quit does the same dismiss and
 * flag reset on a later main-handler turn, then calls quitVerify.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

import com.meituan.android.yoda.YodaR.StringRes;
import com.meituan.android.yoda.util.ErrorTipsUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public final class FaceDetectionLoginFragment$3 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final FaceDetectionLoginFragment this$0;

    public FaceDetectionLoginFragment$3(FaceDetectionLoginFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public final void run() {
        this.this$0.hideProgress();
        // Only this first lookup is null-checked; if there is no dialog, run just hides progress.
        if (FaceDetectionLoginFragment.getFailDialog(this.this$0) != null) {
            // A dialog still on screen is dismissed first so it is shown again with the new
            // content.
            if (FaceDetectionLoginFragment.getFailDialog(this.this$0).isDialogShowing()) {
                FaceDetectionLoginFragment.getFailDialog(this.this$0).dismissDialog();
            }
            // setTitleVisibility(8) passes View.GONE, so the title is hidden.
            FaceDetectionLoginFragment.getFailDialog(this.this$0).setMessage(ErrorTipsUtils.getDefaultErrorTips(StringRes.yoda_face_verify_image_upload_fail_message), 17.0f).setTitleVisibility(8).setPositiveButton(ErrorTipsUtils.getDefaultErrorTips(StringRes.yoda_face_verify_retry), 17, view -> onRetryClick(this, view)).setNegativeButton(this.this$0.negativeButtonText, 17, view -> onQuitClick(this, view)).setItems((List) null).showDialog();
        }
    }

    public static void onQuitClick(FaceDetectionLoginFragment$3 task, View view) {
        Object[] os = {task, view};
        ChangeQuickRedirect changeQuickRedirect = FaceDetectionLoginFragment$3.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "19b5da3299f46f029b145add3f37ea89",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, true, "19b5da3299f46f029b145add3f37ea89");
            return;
        }
        // The quit work is posted to the fragment's main handler, so it runs after this click
        // callback has returned rather than inside it.
        FaceDetectionLoginFragment.getMainHandler(task.this$0).post(() -> quitAfterDismiss(task));
    }

    public static void quitAfterDismiss(FaceDetectionLoginFragment$3 task) {
        Object[] os = {task};
        ChangeQuickRedirect changeQuickRedirect = FaceDetectionLoginFragment$3.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "5513d2ccaaa194506a9dfce7c0ec25bd",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, true, "5513d2ccaaa194506a9dfce7c0ec25bd");
            return;
        }
        FaceDetectionLoginFragment.getFailDialog(task.this$0).dismissDialog();
        task.this$0.failDialogShowing = false;
        FaceDetectionLoginFragment.quitVerify(task.this$0);
    }

    public static void onRetryClick(FaceDetectionLoginFragment$3 task, View view) {
        Object[] os = {task, view};
        ChangeQuickRedirect changeQuickRedirect = FaceDetectionLoginFragment$3.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "c02a6b05a1426ba58a78ae90ccd76c9f",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, true, "c02a6b05a1426ba58a78ae90ccd76c9f");
            return;
        }
        FaceDetectionLoginFragment.getFailDialog(task.this$0).dismissDialog();
        task.this$0.failDialogShowing = false;
        FaceDetectionLoginFragment.retry(task.this$0, task.this$0.uploadData);
    }
}
