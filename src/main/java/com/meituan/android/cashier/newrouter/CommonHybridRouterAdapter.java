package com.meituan.android.cashier.newrouter;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.cashier.bean.CashierParams;
import com.meituan.android.cashier.bean.CashierRouterPreGuideHornConfig;
import com.meituan.android.cashier.common.CashierRouterHornService;
import com.meituan.android.cashier.newrouter.remake.BaseCashierRouterAdapter;
import com.meituan.android.cashier.newrouter.remake.CashierResultBuilder;
import com.meituan.android.neohybrid.init.NeoInit;
import com.meituan.android.paycommon.lib.fragment.HalfPageFragment;
import com.meituan.android.payrouter.remake.router.data.CheckResult;
import com.meituan.android.payrouter.remake.router.data.InvokeInfo;

import org.json.JSONObject;

/**
 * 通用hybrid半页收银台：the router's form of the pre-order half page cashier. The "cashier_router"
 * Horn entry of the order's product type gives the hybrid half page; a subclass adds its page's
 * parameters in configureHalfPage. The page's answer ends the route (its status: only "success" is paid;
 * downgrade: its downgrade info); a page that fails downgrades.
 */
public class CommonHybridRouterAdapter extends BaseCashierRouterAdapter {
    public static final int REQUEST_CODE = 1011;
    public CashierRouterPreGuideHornConfig hornConfig;

    @Override
    public CheckResult check() {
        if (!CashierParams.checkValid(getCashierParams())) {
            return CheckResult.fail("001", "cashierParams invalid");
        }
        hornConfig = null;
        for (CashierRouterPreGuideHornConfig config : CashierRouterHornService.getInstance().getConfigs()) {
            if (config != null && TextUtils.equals(config.getCashierType(), getCashierParams().getProductType())) {
                hornConfig = config;
                break;
            }
        }
        if (hornConfig == null || TextUtils.isEmpty(hornConfig.getUrl())) {
            return CheckResult.fail("002", "horn not legal");
        }
        return CheckResult.success();
    }

    @Override
    public void onInvoke(InvokeInfo invokeInfo) {
        super.onInvoke(invokeInfo);
        String url = hornConfig.getUrl().trim();
        // A path is opened on the hybrid base URL, as the pre-order half page does.
        if (!url.startsWith("https://") && !url.startsWith("http://")) {
            url = NeoInit.getBaseUrl() + url;
        }
        HalfPageFragment.Builder builder = new HalfPageFragment.Builder(hornConfig.getCashierType(), url, "", REQUEST_CODE);
        builder.setLoadingTimeOut(String.valueOf(hornConfig.getLoadingTimeOut()));
        builder.setBackgroundColor(hornConfig.getBackgroundColor());
        configureHalfPage(hornConfig, builder);
        HalfPageFragment.launch(getActivity(), builder);
    }

    /**
     * The page's own parameters; none here.
     */
    public void configureHalfPage(@NonNull CashierRouterPreGuideHornConfig config, @NonNull HalfPageFragment.Builder halfPage) {
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE) {
            return false;
        }
        HalfPageFragment.handleResult(resultCode, data, new HalfPageFragment.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                handlePageResult(result);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                CashierResultBuilder.fromAdapter(CommonHybridRouterAdapter.this)
                        .setDowngradeCause(errorMsg)
                        .downgrade();
            }
        });
        return true;
    }

    /**
     * Only a "success" status counts as paid; an empty or unreadable answer ends the route failed.
     */
    public final void handlePageResult(String result) {
        JSONObject object;
        try {
            object = new JSONObject(TextUtils.isEmpty(result) ? "{}" : result);
        } catch (Exception e) {
            object = new JSONObject();
        }
        CashierResultBuilder builder = CashierResultBuilder.fromAdapter(this);
        if (TextUtils.equals("downgrade", object.optString("action"))) {
            builder.putDowngradeInfo(object.optString("downgrade_info")).downgrade();
            return;
        }
        String status = object.optString("status");
        if (TextUtils.equals(CashierResultBuilder.SUCCESS_VALUE, status)) {
            builder.success();
        } else if (TextUtils.equals(CashierResultBuilder.CANCEL_VALUE, status)) {
            builder.cancel();
        } else {
            builder.fail();
        }
        builder.dispatchResult();
    }
}
