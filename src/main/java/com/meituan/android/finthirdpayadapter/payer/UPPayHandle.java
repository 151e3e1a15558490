package com.meituan.android.finthirdpayadapter.payer;

import android.app.Activity;

import com.meituan.android.paybase.moduleinterface.payment.PayActionListener;
import com.meituan.android.paybase.moduleinterface.payment.PayFailInfo;
import com.meituan.android.paymentchannel.PayChannelManager;

/**
 * Stand-in for the UnionPay SE pay SDK's handle, which is not in this build: the environment
 * check answers "01" (the pay type is not supported), no SE pay is found, and a pay started anyway
 * ends failed.
 */
public final class UPPayHandle {
    public static final String NOT_SUPPORTED = "01";

    private UPPayHandle() {
    }

    /** The error code of the SE pay environment; empty when it can pay. */
    public static String checkEnvironment() {
        return NOT_SUPPORTED;
    }

    /** The name of the SE pay found on the phone; none without the SDK. */
    public static String getSepayName() {
        return "";
    }

    /** The type of the SE pay found on the phone; none without the SDK. */
    public static String getSepayType() {
        return "";
    }

    public static void startPay(Activity activity, String spId, String sysProvider, String payToken, String mode) {
        PayFailInfo info = new PayFailInfo();
        info.setErrorCodeString(NOT_SUPPORTED);
        info.setMsg("UnionPay SE pay is not available");
        PayChannelManager.getInstance().notifyPayResult(activity, "upsepay", PayActionListener.PAY_FAIL, info);
    }
}
