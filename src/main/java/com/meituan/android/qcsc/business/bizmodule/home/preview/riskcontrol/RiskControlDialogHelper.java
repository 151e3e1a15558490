/*
 * Builds and answers the risk-control popup. The message's first 11-digit run is made bold and the
 * negative button is tinted with the primary color. The positive button leads to handleRiskAction,
 * which checks that the activity is alive and the network is up. If the network is down, a network
 * error dialog is shown whose click runs handleRiskConfirm. Both paths copy origin and destination
 * into OrderCenter before calling host.onConfirm(orderId), so the host sees the updated locations.
 * The negative button only dismisses the dialog.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview.riskcontrol;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.bizmodule.home.preview.riskcontrol.RiskControlErrorHandler.ErrorHost;
import com.meituan.android.qcsc.business.log.CarrierLog;
import com.meituan.android.qcsc.business.order.OrderCenter;
import com.meituan.android.qcsc.business.util.IntentUtils;
import com.meituan.android.qcsc.business.util.NetworkUtils;
import com.meituan.android.qcsc.business.widget.dialog.NetworkDialogs;
import com.meituan.android.qcsc.widget.dialog.SimpleDialog;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RiskControlDialogHelper {
    /**
     * Each method first asks PatchProxy whether a patch replaces it and, if so, returns the
     * patch's result.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public RiskControlDialogHelper() {
    }

    // index of the first run of 11 digits (a phone number), or -1
    public static int findPhoneNumberIndex(@NonNull String message) {
        Object[] objArr = {message};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6245071)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6245071)).intValue();
        }
        try {
            // The pattern matches the first 11 consecutive digits, and a longer digit run matches
            // at its start. For "ab12345678901" the result is 2; for text with only 10 digits in a
            // row it is -1.
            Matcher matcher = Pattern.compile("(\\d{11})").matcher(message);
            if (matcher.find()) {
                return matcher.start();
            }
            return -1;
        } catch (Exception e2) {
            // Any exception is reported under fixed class and method tags and mapped to -1, which
            // leaves callers showing plain text.
            ErrorLogger.Instance.reportException(e2, "com.meituan.android.qcsc.business.bizmodule.home.preview.riskcontrol.UUIDCheckHelper", "com.meituan.android.qcsc.business.bizmodule.home.preview.riskcontrol.UUIDCheckHelper.findPhoneNumber(java.lang.String)");
            return -1;
        }
    }

    public static CharSequence colorizeText(Context context, String text) {
        Object[] objArr = {context, text};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2458186)) {
            return (CharSequence) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 2458186);
        }
        SpannableString spannableString = new SpannableString(text);
        // The span covers the whole text. Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, and empty text
        // gives a 0 to 0 span.
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, AppResources.ColorRes2.qcsc_color_primary)), 0, text.length(), 33);
        return spannableString;
    }

    public static CharSequence highlightPhoneNumber(String text) {
        Object[] objArr = {text};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9225190)) {
            return (CharSequence) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9225190);
        }
        int start = findPhoneNumberIndex(text);
        // A successful match guarantees start + 11 <= length. For "ab12345678901" the span runs
        // from 2 to 13, which equals the length.
        if (start < 0 || start >= text.length()) {
            return text;
        }
        SpannableString spannableString = new SpannableString(text);
        // StyleSpan(1) is Typeface.BOLD, applied only to the 11 matched digits.
        spannableString.setSpan(new StyleSpan(1), start, 11 + start, 33);
        return spannableString;
    }

    /**
     * Click target of the network error dialog. It does not recheck the network; it only requires
     * a non-empty orderId and a live activity before updating locations and confirming.
     */
    public static void handleRiskConfirm(String orderId, ErrorHost host, RiskControlParam riskParam, DialogInterface dialog, int which) {
        Object[] objArr = {orderId, host, riskParam, dialog, Integer.valueOf(which)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13200253)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13200253);
        } else if (!TextUtils.isEmpty(orderId) && IntentUtils.isActivityAlive(host.getActivity())) {
            updateOrderDestination(riskParam);
            host.onConfirm(orderId);
        }
    }

    /**
     * Positive button handler. An offline device gets a network error dialog whose click defers to
     * handleRiskConfirm; an online device with a non-empty orderId confirms immediately.
     */
    public static void handleRiskAction(ErrorHost editPreviewFragment, String orderId, RiskControlParam riskParam, DialogInterface dialog, int which) {
        Object[] objArr = {editPreviewFragment, orderId, riskParam, dialog, Integer.valueOf(which)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 15111861)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 15111861);
        } else if (IntentUtils.isActivityAlive(editPreviewFragment.getActivity())) {
            if (!NetworkUtils.isNetworkAvailable(editPreviewFragment.getActivity())) {
                NetworkDialogs.showNetworkErrorDialog(editPreviewFragment.getActivity(), (networkDialog, networkWhich) -> handleRiskConfirm(orderId, editPreviewFragment, riskParam, networkDialog, networkWhich));
            } else if (!TextUtils.isEmpty(orderId) && IntentUtils.isActivityAlive(editPreviewFragment.getActivity())) {
                updateOrderDestination(riskParam);
                editPreviewFragment.onConfirm(orderId);
            }
        }
    }

    public static void showRiskDialog(@NonNull ErrorHost editPreviewFragment, @NonNull String title, @NonNull String content, @NonNull String button, String orderId, RiskControlParam riskParam) {
        Object[] objArr = {editPreviewFragment, title, content, button, orderId, riskParam};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6669808)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6669808);
            return;
        }
        CharSequence highlightContent = highlightPhoneNumber(content);
        CharSequence coloredButton = colorizeText(editPreviewFragment.getActivity(), button);
        // The positive button uses the string resource qcsc_text_i_know. Dismissal is wired only
        // to the negative button, which shows the caller's button text.
        Dialog baseDialog = new SimpleDialog.Builder(editPreviewFragment.getActivity()).setTitleText(title).setMessageText(highlightContent).setPositiveButtonText(editPreviewFragment.getActivity().getString(AppResources.StringRes2.qcsc_text_i_know), (dialog, which) -> handleRiskAction(editPreviewFragment, orderId, riskParam, dialog, which)).setNegativeButtonText(coloredButton, (dialog, which) -> dismissDialogClick(dialog, which)).create();
        // Touching outside does not close the dialog, so the user must pick one of the two
        // buttons.
        baseDialog.setCanceledOnTouchOutside(false);
        baseDialog.show();
    }

    public static void updateOrderDestination(RiskControlParam riskControlParam) {
        Object[] objArr = {riskControlParam};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11931684)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11931684);
        } else if (riskControlParam != null && riskControlParam.origin != null && riskControlParam.destination != null && riskControlParam.preview != null) {
            CarrierLog.logCarrier("qcs_c_android_params", "qcs_c_android_destination", "UUIDCheckHelper  fullOrderCenterParam OrderCenter setDestinationLocInfo destination ==   " + riskControlParam.destination.getName());
            OrderCenter.getInstance().setDepartureLoc(riskControlParam.origin).setDestinationLoc(riskControlParam.destination);
        }
    }

    public static void dismissDialogClick(DialogInterface dialog, int which) {
        Object[] objArr = {dialog, Integer.valueOf(which)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5743551)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5743551);
        } else {
            // The negative button only closes the dialog; no order state changes.
            dialog.dismiss();
        }
    }
}
