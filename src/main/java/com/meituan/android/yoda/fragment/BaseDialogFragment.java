package com.meituan.android.yoda.fragment;

import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.interfaces.CompatibleCaptchaListener;

import java.util.HashMap;
import java.util.Map;

/**
 * The base of the checks shown as a dialog (e.g. the picture captcha) for the check of
 * {@link #requestCode}: its end goes to {@link #captchaCallback}; cancelling the dialog cancels
 * the check.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    public String requestCode;
    /** What the server gave the check besides its request code, sent back with the answer. */
    public String token;
    public CompatibleCaptchaListener captchaCallback;

    /** The verify type of the dialog (see {@code VerifyTypes}). */
    public abstract int getDialogType();

    /** The statistics id of the dialog. */
    public abstract String getPageCid();

    /** Lets go of the views when the view goes. */
    public void releaseViews() {
    }

    @Override
    public void onDestroyView() {
        releaseViews();
        super.onDestroyView();
    }

    /** Tags the view with the statistics id of its clicks. */
    public void trackView(View view, String bid) {
        if (view != null) {
            view.setTag(R.id.yoda_view_bid, bid);
        }
    }

    /** The statistics fields of a click: its id, the dialog's id and the check's. */
    public Map<String, Object> buildTrackingData(String bid) {
        Map<String, Object> params = new HashMap<>();
        params.put("bid", bid);
        params.put("cid", getPageCid());
        params.put("requestCode", requestCode);
        return params;
    }

    /** Whether the dialog is gone from its screen (or the screen is closing). */
    public boolean isUnavailable() {
        return !isAdded() || getActivity() == null || getActivity().isFinishing();
    }

    /** Closes the dialog once the check ended. */
    public void finishVerify() {
        dismissAllowingStateLoss();
    }

    /** The user gave up: the dialog closes and the check is cancelled. */
    public void cancel() {
        finishVerify();
        if (captchaCallback != null) {
            captchaCallback.onVerifyCancel(requestCode);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (captchaCallback != null) {
            captchaCallback.onVerifyCancel(requestCode);
        }
    }
}
