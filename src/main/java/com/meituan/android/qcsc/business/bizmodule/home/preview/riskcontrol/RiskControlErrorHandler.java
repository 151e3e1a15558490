/*
 * Decides which network errors are risk-control errors (codes 1111, 1112, 13002) and shows the
 * matching UI. Code 1112 with error data opens a voice captcha dialog. Code 13002 while that
 * dialog is open resets its input and shows an error tip. Code 1111 with an error message shows a
 * popup or toast based on msgType. Every other handled case toasts the exception message. The
 * dialog field is shared state that is cleared on dismiss, and entered captcha text is passed to
 * captchaListener, which must be set before input completes to be delivered.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview.riskcontrol;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.qcsc.basesdk.reporter.LxReporter;
import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.widget.CaptchaInputView;
import com.meituan.android.qcsc.network.converter.QcsNetworkException;
import com.meituan.android.qcsc.network.error.ErrorMsg;
import com.meituan.android.qcsc.network.error.ErrorResponse;
import com.meituan.qcs.uicomponents.widgets.toast.ToastUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashSet;
import java.util.Set;

public class RiskControlErrorHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    // error codes this handler takes care of
    public static final Set<Integer> handledErrorCodes = new HashSet<>();
    /**
     * Non-null only while a captcha dialog exists; the dismiss listener resets it. It therefore
     * also marks whether a captcha is in progress.
     */
    public VoiceCaptchaDialog dialog;
    public CaptchaListener captchaListener;

    public interface ErrorHost {
        Activity getActivity();

        void onConfirm(String orderId);
    }

    public interface CaptchaListener {
        void onCaptchaInput(String input);
    }

    public RiskControlErrorHandler() {
    }

    static {
        handledErrorCodes.add(1111);
        handledErrorCodes.add(1112);
        handledErrorCodes.add(13002);
    }

    public void dismissDialog() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16347300)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16347300);
        } else if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    /**
     * Returns true when the error was consumed. For example, 13002 with no open dialog, or 1112
     * with null errorData, falls to the toast branch and still returns true.
     */
    public boolean handleResponseError(@NonNull ErrorHost host, @NonNull QcsNetworkException e2, RiskControlParam riskControlParam) {
        Object[] objArr = {host, e2, riskControlParam};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16539465)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16539465)).booleanValue();
        } else if (!handledErrorCodes.contains(Integer.valueOf(e2.code))) {
            return false;
        } else {
            if (1112 == e2.code && e2.errorData != null) {
                showCaptchaDialog(host.getActivity(), e2);
            } else if (13002 != e2.code || this.dialog == null) {
                // Code 1111 needs both errorData and errorMsg, because showErrorMessage
                // dereferences them without checks.
                boolean isError14XX = 1111 == e2.code && e2.errorData != null && e2.errorData.errorMsg != null;
                if (!isError14XX) {
                    ToastUtils.showText(host.getActivity(), !TextUtils.isEmpty(e2.message) ? e2.message : host.getActivity().getResources().getString(AppResources.StringRes2.qcsc_library_net_error));
                    // Closes any captcha dialog still open, so a failed attempt does not leave it
                    // waiting.
                    dismissDialog();
                } else {
                    showErrorMessage(host, e2, riskControlParam);
                    dismissDialog();
                }
            } else {
                // Reached only for code 13002 with a non-null dialog, which resetCaptchaDialog
                // relies on.
                resetCaptchaDialog(host.getActivity(), e2);
            }
            return true;
        }
    }

    public final void showErrorMessage(ErrorHost errorHost, QcsNetworkException e2, RiskControlParam riskControlParam) {
        Object[] objArr = {errorHost, e2, riskControlParam};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15923937)) {
            ErrorResponse errorResponse = e2.errorData;
            ErrorMsg errorMsg = errorResponse.errorMsg;
            // A popup needs msgType 2 and non-empty title, content and button texts. A toast needs
            // msgType 1 and non-empty toast text. Any other mix falls back to the exception
            // message, or the net error string if that message is empty.
            boolean isDialog = errorMsg.msgType == 2 && errorMsg.popUp != null && errorMsg.popUp.title != null && errorMsg.popUp.content != null && errorMsg.popUp.button != null && !TextUtils.isEmpty(errorMsg.popUp.title.text) && !TextUtils.isEmpty(errorMsg.popUp.content.text) && !TextUtils.isEmpty(errorMsg.popUp.button.text);
            boolean isToast = errorMsg.msgType == 1 && errorMsg.toast != null && !TextUtils.isEmpty(errorMsg.toast.text);
            if (isDialog) {
                RiskControlDialogHelper.showRiskDialog(errorHost, errorMsg.popUp.title.text, errorMsg.popUp.content.text, errorMsg.popUp.button.text, errorResponse.orderId, riskControlParam);
            } else if (isToast) {
                ToastUtils.showText(errorHost.getActivity(), errorMsg.toast.text);
            } else {
                ToastUtils.showText(errorHost.getActivity(), !TextUtils.isEmpty(e2.message) ? e2.message : errorHost.getActivity().getResources().getString(AppResources.StringRes2.qcsc_library_net_error));
            }
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15923937);
        }
    }

    public final void showCaptchaDialog(Activity activity, QcsNetworkException e2) {
        Object[] objArr = {activity, e2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6908915)) {
            // A 1112 that arrives while a dialog is already open changes nothing; no second dialog
            // is stacked.
            if (this.dialog == null) {
                this.dialog = new VoiceCaptchaDialog(activity, AppResources.StyleRes2.QcscSimpleDialog);
                this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Clearing the field here lets the next 1112 build a fresh dialog and
                        // keeps 13002 from touching a closed one.
                        RiskControlErrorHandler.this.dialog = null;
                    }
                });
                this.dialog.setCanceledOnTouchOutside(false);
                this.dialog.setInputListener(new CaptchaInputView.OnCaptchaCompleteListener() {
                    @Override
                    public void onComplete(String input) {
                        // The dialog may have been dismissed before input completes, so it is
                        // checked before its tip and animation are changed.
                        if (RiskControlErrorHandler.this.dialog != null) {
                            RiskControlErrorHandler.this.dialog.hideErrorTip();
                            RiskControlErrorHandler.this.dialog.showAnimation();
                        }
                        if (RiskControlErrorHandler.this.captchaListener != null) {
                            RiskControlErrorHandler.this.captchaListener.onCaptchaInput(input);
                        }
                    }
                });
                // Server popup texts are applied only for msgType 2 with a popUp present;
                // otherwise the dialog keeps its defaults.
                if (!(e2.errorData == null || e2.errorData.errorMsg == null || e2.errorData.errorMsg.msgType != 2 || e2.errorData.errorMsg.popUp == null)) {
                    this.dialog.applyPopUp(e2.errorData.errorMsg.popUp);
                }
                this.dialog.show();
                // Exposure is reported once for each dialog created, not for each error.
                reportDialogExposure(this.dialog);
            }
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6908915);
        }
    }

    /**
     * Assumes dialog is non-null. It hides the animation, clears the input, then shows the
     * exception's display message as the tip.
     */
    public final void resetCaptchaDialog(Activity activity, QcsNetworkException e2) {
        Object[] objArr = {activity, e2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14491967)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14491967);
            return;
        }
        this.dialog.hideAnimView();
        this.dialog.resetInput();
        this.dialog.showErrorTip(e2.getDisplayMessage(activity));
    }

    public final void reportDialogExposure(Object tag) {
        Object[] objArr = {tag};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1626435)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1626435);
        } else {
            // Reports a view exposure with fixed bid and cid strings, tagged by the given object.
            LxReporter.trackViewWithCidDefault(tag, "b_zpoc9gj6", "c_xu4f2f0");
        }
    }

    /**
     * Replaces any previous listener; null stops delivery of captcha input.
     */
    public void setCaptchaListener(CaptchaListener captchaListener2) {
        this.captchaListener = captchaListener2;
    }
}
