/*
 * Routes the pay_defer_sign product to a hybrid half page. When the pre-guide config uses nsf, it
 * sets the page path and a JSON param string built from the cashier params. check() admits only
 * that product type before deferring to the parent's checks.
 */
package com.meituan.android.cashier.newrouter;

import android.support.annotation.NonNull;

import com.meituan.android.cashier.bean.CashierRouterPreGuideHornConfig;
import com.meituan.android.paybase.utils.JsonBuilder;
import com.meituan.android.paycommon.lib.fragment.HalfPageFragment;
import com.meituan.android.payrouter.remake.router.data.CheckResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 分期快签 使用hybrid域名的方案(/mtScorepay/payDefer/inPay/homePage)
 */
public class PayDeferSignHybridRouterCashier extends CommonHybridRouterAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Product type this router accepts, compared exactly and case-sensitively in check().
     */
    public static final String PRODUCT_TYPE = "pay_defer_sign";
    public static final String HOME_PAGE_PATH = "/mtScorepay/payDefer/inPay/homePage";


    @Override
    public void configureHalfPage(@NonNull CashierRouterPreGuideHornConfig config, @NonNull HalfPageFragment.Builder halfPage) {
        if (PatchProxy.isSupport(new Object[]{config, halfPage}, this, changeQuickRedirect, 12377897)) {
            PatchProxy.accessDispatch(new Object[]{config, halfPage}, this, changeQuickRedirect, 12377897);
            return;
        }
        // When config is not nsf, the half page builder is left untouched.
        if (config.isNsf()) {
            halfPage.setNsfUrl(HOME_PAGE_PATH);

            // 透传业务参数、ext_dim_stat 及扩展透传参数
            String paramsJson = JsonBuilder.create()
                    .put("outer_business_data", getCashierParams().getExtraData())
                    .put("ext_dim_stat", getOuterBusinessStatics())
                    .putAll(getCashierParams().getExtendTransmissionParams())
                    .toJsonString();

            // The params are JSON with outer_business_data taken from the extra data, ext_dim_stat
            // taken from the outer statistics, and the extend-transmission entries merged in at
            // the top level.
            halfPage.setNsfParams(paramsJson);
        }
    }

    @Override
    public CheckResult check() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12006651)) {
            return (CheckResult) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12006651);
        }
        // Any other product type, including null, fails with code 001 and the actual type in the
        // message, and the parent check is never run.
        if (PRODUCT_TYPE.equals(getCashierParams().getProductType())) {
            return super.check();
        }
        return CheckResult.fail("001", "productType is:" + getCashierParams().getProductType());
    }

    /**
     * Exposes PRODUCT_TYPE statically, unless a patch redirect supplies the value instead.
     */
    public static String getDeferSignProductType() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 5100916)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 5100916);
        }
        return PRODUCT_TYPE;
    }
}
