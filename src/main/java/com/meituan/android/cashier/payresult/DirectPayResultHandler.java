/*
 * Processes the response of a direct-pay request made from a cashier or pay activity. On success,
 * onRequestSucc casts the response to PayResult and stores its promotion on the host activity. It
 * then starts a countdown that flags the promotion as timed out, and dealWithPayResult either
 * passes overload info to OverLoadListener or opens the payment channel through startPayWithPayer.
 * On failure, onRequestException logs the error and routes it through onGotPayException to
 * dealPayException, which picks a dialog or the shared error handler by code. The countdown timer
 * is the only mutable shared state, and onDestroy cancels it.
 */
package com.meituan.android.cashier.payresult;

import android.app.Dialog;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.meituan.android.cashier.activity.MTCashierActivity;
import com.meituan.android.cashier.base.utils.CashierUtils;
import com.meituan.android.cashier.common.CashierReporter;
import com.meituan.android.cashier.common.PromotionCallback;
import com.meituan.android.cashier.model.bean.OverLoadInfo;
import com.meituan.android.cashier.model.bean.PayResult;
import com.meituan.android.cashier.CashierResource;
import com.meituan.android.pay.activity.PayActivity;
import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paybase.common.analyse.BaseAnalyseReporter;
import com.meituan.android.paybase.common.analyse.cat.CatAnalyser;
import com.meituan.android.paybase.common.dialog.PayDialog;
import com.meituan.android.paybase.dialog.DialogUtils;
import com.meituan.android.paybase.moduleinterface.payment.PayActionListener;
import com.meituan.android.paybase.retrofit.PayException;
import com.meituan.android.paybase.utils.ActivityUtils2;
import com.meituan.android.paybase.utils.PayActivityUtils;
import com.meituan.android.paybase.utils.PayLogger;
import com.meituan.android.paybase.utils.RouteFlowMonitor;
import com.meituan.android.paycommon.lib.coupon.model.Promotion;
import com.meituan.android.paymentchannel.PaymentChannelManager;

public class DirectPayResultHandler {
    public static final String TAG = "MTCashierActivity";
    public OverLoadListener overLoadListener;
    public PayBaseActivity activity;
    public String orderId;
    public PayActionListener payActionListener;
    public PromotionCallback cashierCallback;
    /**
     * Holds at most one running timer: each successful response cancels and replaces it, and
     * onDestroy cancels and clears it.
     */
    public CountDownTimer countDownTimer;

    public DirectPayResultHandler(OverLoadListener overLoadListener, PayActionListener cashierPayActionListener, PayBaseActivity activity, PromotionCallback cashierCallback, String orderId) {
        RouteFlowMonitor.reportOldRoute("DirectPayResultHandler", "constructor");
        this.overLoadListener = overLoadListener;
        this.payActionListener = cashierPayActionListener;
        this.activity = activity;
        this.cashierCallback = cashierCallback;
        this.orderId = orderId;
    }

    /**
     * Chooses the reaction by error code: 117003 shows a dialog whose confirm button clears the
     * selected promotion, 118021 shows the pay-later message, and every other code goes to
     * ErrorHandler with MTCashierActivity as the target class.
     */
    public final void dealPayException(PayException e) {
        RouteFlowMonitor.reportOldRoute("DirectPayResultHandler", "dealPayException");
        int code = e.getCode();
        PayLogger.error("DirectPayResultHandler_dealPayException", e.getMessage() + code);
        PayBaseActivity baseActivity = activity;
        switch (code) {
            case 117003:
                new PayDialog.Builder(baseActivity)
                        .setMessage(e.getMessage())
                        .setErrorCode(e.getErrorCodeStr())
                        .setPositiveButton("知道了", dialog -> handleDialogConfirm(dialog)).build().show();
                break;
            case 118021:
                DialogUtils.showMessage(baseActivity, baseActivity.getString(CashierResource.Strings.cashier__error_msg_pay_later));
                break;
            default:
                com.meituan.android.paycommon.lib.utils.ErrorHandler.handleException(baseActivity, e, MTCashierActivity.class);
                break;
        }
    }

    public final void dealWithPayResult(PayResult payResult) {
        RouteFlowMonitor.reportOldRoute("DirectPayResultHandler", "dealWithPayResult");
        // Overload handling wins only when the info exists and its status is true; a missing or
        // false status falls through to starting the payment.
        if (payResult.getOverLoadInfo() != null && payResult.getOverLoadInfo().isStatus()) {
            BaseAnalyseReporter.logModelView("b_pay_2bqf1335_mv", null);
            overLoadListener.onOverLoad(payResult.getOverLoadInfo());
        } else {
            startPayWithPayer(payResult);
        }
    }

    public final String getUniqueId() {
        RouteFlowMonitor.reportOldRoute("DirectPayResultHandler", "getUniqueId");
        // Returns an empty string when there is no activity, so the reporting calls still receive
        // a value.
        return activity != null ? ActivityUtils2.getUniqueId(activity) : "";
    }

    public final boolean isActivityFinishing() {
        RouteFlowMonitor.reportOldRoute("DirectPayResultHandler", "isFinishing");
        // onRequestSucc relies on this to skip all handling once the host screen is finishing or
        // already destroyed.
        return activity.isFinishing() || activity.isDestroyed();
    }

    public void onDestroy() {
        RouteFlowMonitor.reportOldRoute("DirectPayResultHandler", "onDestroy");
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public final void onGotPayException(Exception e) {
        RouteFlowMonitor.reportOldRoute("DirectPayResultHandler", "onGotPayException");
        if (e instanceof PayException) {
            dealPayException((PayException) e);
        } else {
            String message = activity.getString(CashierResource.Strings.cashier__error_msg_pay_later);
            DialogUtils.showMessage(activity, message);
            PayLogger.error("DirectPayResultHandler_onGotPayException", message);
        }
    }

    public void onRequestException(int code, Exception e) {
        RouteFlowMonitor.reportOldRoute("DirectPayResultHandler", "onRequestException");
        // These stay 0 when the exception is not a PayException, so the view log and Cat report
        // then carry code 0 and level 0.
        int payExceptionCode = 0;
        int level = 0;
        if (e instanceof PayException) {
            payExceptionCode = ((PayException) e).getCode();
            level = ((PayException) e).getLevel();

            if (payExceptionCode == 118021) {
                BaseAnalyseReporter.logModelView("b_pay_vqzyehjz_mv", null);
            }

        }
        CashierReporter.logView("b_21iwgx7m", new BaseAnalyseReporter.AnalyseParamBuilder().add("code", payExceptionCode + "").add("message", e.getMessage()).add("level", level + "").build(), getUniqueId());

        CatAnalyser.report("paybiz_response_directpay", payExceptionCode);
        onGotPayException(e);
    }

    public void onRequestSucc(int code, Object o) {
        RouteFlowMonitor.reportOldRoute("DirectPayResultHandler", "onRequestSucc");
        if (o != null && !isActivityFinishing()) {
            PayResult payResult = (PayResult) o;
            Promotion promotion = payResult.getPromotion();
            if (promotion != null) {
                BaseAnalyseReporter.logModelView("b_pay_dn9s8rnr_mv", null);
            }
            CashierReporter.logClick("b_5jx1qb72", null, getUniqueId());

            // The window timeout is converted from seconds to milliseconds, e.g. 5 becomes 5000
            // ms. With no promotion it is 0, and CountDownTimer calls onFinish at once, so the
            // timeout flag is set immediately.
            long promotionCountdown = promotion != null ? (promotion.getWindowTimeout() * 1000L) : 0L;
            if (activity instanceof MTCashierActivity) {
                ((MTCashierActivity) activity).setPromotion(promotion);
            } else if (activity instanceof PayActivity) {
                ((PayActivity) activity).setPromotion(promotion);
            }

            // Cancelling the previous timer keeps an older countdown from marking the new
            // promotion as timed out.
            if (countDownTimer != null)
                countDownTimer.cancel();
            // The 1000 ms tick interval has no effect on behaviour because onTick is empty; only
            // onFinish matters.
            countDownTimer = new CountDownTimer(promotionCountdown, 1000L) {
                @Override
                public void onTick(long l) {
                    /*nothing to do*/
                }

                @Override
                public void onFinish() {
                    // Only MTCashierActivity and PayActivity hosts get the timeout flag; for any
                    // other host the expiry is only reported.
                    if (activity instanceof MTCashierActivity) {
                        ((MTCashierActivity) activity).setPromotionTimeout(true);
                    } else if (activity instanceof PayActivity) {
                        ((PayActivity) activity).setPromotionTimeout(true);
                    }
                    CatAnalyser.report("paybiz_promotionalert_overtime", 200);
                }
            }.start();
            // Success is reported with status 200 before the result is dispatched, so the report
            // is sent even if starting the payment later fails.
            CatAnalyser.report("paybiz_response_directpay", 200);
            dealWithPayResult(payResult);
        } else if (o == null) {
            BaseAnalyseReporter.logModelView("b_pay_pfjic30w_mv", new BaseAnalyseReporter.AnalyseParamBuilder().add("scene", "o == null").add("tag", code + "").build());
        } else {
            BaseAnalyseReporter.logModelView("b_pay_pfjic30w_mv", new BaseAnalyseReporter.AnalyseParamBuilder().add("scene", "isDestroyed").add("tag", code + "").build());
        }
    }

    public final void startPayWithPayer(PayResult payResult) {
        RouteFlowMonitor.reportOldRoute("DirectPayResultHandler", "startPayWithPayer");
        String type = payResult.getPayType();
        // The channel is chosen by pay type, and its outcome comes back through payActionListener
        // rather than through this class.
        PaymentChannelManager.getInstance().startPay(activity, type, payResult.getUrl(), orderId, payActionListener);
        // The upsepay marker is set only after startPay has been called for that type.
        if (TextUtils.equals(type, "upsepay")) {
            CashierUtils.markUpsePay();
        }
    }

    /**
     * The boolean from the activity check is ignored; every call clears the selected promotion by
     * passing null.
     */
    private void resetPayState(boolean b) {
        cashierCallback.onPromotionSelected(null);
    }

    private void handleDialogConfirm(Dialog dialog) {
        // The promotion reset runs from inside the callback that checkActivity receives, not
        // directly from the dialog.
        PayActivityUtils.checkActivity(activity, b -> resetPayState(b));
    }

    /**
     * Implemented by the owner, which receives the overload details whenever a pay result reports
     * an active overload status.
     */
    public interface OverLoadListener {
        void onOverLoad(OverLoadInfo overLoadData);
    }
}
