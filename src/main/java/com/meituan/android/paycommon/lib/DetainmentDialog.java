/*
 * Builds a dialog that asks whether to give up or continue a marketing payment and turns the
 * user's choice into one CancelListener callback. The quit button and a dialog cancel lead to
 * onQuitPay. The continue button leads to onContinuePay and makes the container visible again.
 * Both button paths report an analytics event built from the test group, order id and version
 * fields of dialogInfo. createDialog only builds the dialog, so the caller must show it.
 */
package com.meituan.android.paycommon.lib;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.paybase.common.analyse.BaseAnalyseReporter;
import com.meituan.android.paybase.common.dialog.builder;
import com.meituan.android.paybase.dialog.DialogActions;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 支付挽留
 */

public class DetainmentDialog {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 支付挽留弹窗的回调接口
     */
    public interface CancelListener {
        //用户选择放弃支付，需要执行退出页面的逻辑
        void onQuitPay();
        //用户不想放弃，继续支付
        void onContinuePay();
    }

    /**
     * For example, an info object with a non-empty message, marketing payment true and showDialog
     * false yields a dialog, and the container becomes invisible. A second call with the same
     * object returns null because showDialog is now true.
     */
    public Dialog createDialog(DetainmentDialogInfo dialogInfo, final Activity activity, final ViewGroup container, final CancelListener listener) {
        Object[] objArr = {dialogInfo, activity, container, listener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12251031)) {
            return (Dialog) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12251031);
        }
        // The null check comes first, so the getters are never called on a null info. Any failed
        // condition returns null with no side effects.
        if (dialogInfo != null && !TextUtils.isEmpty(dialogInfo.getDialogMessage()) && dialogInfo.isMarketingPayment() && !dialogInfo.isShowDialog()){
            Dialog dialog = new builder.ActivityDialogBuilder(activity).setMessage(dialogInfo.getDialogMessage())
                    .setNegativeButton(activity.getString(R.string.paycommon__quit_pay),
                            dialog1 -> onQuitClicked(dialogInfo, listener, dialog1))
                    .setPositiveButton(activity.getString(R.string.paycommon__continue_pay),
                            dialog1 -> onContinueClicked(container, dialogInfo, listener, dialog1))
                    .setCanceledOnTouchOutside(false).setCancelable(true)
                    .setButtonStyle(DialogActions.ButtonStyle.DIFF).build();
            // With setCancelable(true) and outside touches ignored, a cancel comes from the back
            // key. It skips analytics and is treated as quitting.
            dialog.setOnCancelListener(dialog2 -> onDialogCancelled(listener, dialog2));
            //营销支付挽留弹框展示打点
            BaseAnalyseReporter.reportEvent("b_pay_s0l9oo78_mv", null,
                    new BaseAnalyseReporter.AnalyseParamBuilder().put("test_group", dialogInfo.getTestGroup())
                            .put("qdb_trade_order_id", dialogInfo.getTansId())
                            .put("nb_version", dialogInfo.getNbVersion())
                            .put("pay_platform", "android").build(),
                    BaseAnalyseReporter.CpuSnapshot.CLICK, -1);
            // The container stays hidden while the dialog is up. Only onContinueClicked restores
            // it, so the quit and cancel paths leave it invisible.
            container.setVisibility(View.INVISIBLE);
            // Marking the info object as shown means each one produces a dialog at most once.
            dialogInfo.setShowDialog(true);
            return dialog;
        }
        return null;
    }

    /**
     * The listener must be non-null. The dialog is not dismissed here because cancelling already
     * dismisses it.
     */
    public static void onDialogCancelled(final CancelListener listener, DialogInterface dialog) {
        Object[] objArr2 = {listener, dialog};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr2, null, changeQuickRedirect2, 8361463)) {
            PatchProxy.accessDispatch(objArr2, null, changeQuickRedirect2, 8361463);
        } else {
            listener.onQuitPay();
        }
    }

    public static void onQuitClicked(DetainmentDialogInfo dialogInfo, final CancelListener listener, Dialog dialog) {
        Object[] objArr = {dialogInfo, listener, dialog};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4799605)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4799605);
            return;
        }
        // dialogInfo and listener are dereferenced without checks below, so only the dialog may be
        // null.
        if (dialog != null) {
            dialog.dismiss();
        }
        // 确认放弃打点
        BaseAnalyseReporter.reportEvent("b_pay_natt1q0s_mc", "\u633d\u7559\u5f39\u7a97_\u70b9\u51fb \u786e\u8ba4\u653e\u5f03 ",
                new BaseAnalyseReporter.AnalyseParamBuilder().put("test_group", dialogInfo.getTestGroup())
                        .put("qdb_trade_order_id", dialogInfo.getTansId())
                        .put("nb_version", dialogInfo.getNbVersion())
                        .put("pay_platform", "android").build(),
                BaseAnalyseReporter.CpuSnapshot.CLICK,
                -1);

        listener.onQuitPay();
    }

    /**
     * 点击了继续支付
     * @param dialog
     */
    public static void onContinueClicked(ViewGroup container, DetainmentDialogInfo dialogInfo, final CancelListener listener, Dialog dialog) {
        Object[] objArr = {container, dialogInfo, listener, dialog};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7171920)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7171920);
            return;
        }
        // The container is made visible only when a dialog is passed. A null dialog still reports
        // the event and calls onContinuePay, but it leaves the container's visibility unchanged.
        if (dialog != null) {
            container.setVisibility(View.VISIBLE);
            dialog.dismiss();
        }
        //打点：点击继续支付
        BaseAnalyseReporter.reportEvent("b_pay_8r289ouz_mc", "\u633d\u7559\u5f39\u7a97_\u70b9\u51fb \u7ee7\u7eed\u652f\u4ed8 ",
                new BaseAnalyseReporter.AnalyseParamBuilder().put("test_group", dialogInfo.getTestGroup())
                        .put("qdb_trade_order_id", dialogInfo.getTansId())
                        .put("nb_version", dialogInfo.getNbVersion())
                        .put("pay_platform", "android").build(),
                BaseAnalyseReporter.CpuSnapshot.CLICK,
                -1);

        listener.onContinuePay();
    }
}
