package com.meituan.android.cashier.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.android.cashier.R;
import com.meituan.android.cashier.bean.CashierParams;
import com.meituan.android.cashier.bean.CashierRouterInfo;
import com.meituan.android.cashier.business.PayPageCallback;
import com.meituan.android.cashier.business.PayResultHandler;
import com.meituan.android.cashier.common.ICashier;
import com.meituan.android.cashier.common.PromotionCallback;
import com.meituan.android.cashier.fragment.TimerCallbacks;
import com.meituan.android.cashier.launcher.CashierResult;
import com.meituan.android.cashier.model.bean.OrderResult;
import com.meituan.android.cashier.model.params.PayParams;
import com.meituan.android.cashier.newrouter.NewCashierParams;
import com.meituan.android.cashier.newrouter.remake.CashierConstants;
import com.meituan.android.cashier.payresult.DirectPayResultHandler;
import com.meituan.android.cashier.process.CashierParamsProvider;
import com.meituan.android.cashier.process.CashierProcessStarter;
import com.meituan.android.cashier.retrofit.CashierRequestCodes;
import com.meituan.android.cashier.retrofit.CashierRequestService;
import com.meituan.android.cashier.retrofit.CashierRouterRequestService;
import com.meituan.android.pay.base.utils.observable.ObservableRegistry;
import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paybase.common.callback.FragmentCallback;
import com.meituan.android.paybase.dialog.DialogUtils;
import com.meituan.android.paybase.moduleinterface.payment.PayActionListener;
import com.meituan.android.paybase.moduleinterface.payment.PayFailInfo;
import com.meituan.android.paybase.net.PayRequestCallback;
import com.meituan.android.paybase.retrofit.RequestCallback;
import com.meituan.android.paybase.utils.JsonHelper;
import com.meituan.android.paybase.utils.PayLogger;
import com.meituan.android.paybase.widgets.error.ErrorView;
import com.meituan.android.paycommon.lib.coupon.model.Promotion;
import com.meituan.android.paycommon.lib.retrofit.PayRequestFactory;
import com.meituan.android.paymentchannel.PayChannelManager;
import com.meituan.android.paymentchannel.PaymentChannelManager;
import com.sankuai.meituan.serviceloader.ServiceRegistry;

import java.util.HashMap;
import java.util.List;

/**
 * The cashier screen, opened by the launch URI ".../cashier/launch?trade_number=..&pay_token=..".
 * It asks the cashier router which cashier shows the order, hands the order to the ICashier
 * registered under that type and returns the payment's end to its caller: result code
 * RESULT_CANCELED for a cancel, RESULT_OK with "result" (1 paid, 0 not), "value"
 * (success/fail), "payResultExtra", "errorCode" and "errorMsg" otherwise. A launch that carries a
 * "uniqueId" also publishes its CashierResult.
 */
public class MTCashierActivity extends PayBaseActivity implements PromotionCallback, RequestCallback,
        PayRequestCallback, ErrorView.OnRetryListener, CashierParamsProvider, TimerCallbacks, PayPageCallback {

    public static final int REQUEST_CODE_CASHIER_ROUTER = CashierRouterRequestService.SERVICE_CODE;
    // The cashier page's pay requests, whose answers it hands here: directpay and goHelloPay.
    public static final int REQUEST_CODE_DIRECT_PAY = CashierRequestCodes.TYPE_1;
    public static final int REQUEST_CODE_GO_HELLO_PAY = CashierRequestCodes.TYPE_3;
    // The order query after a channel's result 1, as PayResultHandler asks it.
    public static final int REQUEST_CODE_QUERY_ORDER = PayResultHandler.REQUEST_CODE_QUERY_ORDER;

    public static final String KEY_RESULT = "result";
    public static final String KEY_VALUE = "value";
    public static final String KEY_EXTRA_DATA = "extra_data";
    public static final String KEY_PAY_RESULT_EXTRA = "payResultExtra";
    public static final String KEY_ERROR_CODE = "errorCode";
    public static final String KEY_ERROR_MSG = "errorMsg";
    public static final String KEY_PROMOTION = "promotion";

    public static final String VALUE_SUCCESS = "success";
    public static final String VALUE_FAIL = "fail";

    // This host's own failure codes (not the server's): 1001, 1002 and 1003.
    public static final String ERROR_CODE_INVALID_PARAMS = "1001";
    public static final String ERROR_CODE_NO_CASHIER = "1002";
    public static final String ERROR_CODE_TIMEOUT = "1003";

    private static final String TAG = "MTCashierActivity";

    private CashierParams cashierParams;
    private ICashier cashier;
    private String payResultExtra;
    private boolean finished;
    private PayParams payParams;
    private boolean payLaunched;
    private String resultStatus;
    private String errorCode;
    private String errorMsg;
    private DirectPayResultHandler directPayResultHandler;
    private PayResultHandler payResultHandler;
    // The channel that a pay answer started ends here (its own listener, as this screen's
    // onPaySuccess(Promotion) would clash with the listener's onPaySuccess(String)). A result 1 asks
    // the server about the order (some channels answer 1 at once, with nothing paid), and the
    // order's paid answer ends the payment; a failure goes to PayResultHandler, which asks the order
    // for a third-party channel (wxpay, alipaysimple, ...) and shows the failure's message for the
    // rest, and leaving (or closing its message) then ends the payment failed. A cancel goes there
    // too: it asks the order for a third-party channel (whose paid answer ends the payment paid) and
    // leaves the payments to pay again for the rest.
    private final PayActionListener payActionListener = new PayActionListener() {
        @Override
        public void onPayFinished(String payChannelType, int payResult, PayFailInfo failInfo) {
            if (payResult == PAY_SUCCESS) {
                queryOrder();
            } else if (payResult == PAY_FAIL && failInfo != null) {
                setResultStatus(VALUE_FAIL);
                setErrorInfo(failInfo.getErrorCodeString(), failInfo.getMsg());
                payResultHandler.handlePayFail(payChannelType, payResult, failInfo);
            } else if (payResult == PAY_CANCEL) {
                payResultHandler.handlePayFail(payChannelType, payResult, failInfo);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cashierParams = CashierParams.fromUri(getIntent() == null ? null : getIntent().getData());
        if (!CashierParams.checkValid(cashierParams)) {
            finishWithResult(RESULT_OK, VALUE_FAIL, CashierResult.KEY_RESULT_STATUS_FAIL, ERROR_CODE_INVALID_PARAMS, "trade_number or pay_token missing");
            return;
        }
        // The cashier processes that this screen's pages start (pay.startCashierProcess) read
        // the order's parameters from here.
        ObservableRegistry.of(this);
        // The pay answers of the order: a failure shows its message, a channel order starts its
        // channel (which reports its end to payActionListener), an overload shows the server's
        // message.
        directPayResultHandler = new DirectPayResultHandler(info -> DialogUtils.showMessage(this, info.getMessage()),
                payActionListener, this, this, cashierParams.getTradeNo());
        // Its order query shares this screen's request code, so the answer also goes through
        // onSuccess, whose paid answer ends the payment paid.
        payResultHandler = new PayResultHandler(this, new NewCashierParams(cashierParams), this) {
            @Override
            public void onRequestSucc(int requestCode, Object result) {
                super.onRequestSucc(requestCode, result);
                MTCashierActivity.this.onSuccess(requestCode, result);
            }
        };
        CashierProcessStarter.publishCashierParams(this, this);
        // Asked once the window is up, so the progress shown meanwhile has a window to sit on.
        getWindow().getDecorView().post(this::requestCashierRouter);
    }

    /** Asks the server about the order; its paid answer ends the payment paid (onSuccess). */
    private void queryOrder() {
        PayRequestFactory.getInstance().create(CashierRequestService.class, this, REQUEST_CODE_QUERY_ORDER)
                .queryOrder(cashierParams.getTradeNo(), cashierParams.getPayToken(), "1", cashierParams.getExtraData(),
                        JsonHelper.newBuilder().put("outer_business_statics", cashierParams.getExtraStatics()).build(),
                        cashierParams.getExtendTransmissionParams());
    }

    @Override
    public CashierParams getCashierParams() {
        return cashierParams;
    }

    public ICashier getCashier() {
        return cashier;
    }

    /**
     * Asks the cashier router which cashier shows this order; its answer (or its error) comes back
     * to onSuccess / onError.
     */
    public void requestCashierRouter() {
        PayRequestFactory.getInstance().create(CashierRouterRequestService.class, this, REQUEST_CODE_CASHIER_ROUTER)
                .predispatcher(cashierParams.getTradeNo(), cashierParams.getPayToken(), "",
                        cashierParams.getExtraData(), cashierParams.getExtraStatics(), "",
                        cashierParams.getExtendTransmissionParams());
    }

    /**
     * Hands the order to the cashier registered under the type. The first one that consumes the
     * parameters is invoked; with none, the payment fails.
     */
    public boolean startCashier(String cashierType, String cashierFrom) {
        if (!TextUtils.isEmpty(cashierType)) {
            List<ICashier> cashiers = ServiceRegistry.loadServices(ICashier.class, cashierType);
            if (cashiers != null) {
                for (ICashier candidate : cashiers) {
                    ICashier.ConsumeResult result = candidate.consume(this, cashierParams);
                    if (result != null && result.isConsumed()) {
                        cashier = candidate;
                        candidate.onCreate(null);
                        candidate.invoke(cashierFrom, new HashMap<String, Object>());
                        return true;
                    }
                }
            }
        }
        PayLogger.error(TAG, "no cashier consumes type " + cashierType);
        onPayFail(ERROR_CODE_NO_CASHIER, "no cashier for " + cashierType);
        return false;
    }

    /**
     * A cashier that can't go on hands the order to another one (the destination type), with its
     * reason in the downgrade info.
     */
    public void downgradeCashier(String sourceCashierType, String destCashierType, String downgradeInfo) {
        destroyCurrentCashier();
        cashierParams.setDowngradeInfo(downgradeInfo);
        cashierParams.setProductType(destCashierType);
        startCashier(destCashierType, sourceCashierType);
    }

    /** Drops the current cashier and destroys it, so a cashier started next replaces it. */
    private void destroyCurrentCashier() {
        ICashier old = cashier;
        cashier = null;
        if (old != null) {
            old.onDestroy(false);
        }
    }

    /**
     * A flash pay that could not finish hands the order to the standard cashier.
     */
    public void startNormalCashier() {
        destroyCurrentCashier();
        startCashier(CashierConstants.nativeStandardCashier, cashierParams.getProductType());
    }

    /** The pay params of the pay the cashier page sent last; null before one. */
    public void setPayParams(PayParams payParams) {
        this.payParams = payParams;
    }

    public PayParams getPayParams() {
        return payParams;
    }

    /**
     * An action of a dialog on the screen: 1 (the exception handlers' ACTION_CLOSE) ends the
     * payment as leaving the screen does ({@link #onPayCancel}).
     */
    public void onAction(int action) {
        if (action == 1) {
            onPayCancel();
        }
    }

    /** A channel app (the QQ wallet) was handed the payment; nothing in the build reads it yet. */
    public void setPayLaunched(boolean payLaunched) {
        this.payLaunched = payLaunched;
    }

    /** A pay can start while the screen has not ended the payment yet. */
    public boolean isPayEnabled() {
        return !finished && !isFinishing();
    }

    /** Tells the user that the screen takes no pay now. */
    public void handleNotReady(FragmentActivity activity) {
        DialogUtils.showToast(activity, getString(R.string.cashier__not_ready));
    }

    // TimerCallbacks: the order's time to pay ran out; the payment fails.
    @Override
    public void onTimeout() {
        onPayFail(ERROR_CODE_TIMEOUT, "order expired");
    }

    /** A cashier's failure that the user is shown: leaving the screen then ends the payment failed. */
    public void setResultStatus(String resultStatus) {
        this.resultStatus = resultStatus;
    }

    /** The error the screen answers with when it ends failed. */
    public void setErrorInfo(String errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public void setPayResultExtra(String payResultExtra) {
        this.payResultExtra = payResultExtra;
    }

    public void onPaySuccess(Promotion promotion) {
        Intent data = buildResult(VALUE_SUCCESS, null, null);
        data.putExtra(KEY_RESULT, 1);
        if (promotion != null) {
            data.putExtra(KEY_PROMOTION, promotion);
        }
        publish(CashierResult.KEY_RESULT_STATUS_SUCCESS);
        finishWith(RESULT_OK, data);
    }

    public void onPayFail(String errorMsg) {
        onPayFail(null, errorMsg);
    }

    public void onPayFail(String errorCode, String errorMsg) {
        finishWithResult(RESULT_OK, VALUE_FAIL, CashierResult.KEY_RESULT_STATUS_FAIL, errorCode, errorMsg);
    }

    public void onPayCancel() {
        if (VALUE_FAIL.equals(resultStatus)) {
            onPayFail(errorCode, errorMsg);
            return;
        }
        publish(CashierResult.KEY_RESULT_STATUS_CANCEL);
        finishWith(RESULT_CANCELED, buildResult(CashierResult.KEY_RESULT_STATUS_CANCEL, null, null));
    }

    private void finishWithResult(int resultCode, String value, String status, String errorCode, String errorMsg) {
        Intent data = buildResult(value, errorCode, errorMsg);
        data.putExtra(KEY_RESULT, 0);
        if (status != null) {
            publish(status);
        }
        finishWith(resultCode, data);
    }

    private Intent buildResult(String value, String errorCode, String errorMsg) {
        Intent data = new Intent();
        data.putExtra(KEY_VALUE, value);
        if (cashierParams != null) {
            data.putExtra(KEY_EXTRA_DATA, cashierParams.getExtraData());
        }
        if (payResultExtra != null) {
            data.putExtra(KEY_PAY_RESULT_EXTRA, payResultExtra);
        }
        if (errorCode != null) {
            data.putExtra(KEY_ERROR_CODE, errorCode);
        }
        if (errorMsg != null) {
            data.putExtra(KEY_ERROR_MSG, errorMsg);
        }
        return data;
    }

    private void publish(String status) {
        if (cashierParams == null || TextUtils.isEmpty(cashierParams.getUniqueId())) {
            return;
        }
        CashierResult.newResult(status).withTradeNo(cashierParams.getTradeNo())
                .withUniqueId(cashierParams.getUniqueId()).build().publish();
    }

    // A dialog that closes the screen after a failure (PayResultHandler's, for an unpaid order)
    // ends the payment failed, as leaving does.
    @Override
    public void finish() {
        if (!finished && VALUE_FAIL.equals(resultStatus)) {
            onPayCancel();
            return;
        }
        super.finish();
    }

    private void finishWith(int resultCode, Intent data) {
        if (finished) {
            return;
        }
        finished = true;
        setResult(resultCode, data);
        finish();
    }

    // PromotionCallback: a cashier that ends with a chosen promotion ends the payment with it.
    @Override
    public void onPromotionSelected(Promotion promotion) {
        onPaySuccess(promotion);
    }

    @Override
    public void onError(String error) {
        onPayFail(error);
    }

    // Retry from the error view (and from a cashier): ask the router again.
    @Override
    public void onRetry() {
        hideErrorView();
        requestCashierRouter();
    }

    // PayRequestCallback: the router request, the cashier page's pay requests and the order query.
    @Override
    public void onSuccess(int requestCode, Object result) {
        if (requestCode == REQUEST_CODE_DIRECT_PAY || requestCode == REQUEST_CODE_GO_HELLO_PAY) {
            directPayResultHandler.onRequestSucc(requestCode, result);
        } else if (requestCode == REQUEST_CODE_CASHIER_ROUTER && result instanceof CashierRouterInfo) {
            CashierRouterInfo routerInfo = (CashierRouterInfo) result;
            cashierParams.setCashierRouterInfo(routerInfo);
            String type = TextUtils.isEmpty(routerInfo.getProductType()) ? cashierParams.getProductType() : routerInfo.getProductType();
            cashierParams.setProductType(type);
            startCashier(type, "cashier_router");
        } else if (requestCode == REQUEST_CODE_QUERY_ORDER && result instanceof OrderResult && ((OrderResult) result).isResult()) {
            onPaySuccess(null);
        }
    }

    @Override
    public void onError(int requestCode, Exception error) {
        PayLogger.error(TAG, "request " + requestCode + " failed: " + (error == null ? "" : error.getMessage()));
        if (requestCode == REQUEST_CODE_DIRECT_PAY || requestCode == REQUEST_CODE_GO_HELLO_PAY) {
            directPayResultHandler.onRequestException(requestCode, error);
            return;
        }
        showErrorView(this);
    }

    // PayPageCallback: what PayResultHandler asks of the screen.
    @Override
    public void showMessage(String message) {
        DialogUtils.showMessage(this, message);
    }

    @Override
    public void dismissLoading() {
        hideProgress();
    }

    // The payments stay on the screen to be paid again.
    @Override
    public void retryPay() {
    }

    @Override
    public String getPayType() {
        return payParams == null ? null : payParams.payType;
    }

    // The screen shows no interrupt pop-up.
    @Override
    public boolean isInterruptEnabled() {
        return false;
    }

    @Override
    public void onStartLoading(int requestCode) {
        showProgress();
    }

    @Override
    public void onStopLoading(int requestCode) {
        hideProgress();
    }

    // RequestCallback: the cashiers' own requests end the same way.
    @Override
    public void onRequestStart(int requestCode) {
        onStartLoading(requestCode);
    }

    @Override
    public void onRequestSucc(int requestCode, Object result) {
        onSuccess(requestCode, result);
    }

    @Override
    public void onRequestException(int requestCode, Exception error) {
        onError(requestCode, error);
    }

    @Override
    public void onRequestFinal(int requestCode) {
        onStopLoading(requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (cashier != null) {
            cashier.onActivityResult(requestCode, resultCode, data);
        }
        // The pay screen of a channel (request code 1313) ends its payment.
        PaymentChannelManager.getInstance().consumeActivityResult(requestCode, resultCode, data);
        // The web pay page (request code 2323, WebPayLauncher) ends the payment under way whatever
        // its result: the order is asked, as PayResultHandler does for alipaywap.
        if (requestCode == 2323 && PaymentChannelManager.getInstance().currentPayType != null) {
            PaymentChannelManager.getInstance().currentPayType = null;
            queryOrder();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cashier != null) {
            cashier.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onBackPressed() {
        if (cashier != null && cashier.onBackPressed()) {
            return;
        }
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FragmentCallback && ((FragmentCallback) fragment).onBackPressed()) {
                return;
            }
        }
        onPayCancel();
    }

    @Override
    protected void onDestroy() {
        if (cashier != null) {
            cashier.onDestroy(true);
            cashier = null;
        }
        if (directPayResultHandler != null) {
            directPayResultHandler.onDestroy();
        }
        PayChannelManager.getInstance().release(payActionListener);
        ObservableRegistry.destroyQuietly(this);
        super.onDestroy();
    }
}
