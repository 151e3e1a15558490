/*
 * Decides, from a pop-window bean, whether to show a stop-payment dialog or a pay-later guide, and
 * reports the outcome as a Result. Callers set the data with setPopData before calling
 * buildResult; without it popWindowBean stays null and the result is (false, TYPE_NONE). Types 1
 * and 2 are rendered here, while types 3 to 6 come back unshown with the bean attached for the
 * caller to handle. The pop dialog's buttons and the pay-later fragment both report back through
 * the shared PayDialogCallback.
 */
package com.meituan.android.cashier.newrouter.mtpaydialog;

import android.app.Dialog;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.meituan.android.cashier.activity.MTCashierActivity;
import com.meituan.android.cashier.common.CashierReporter;
import com.meituan.android.cashier.dialogfragment.PayLaterGuideDialogFragment;
import com.meituan.android.cashier.model.bean.Cashier;
import com.meituan.android.cashier.model.bean.CashierPopWindowBean;
import com.meituan.android.cashier.model.bean.PayLaterPopDetailInfoBean;
import com.meituan.android.cashier.model.bean.PopDetailInfo;
import com.meituan.android.cashier.newrouter.NewCashierParams;
import com.meituan.android.cashier.newrouter.RouterContext;
import com.meituan.android.cashier.util.CashierTraceUtils;
import com.meituan.android.paybase.common.dialog.MTSimpleProDialogFragment;
import com.meituan.android.paybase.utils.ActivityUtils;
import com.meituan.android.paybase.utils.PayStaticsUtils;
import com.meituan.android.paybase.utils.WebNavigator;

import java.io.Serializable;

public class MTPayDialogHandler extends RouterContext {
    public static final int TYPE_NONE = 0;
    public static final int TYPE_POP_DIALOG = 1;
    public static final int TYPE_PAY_LATER = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;
    public static final int TYPE_6 = 6;
    /**
     * Handed to the pay-later fragment and called with onDismiss by both pop-dialog buttons; those
     * handlers do not null-check it, so it must be set before a dialog is shown.
     */
    public PayDialogCallback callback;
    public CashierPopWindowBean popWindowBean;
    public Cashier cashier;
    /**
     * Set the first time showPopDialog gets past validation and lasts for the handler's lifetime,
     * so the start-success trace is sent at most once even if the dialog is shown again.
     */
    public boolean guideShown;

    public MTPayDialogHandler(FragmentActivity activity, NewCashierParams params, PayDialogCallback callback) {
        super(activity, params);
        this.callback = callback;
    }

    /**
     * The cashier is kept only for passing to the pay-later guide fragment.
     */
    public void setPopData(CashierPopWindowBean popData, Cashier cashier) {
        this.popWindowBean = popData;
        this.cashier = cashier;
    }

    public @NonNull
    Result buildResult() {
        FragmentActivity activity = getActivity();
        // Checking liveness first keeps a dialog from being attached to a finishing or destroyed
        // activity.
        if (!ActivityUtils.isActivityAlive(activity) || popWindowBean == null) {
            return new Result(false, TYPE_NONE);
        }
        switch (popWindowBean.getType()) {
            case TYPE_POP_DIALOG: {
                return new Result(showPopDialog(activity, popWindowBean.getPopDetailInfo()), TYPE_POP_DIALOG);
            }
            case TYPE_PAY_LATER:
                return new Result(showPayLaterGuide(activity, popWindowBean.getPayLaterPopDetailInfoBean()), TYPE_PAY_LATER);
            // These types keep their own type code with success false, so callers should branch on
            // getType and read getCashierToShow rather than rely on isSuccess.
            case TYPE_3:
            case TYPE_4:
            case TYPE_5:
            case TYPE_6: {
                // Not shown here; the pop window is handed back to the caller
                return new Result(false, popWindowBean.getType()).setCashierPopWindowBean(popWindowBean);
            }
            default: {
                return new Result(false, TYPE_NONE);
            }
        }
    }

    /**
     * Returns false with no reporting when the detail fails isDialogValid; otherwise it reports
     * error info (only on MTCashierActivity), shows the dialog, sends traces and returns true.
     */
    public final boolean showPopDialog(FragmentActivity activity, PopDetailInfo popDetailInfo) {
        if (!PopDetailInfo.isDialogValid(popDetailInfo)) {
            return false;
        }
        String detailInfo = popDetailInfo.getDetail();
        if (activity instanceof MTCashierActivity) {
            ((MTCashierActivity) activity).reportErrorInfo("9999999", detailInfo);
        }
        // Back press and outside touch are both disabled, so the dialog closes only through one of
        // the two buttons, each of which ends in callback.onDismiss.
        new MTSimpleProDialogFragment.ActivityDialogBuilder(activity)
                .setMessage(detailInfo)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setLeftButton(popDetailInfo.getLeftBtn(), dialog -> onCancelStopPayment(dialog))
                .setRightButton(popDetailInfo.getRightBtn(), dialog -> onRequestLiftRestriction(popDetailInfo, dialog))
                .build().show();
        if (!guideShown) {
            guideShown = true;
            CashierTraceUtils.reportStandardCashierStartSuccess(getCashierParams().getCashierUniqueId(), "success", "stop_payment_guide");
        }
        CashierTraceUtils.reportOnceByKey(getCashierParams().getCashierRouterTrace(), "风控弹窗展示成功");
        return true;
    }

    /**
     * Returns false only for a null bean; otherwise it returns true without checking whether the
     * fragment actually appeared.
     */
    public final boolean showPayLaterGuide(FragmentActivity activity, PayLaterPopDetailInfoBean payLaterPopDetailInfoBean) {
        if (payLaterPopDetailInfoBean == null) {
            return false;
        }
        PayLaterGuideDialogFragment guideDialogFragment = PayLaterGuideDialogFragment.newInstance(
                getCashierParams().getGuidePlanInfos(),
                getCashierParams().getTradeNo(),
                getCashierParams().getPayToken(),
                payLaterPopDetailInfoBean,
                cashier,
                getCashierParams().getDowngradeInfo());
        // The callback is attached before showDialog so the fragment can report through it as soon
        // as it is visible.
        guideDialogFragment.setCallback(callback);
        guideDialogFragment.showDialog(activity.getSupportFragmentManager());
        CashierTraceUtils.reportOnceByKey(getCashierParams().getCashierRouterTrace(), "支付签约引导展示成功");
        return true;
    }

    /**
     * Reports the click, then cancels the dialog, then notifies the callback, so the dialog is
     * gone before the caller reacts.
     */
    private void onCancelStopPayment(Dialog dialog) {
        CashierReporter.reportClick("c_pay_jjckzxmj", "b_pay_v5l55ue3_mc", "解止付申诉弹窗-终止支付", null, PayStaticsUtils.EventType.CLICK, getCashierParams().getCashierUniqueId());
        dialog.cancel();
        callback.onDismiss();
    }

    private void onRequestLiftRestriction(PopDetailInfo popDetailInfo, Dialog dialog) {
        CashierReporter.reportClick("c_pay_jjckzxmj", "b_pay_2royud7a_mc", "解止付申诉弹窗-申请解除限制", null, PayStaticsUtils.EventType.CLICK, getCashierParams().getCashierUniqueId());
        dialog.cancel();
        callback.onDismiss();
        // The redirect page opens only after the dialog is cancelled and the callback has been
        // told of the dismissal.
        WebNavigator.openUrl(getActivity(), popDetailInfo.getRedirectUrl(), false);
    }

    /**
     * cashierToShow is filled only for types 3 to 6 and is null in every other result.
     */
    @Keep
    public static class Result implements Serializable {
        public int type;
        public boolean success;
        public CashierPopWindowBean cashierToShow;

        public Result(boolean success, int type) {
            this.success = success;
            this.type = type;
        }

        /**
         * Returns this so buildResult can create and fill the result in one expression.
         */
        private Result setCashierPopWindowBean(CashierPopWindowBean bean) {
            this.cashierToShow = bean;
            return this;
        }

        public CashierPopWindowBean getCashierToShow() {
            return cashierToShow;
        }

        public int getType() {
            return type;
        }

        public boolean isSuccess() {
            return success;
        }
    }

}
