package com.meituan.android.yoda.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.meituan.android.yoda.IYodaVerifyListener;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.interfaces.CompatibleCaptchaListener;
import com.meituan.android.yoda.network.NetworkManager;
import com.meituan.android.yoda.retrofit.Error;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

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
    /** The action of the check (from the server's page data): the path of the dialog's requests. */
    public String currentAction;
    /** Who the prompt is asked for, extra request values and extras for a follow-up check; unset by default. */
    public Object requestOwner;
    public Map<String, String> requestExtras;
    public Bundle launchExtras;
    /** Who hears an error that ends the check (the host screen). */
    public final List<WeakReference<IYodaVerifyListener>> listeners = new CopyOnWriteArrayList<>();

    /**
     * What the dialog's verify request hears: the dialog's own {@link #onVerifySuccess} /
     * {@link #onVerifyError} first; a pass then ends the check.
     */
    public final CompatibleCaptchaListener requestCallback = new CompatibleCaptchaListener() {
        @Override
        public void onVerifySuccess(String code, String responseCode) {
            BaseDialogFragment.this.onVerifySuccess(code, responseCode);
            if (captchaCallback != null) {
                captchaCallback.onVerifySuccess(code, responseCode);
            }
        }

        @Override
        public void onVerifyError(String code, Error error) {
            BaseDialogFragment.this.onVerifyError(code, error);
        }
    };

    /** The end of a check this one was handed over to (see {@code ActionLauncher}) is this check's end. */
    public final YodaResponseListener launchCallback = new YodaResponseListener() {
        @Override
        public void onYodaResponse(String code, String responseCode) {
            if (captchaCallback != null) {
                captchaCallback.onVerifySuccess(requestCode, responseCode);
            }
        }

        @Override
        public void onCancel(String code) {
            if (captchaCallback != null) {
                captchaCallback.onVerifyCancel(requestCode);
            }
        }

        @Override
        public void onError(String code, Error error) {
            if (captchaCallback != null) {
                captchaCallback.onVerifyError(requestCode, error);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (requestCode == null && getArguments() != null) {
            requestCode = getArguments().getString(BaseFragment.ARG_REQUEST_CODE);
        }
        currentAction = NetworkManager.getAction(requestCode);
    }

    /** The action of the check. */
    public String getAction() {
        return currentAction;
    }

    /** Sends the user's answer to the check's verify path; {@link #requestCallback} hears the reply. */
    public void verify(String answer) {
    }

    /** The check passed (the host hears it next). */
    public void onVerifySuccess(String requestCode, String responseCode) {
    }

    /** The answer was refused or could not be sent. */
    public void onVerifyError(String requestCode, Error error) {
    }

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
        BaseFragment.bindBid(view, bid);
    }

    /** The statistics fields of a click: its id, the dialog's id and the check's. */
    public Map<String, Object> buildTrackingData(String bid) {
        return BaseFragment.reportParams(bid, getPageCid(), requestCode);
    }

    /** Whether the dialog is gone from its screen (or the screen is closing). */
    public boolean isUnavailable() {
        return BaseFragment.isGone(this);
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

    /** The names some dialogs give the listeners, the follow-up's listener, the report fields, the close and the answer. */
    public final List<WeakReference<IYodaVerifyListener>> verifyListeners = listeners;
    public final YodaResponseListener launchListener = launchCallback;

    public Map<String, Object> buildReportParams(String bid) {
        return buildTrackingData(bid);
    }

    public void closeVerify() {
        cancel();
    }

    public void sendCallback(String behavior) {
        verify(behavior);
    }

    /** A check handed on from the dialog was cancelled, failed or asked for more; the state is reset: nothing by default. */
    public void onActionCancel(String biz) {
    }

    public void onActionFail(String biz) {
    }

    public void onActionRequest(String biz, int type, Bundle extras) {
    }

    public void onResetState() {
    }
}
