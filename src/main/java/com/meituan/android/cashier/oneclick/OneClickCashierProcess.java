/*
 * Builds the one-click payment fragment for the cashier process. The trade number, pay token,
 * callback URL and statistics values from the cashier parameters, plus the serialized "extra_data"
 * business value, are copied into a Bundle that becomes the arguments of a new
 * MTCOneClickPayFragment. isSupported returns true for every request.
 */
package com.meituan.android.cashier.oneclick;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.meituan.android.cashier.bean.CashierParams;
import com.meituan.android.cashier.oneclick.fragment.MTCOneClickPayFragment;
import com.meituan.android.cashier.process.CashierProcess;
import com.meituan.android.cashier.process.data.CashierProcessParams;
import com.meituan.android.pay.base.utils.serialize.GsonUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OneClickCashierProcess implements CashierProcess {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final boolean isSupported(CashierProcessParams processParams) {
        return true;
    }

    @Override
    public Fragment createFragment(CashierParams cashierParams, CashierProcessParams processParams) {
        // Robust hot-fix dispatch
        Object[] args = {cashierParams, processParams};
        // When a Robust patch is registered for this method id, the patched method's result is
        // returned and the body below is skipped.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11127041)) {
            return (Fragment) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11127041);
        }
        Bundle bundle = new Bundle();

        // The "extra_data" business value is turned into a JSON string with GsonUtils2 so it can
        // be stored with putString.
        String extraData = GsonUtils2.toJsonString(processParams.getBusinessParams().get("extra_data"));

        bundle.putString("trade_number", cashierParams.getTradeNo());
        bundle.putString("pay_token", cashierParams.getPayToken());
        bundle.putString("callback_url", cashierParams.getCallbackUrl());
        bundle.putString("extra_data", extraData);
        bundle.putString("extra_statics", cashierParams.getExtraStatics());
        // Marks that the fragment was started through the cashier process flow.
        bundle.putBoolean("fromCashierProcess", true);
        bundle.putSerializable("extend_transmission_params", cashierParams.getExtendTransmissionParams());
        MTCOneClickPayFragment fragment = new MTCOneClickPayFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
