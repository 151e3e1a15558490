/*
 * Seeds default debug settings into the Neo debugger store during debug setup. Each key is written
 * only when it holds no value yet, and the host defaults depend on whether EnvUtils reports an
 * online environment. The computed hosts are also published to DebugMessage, and a listener is
 * then attached to the KNB flag.
 */
package com.meituan.android.paydebugkit.impl.hybrid;

import android.content.Context;

import com.meituan.android.neohybrid.Neo;
import com.meituan.android.paydebugkit.library.util.EnvUtils;
import com.meituan.android.paydebugkit.library.widget.message.DebugMessage;
import com.meituan.android.paydebugkit.service.base.DebugInit;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PayDebug implements DebugInit {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String PAY_HOST_KEY = "debug_pay_host";
    /**
     * Hybrid收银台Host
     */
    public static final String HYBRID_HOST_KEY = "debug_hybrid_host";
    public static final String USE_HORN_KEY = "debug_use_horn";
    public static final String NOT_HYBRID_CASHIER_KEY = "debug_not_hybrid_cashier";
    public static final String KNB_KEY = "debug_knb";
    /**
     * Hybrid收银台订单参数
     */
    public static final String HYBRID_CASHIER_ORDER_KEY = "debug_hybrid_cashier_order";
    public static final String USE_HYBRID_CASHIER_KEY = "debug_use_hybrid_cashier";

    public static final String HYBRID_CASHIER_CONFIG_KEY = "debug_hybrid_cashier_config";
    public static final String HYBRID_CASHIER_URL_KEY = "debug_hybrid_cashier_url";

    @Override
    public final void init(Context context) {
        // When PatchProxy reports a patch for this method, accessDispatch runs it and init returns
        // without seeding anything.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "2475c98f1d5de20a70646202bc477116", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "2475c98f1d5de20a70646202bc477116");
            return;
        }
        String payApiHost = "https://npay.payments.example";
        String hybridHost = "https://pay.payments.example";
        // Outside the online environment the pay API host switches to the test host; the hybrid
        // host gets the same switch further down.
        if (!EnvUtils.isOnline()) {
            payApiHost = "https://stable.pay.test.payments.example";
        }
        // Writing only when the value is null keeps any host already stored under this key.
        if (Neo.debugger().getValue(PAY_HOST_KEY) == null) {
            Neo.debugger().setValue(PAY_HOST_KEY, payApiHost);
        }
        // Publishes the computed default, which can differ from a value already stored under
        // PAY_HOST_KEY.
        DebugMessage.put("payHost", payApiHost);
        if (!EnvUtils.isOnline()) {
            hybridHost = "https://stable.pay.test.payments.example";
        }
        if (Neo.debugger().getValue(HYBRID_HOST_KEY) == null) {
            Neo.debugger().setValue(HYBRID_HOST_KEY, hybridHost);
        }
        DebugMessage.put("hybridHost", hybridHost);
        // Boolean defaults: horn off, non-hybrid cashier off, KNB on.
        if (Neo.debugger().getValue(USE_HORN_KEY) == null) {
            Neo.debugger().setValue(USE_HORN_KEY, Boolean.FALSE);
        }
        if (Neo.debugger().getValue(NOT_HYBRID_CASHIER_KEY) == null) {
            Neo.debugger().setValue(NOT_HYBRID_CASHIER_KEY, Boolean.FALSE);
        }
        if (Neo.debugger().getValue(KNB_KEY) == null) {
            Neo.debugger().setValue(KNB_KEY, Boolean.TRUE);
        }
        // Registered after the KNB default is set, and again on every init call.
        Neo.debugger().addChangeListener(KNB_KEY, KnbChangeListener.create());
    }
}
