package com.meituan.android.cashier;

import android.support.v4.app.FragmentActivity;

import com.meituan.android.cashier.activity.MTCashierActivity;
import com.meituan.android.cashier.bean.CashierParams;
import com.meituan.android.cashier.common.BaseCashierAdapter;
import com.meituan.android.cashier.common.ICashier;
import com.meituan.android.cashier.common.PromotionCallback;
import com.meituan.android.cashier.fragment.MTCashierFragment;
import com.meituan.android.cashier.model.bean.Cashier;
import com.meituan.android.cashier.model.params.PayParams;
import com.meituan.android.cashier.newrouter.remake.CashierConstants;
import com.meituan.android.cashier.retrofit.CashierRequestService;
import com.meituan.android.paybase.net.PayRequestCallback;
import com.meituan.android.paybase.retrofit.RequestCallback;
import com.meituan.android.paycommon.lib.retrofit.PayRequestFactory;

import java.util.Map;

/**
 * The native standard cashier, registered under "native_standard_cashier": the cashier screen
 * hands it a valid order (the flash pay's fallback among others), and it asks the server for the
 * order's standard cashier data. The request's loading and errors are the screen's (its error
 * view, whose retry asks the router again). An answer is shown on the screen by the standard
 * cashier page, MTCashierFragment, whose pay button sends the pay.
 */
public class NativeStandardCashierAdapter extends BaseCashierAdapter implements PayRequestCallback {

    public static final int REQUEST_CODE_DISPATCHER = 21;
    public static final String ERROR_CODE_INVALID = "001";

    private static final String TAG_FRAGMENT = "native_standard_cashier";

    private MTCashierActivity activity;
    private CashierParams params;
    private Cashier cashier;

    @Override
    public String getCashierType() {
        return CashierConstants.nativeStandardCashier;
    }

    @Override
    public <T extends FragmentActivity & PromotionCallback & RequestCallback> ICashier.ConsumeResult consume(T activity,
                                                                                                 CashierParams params) {
        if (!(activity instanceof MTCashierActivity) || !CashierParams.checkValid(params)) {
            return new ICashier.ConsumeResult(false, ERROR_CODE_INVALID, "cashierParams invalid");
        }
        this.activity = (MTCashierActivity) activity;
        this.params = params;
        return new ICashier.ConsumeResult(true);
    }

    @Override
    public void invoke(String cashierFrom, Map<String, Object> extra) {
        PayRequestFactory.getInstance().create(CashierRequestService.class, this, REQUEST_CODE_DISPATCHER)
                .dispatcher(params.getTradeNo(), params.getPayToken(), params.getExtraData(), params.getExtraStatics(),
                        params.getDowngradeInfo(), params.getExtendTransmissionParams());
    }

    /** The standard cashier data of the server's last answer, or null before one came. */
    public Cashier getCashier() {
        return cashier;
    }

    /** The pay type of the pay the cashier page sent last, or "" before one. */
    public String getPayType() {
        PayParams payParams = activity == null ? null : activity.getPayParams();
        return payParams == null || payParams.payType == null ? "" : payParams.payType;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        if (requestCode != REQUEST_CODE_DISPATCHER || !(result instanceof Cashier)) {
            return;
        }
        cashier = (Cashier) result;
        MTCashierFragment page = new MTCashierFragment();
        activity.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, page, TAG_FRAGMENT).commitNowAllowingStateLoss();
        page.refreshCashier(params.getTradeNo(), params.getPayToken(), cashier);
    }

    @Override
    public void onError(int requestCode, Exception error) {
        activity.onError(requestCode, error);
    }

    @Override
    public void onStartLoading(int requestCode) {
        activity.onStartLoading(requestCode);
    }

    @Override
    public void onStopLoading(int requestCode) {
        activity.onStopLoading(requestCode);
    }
}
