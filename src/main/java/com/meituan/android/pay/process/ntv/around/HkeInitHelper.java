/*
 * Initializes the HKE SDK once, until the static flag is set back to true, using org and app ids
 * read from the downgrading config. It then reports an init analytics event carrying those ids.
 * Callers can re-arm initialization through setInitEnabled(true).
 */
package com.meituan.android.pay.process.ntv.around;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.com.cfca.sdk.hke.HKEApi;
import cn.com.cfca.sdk.hke.HKEServiceType;

import com.meituan.android.pay.common.analyse.AnalyseReporter;
import com.meituan.android.paybase.common.analyse.BaseAnalyseReporter;
import com.meituan.android.paybase.downgrading.DowngradingConfig;
import com.meituan.android.paybase.downgrading.DowngradingManager;
import com.meituan.android.paybase.utils.ActivityUtils2;
import com.meituan.android.paybase.utils.PayUtils;

import java.util.Map;

public class HkeInitHelper {
    /**
     * Gate for initHke; it is cleared after the first initialization, so later calls do nothing
     * until something sets it back to true.
     */
    public static boolean initEnabled = true;

    /**
     * Returns the config's app id, or an empty string when the config is null or its app id is
     * empty, so callers never receive null.
     */
    public static String getAppId() {
        String id = "";
        DowngradingConfig configBean = DowngradingManager.getInstance().getConfig();
        if (configBean != null && !TextUtils.isEmpty(configBean.getAppId())) {
            id = configBean.getAppId();
        }
        return id;
    }

    /**
     * Uses the same empty-string fallback as getAppId, but for the org id.
     */
    public static String getOrgId() {
        String orgId = "";
        DowngradingConfig configBean = DowngradingManager.getInstance().getConfig();
        if (configBean != null && !TextUtils.isEmpty(configBean.getOrgId())) {
            orgId = configBean.getOrgId();
        }
        return orgId;
    }

    public static void initHke(@NonNull Context context) {
        if (isInitEnabled()) {
            String orgId = getOrgId();
            String id = getAppId();
            // Picks TEST in the test environment and PRODUCT otherwise; either id may be an empty
            // string when the config is missing.
            HKEApi.initialize(context, orgId, id, PayUtils.isTestEnvironment() ? HKEServiceType.TEST : HKEServiceType.PRODUCT);
            // Cleared right after initialize, so a repeated call skips both initialization and the
            // analytics report.
            setInitEnabled(false);
            Map<String, Object> tv = new BaseAnalyseReporter.AnalyseParamBuilder()
                    .add("action", "init")
                    .add("orgId", orgId)
                    .add("appId", id)
                    .build();
            // The page cid lookup casts context to Activity, so this path expects an Activity
            // context.
            AnalyseReporter.mge("b_pay_ygwu8dbp_sc", tv, ActivityUtils2.getPageCid((Activity) context));
        }
    }

    public static boolean isInitEnabled() {
        return initEnabled;
    }

    public static void setInitEnabled(boolean enabled) {
        initEnabled = enabled;
    }

}
