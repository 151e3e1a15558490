/*
 * Handles what happens after a payment made through a payment channel. payByChannel starts the
 * payment with this object as listener, and onPayFinished passes the status to handlePayFail.
 * handlePayFail either retries, shows a message, checks the activity, or asks the server for the
 * order state through queryOrder2, whose response comes back to the RequestCallback methods here.
 * Shared state ties the steps together: thirdPartyPending is set by the router's refresh listener
 * and used by handleThirdPartyResult, failMessage is kept from a status-0 failure for
 * onRequestSucc, and setPopData supplies the data that showInterruptPop reads.
 */
package com.meituan.android.cashier.business;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.android.cashier.fragment.revision.MTCashierRevisionFragment;
import com.meituan.android.cashier.model.bean.Cashier;
import com.meituan.android.cashier.model.bean.CashierPayment;
import com.meituan.android.cashier.model.bean.CashierPopWindowBean;
import com.meituan.android.cashier.model.bean.OrderResult;
import com.meituan.android.cashier.newrouter.NewCashierParams;
import com.meituan.android.cashier.newrouter.RouterContext;
import com.meituan.android.cashier.retrofit.CashierRequestService;
import com.meituan.android.paybase.dialog.DialogUtils;
import com.meituan.android.paybase.dialog.BizScene;
import com.meituan.android.paybase.dialog.DialogType;
import com.meituan.android.paybase.dialog.ProgressDialogHelper;
import com.meituan.android.paybase.moduleinterface.payment.PayActionListener;
import com.meituan.android.paybase.moduleinterface.payment.PayFailInfo;
import com.meituan.android.paybase.moduleinterface.payment.PayRefreshListener;
import com.meituan.android.paybase.retrofit.RequestCallback;
import com.meituan.android.paybase.utils.ActivityUtils;
import com.meituan.android.paybase.utils.PayActivityUtils;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.JsonHelper;
import com.meituan.android.paymentchannel.PayChannelManager;
import com.meituan.android.paycommon.lib.retrofit.PayRetrofitFactory;
import com.meituan.android.payrouter.remake.router.manager.RouterManager;

import java.util.Iterator;

public class PayResultHandler extends RouterContext implements RequestCallback, PayActionListener {
    public PayPageCallback callback;
    public boolean interruptShown;
    /**
     * Set only through the refresh listener registered in the constructor, and cleared by
     * handlePayFail and handleThirdPartyResult, so each refresh allows at most one order query.
     */
    public boolean thirdPartyPending;
    public String failMessage;
    /**
     * Both popWindowBean and cashier stay null until setPopData is called, and showInterruptPop
     * does nothing while either is null.
     */
    public CashierPopWindowBean popWindowBean;
    public Cashier cashier;
    /**
     * Given to the retrofit factory so request callbacks carry 87; the callbacks in this class do
     * not branch on it.
     */
    public static final int REQUEST_CODE_QUERY_ORDER = 87;

    public PayResultHandler(FragmentActivity activity, NewCashierParams params, PayPageCallback callback) {
        super(activity, params);
        this.callback = callback;
        // A refresh on the router trace means a third-party payment result is still pending
        RouterManager.findTrace(params.getCashierRouterTrace()).getService(PayRefreshListener.class).setDefaultValue(() -> this.markThirdPartyPending());
    }

    private void onInterruptCheck(boolean hasResult) {
        this.getCallback().dismissLoading();
    }

    private void onThirdPartyCheck(boolean hasResult) {
        this.getCallback().dismissLoading();
    }

    public final void showInterruptPop() {
        FragmentActivity activity = this.getActivity();
        PayPageCallback callback = this.getCallback();
        // Once interruptShown is true, later calls stop here, and nothing happens unless the
        // activity is alive and a callback exists.
        if (!this.interruptShown && ActivityUtils.isActivityAlive(activity) && callback != null) {
            CashierPopWindowBean popWindowBean = this.popWindowBean;
            if (popWindowBean != null && TextUtils.equals("interruptPay", popWindowBean.getPopScene())) {
                Cashier cashier = this.cashier;
                if (cashier != null && !CollectionUtils.isEmpty(cashier.getCashierPaymentList())) {
                    String payType = callback.getPayType();
                    if (TextUtils.isEmpty(payType)) {
                        return;
                    }

                    // Walks every payment, and each one matching the current pay type that
                    // supports interrupt reassigns interruptShown from
                    // callback.isInterruptEnabled().
                    Iterator payIterator = this.cashier.getCashierPaymentList().iterator();

                    while(payIterator.hasNext()) {
                        CashierPayment payment = (CashierPayment)payIterator.next();
                        if (payment != null && TextUtils.equals(payment.getPayType(), payType) && payment.isSupportInterrupt() && this.popWindowBean.getPopDetailInfo() != null && MTCashierRevisionFragment.canShowPopWindow(this.popWindowBean, "interruptPay")) {
                            this.interruptShown = callback.isInterruptEnabled();
                        }
                    }
                }
            }
        }
    }


    private void markThirdPartyPending() {
        this.thirdPartyPending = true;
    }

    @Override
    public void onRequestStart(int requestCode) {
        ProgressDialogHelper.forActivity(this.getActivity()).setStyle(BizScene.CASHIER).showInMode(DialogType.LOAD);
    }

    @Override
    public void onRequestSucc(int requestCode, Object result) {
        // The result is cast to OrderResult, so this callback expects only the order query
        // response. A paid order triggers the activity check, which dismisses loading through
        // onThirdPartyCheck.
        if (result != null && ActivityUtils.isActivityAlive(this.getActivity())) {
            if (((OrderResult)result).isResult()) {
                PayActivityUtils.checkActivity(this.getActivity(), (hasResult) -> {
                    this.onThirdPartyCheck(hasResult);
                });
            } else {
                // failMessage is only set by a status-0 failure. It is cleared when a new
                // failure or third-party query begins.
                if (!TextUtils.isEmpty(this.failMessage)) {
                    DialogUtils.showMessage(this.getActivity(), this.failMessage, true);
                }
               this.showInterruptPop();
            }

        }
    }

    @Override
    public void onRequestFinal(int requestCode) {
        // Runs after success or exception and hides the load dialog shown in onRequestStart.
        ProgressDialogHelper.forActivity(getActivity()).dismissInMode(DialogType.LOAD);
    }


    @Override
    public void onRequestException(int requestCode, Exception error) {
    }

    /**
     * Returns false only for an empty payType and true for any other, even when payStatus is not
     * 1, -1 or 0 and nothing is done. For example, status -1 with "wxpay" is in the listed types
     * and queries the order, while status -1 with another type such as "cardpay" calls retryPay.
     */
    public boolean handlePayFail(String payType, int payStatus, PayFailInfo payFailInfo) {
        // Clearing first keeps a message or pending flag from an earlier attempt from showing up
        // in the response to this attempt.
        this.thirdPartyPending = false;
        this.failMessage = null;
        if (TextUtils.isEmpty(payType)) {
            return false;
        } else {
            if (payStatus == 1) {
                if (TextUtils.equals(payType, "alipayhk_app")) {
                    this.queryOrder2("AlipayHK 支付");
                } else {
                    PayActivityUtils.checkActivity(this.getActivity(), this::onInterruptCheck);
                }
            } else if (payStatus == -1) {
                if (!TextUtils.equals(payType, "alipaysimple") && !TextUtils.equals(payType, "unionflashpay") && !TextUtils.equals(payType, "upsepay") && !TextUtils.equals(payType, "alipaywap") && !TextUtils.equals(payType, "wxpay") && !TextUtils.equals(payType, "upmppay") && !TextUtils.equals(payType, "alipayhk_app")) {
                    this.getCallback().retryPay();
                } else {
                    this.queryOrder2("三方支付失败");
                }
            } else if (payStatus == 0) {
                // payFailInfo is dereferenced here, so a status-0 call needs a non-null
                // payFailInfo.
                this.failMessage = payFailInfo.getMsg();
                if (TextUtils.equals(payType, "alipaysimple")) {
                    this.queryOrder2("支付宝支付失败");
                } else if (TextUtils.equals(payType, "wxpay")) {
                    this.queryOrder2("微信支付失败");
                } else if (!TextUtils.equals(payType, "unionflashpay") && !TextUtils.equals(payType, "upsepay") && !TextUtils.equals(payType, "alipaywap") && !TextUtils.equals(payType, "upmppay") && !TextUtils.equals(payType, "alipayhk_app")) {
                    // Types not named in either branch show the failure message at once with no
                    // server query, so onRequestSucc never sees this failMessage.
                    this.getCallback().showMessage(this.failMessage);
                } else {
                    this.queryOrder2("三方支付失败");
                }
            }

            return true;
        }
    }

    public void queryOrder2(String label) {
                // Registering this object as callback sends the response to onRequestStart,
                // onRequestSucc and onRequestFinal. The query uses the trade number, the pay
                // token, a fixed "1", the extra data, the extra statics wrapped under
                // "outer_business_statics", and the extended parameters.
                CashierRequestService cashierRequestService = PayRetrofitFactory.getInstance().create(CashierRequestService.class, this, REQUEST_CODE_QUERY_ORDER);
                cashierRequestService.queryOrder(getCashierParams().getTradeNo(),getCashierParams().getPayToken(),"1",
                        getCashierParams().getExtraData(), JsonHelper.newBuilder().put("outer_business_statics", getCashierParams().getExtraStatics()).build(),
                        getCashierParams().getExtendTransmissionParams());
    }

    public void handleThirdPartyResult() {
        // Does nothing unless a refresh arrived since the last failure or query, and clears the
        // flag before querying so a second call makes no second request.
        if (this.thirdPartyPending) {
            this.thirdPartyPending = false;
            this.failMessage = null;
            this.queryOrder2("第三方支付结果");
        }

    }

    /**
     * Must run before showInterruptPop for the interrupt check to have any data.
     */
    public void setPopData(CashierPopWindowBean popWindowBean, Cashier cashierData) {
        this.popWindowBean = popWindowBean;
        this.cashier = cashierData;
    }

    public void payByChannel(String planPayType, String callbackScheme) {
        FragmentActivity activity = this.getActivity();
        // No payment starts if the activity is gone; when one does start, the channel reports back
        // through onPayFinished.
        if (ActivityUtils.isActivityAlive(activity)) {
            PayChannelManager.getInstance().pay(activity, planPayType, callbackScheme, this.getCashierParams().getTradeNo(), this);
        }
    }

    @Override
    public void onPayFinished(String s, int i, PayFailInfo payFailInfo) {
        // The boolean from handlePayFail is dropped, so an empty pay type ends here silently.
        this.handlePayFail(s, i, payFailInfo);
    }

    @Override
    public void onPayPreExecute(String s) {
    }

    public final PayPageCallback getCallback() {
        return this.callback;
    }
}
