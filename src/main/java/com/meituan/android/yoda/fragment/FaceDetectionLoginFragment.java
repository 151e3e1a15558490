package com.meituan.android.yoda.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.widget.tool.FailDialog;

import java.util.HashMap;

/**
 * The face check of a sign-in: as {@link FaceDetectionFragment}, but an upload that may be retried
 * shows a dialog ({@link UploadFailDialogTask}) to retry it or to quit the check.
 */
public class FaceDetectionLoginFragment extends FaceDetectionFragment {

    public FailDialog failDialog;
    public boolean failDialogShowing;
    public String negativeButtonText;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        failDialog = new FailDialog(getActivity());
        negativeButtonText = getString(R.string.yoda_face_verify_quit);
    }

    @Override
    public void onUploadFailed(String requestCode, Error error) {
        if (!handleError(requestCode, error, false)) {
            failDialogShowing = true;
            handler.post(new UploadFailDialogTask(this));
        }
    }

    public static FailDialog getFailDialog(FaceDetectionLoginFragment fragment) {
        return fragment.failDialog;
    }

    public static Handler getMainHandler(FaceDetectionLoginFragment fragment) {
        return fragment.handler;
    }

    /** The user gives up: the check is cancelled. */
    public static void quitVerify(FaceDetectionLoginFragment fragment) {
        fragment.verifyListener.onCancel(fragment.requestCode);
    }

    public static void retry(FaceDetectionLoginFragment fragment, HashMap<String, String> data) {
        fragment.upload(data);
    }
}
