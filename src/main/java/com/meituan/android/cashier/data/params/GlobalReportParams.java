/*
 * Holds two reporting values, a statistics time and the page last resumed, captured once when
 * newInstance runs. They are exported only through toClientParams. toServerParams returns a new
 * empty map on each call, so nothing from this object reaches the server parameters.
 */
package com.meituan.android.cashier.data.params;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.pay.base.utils.function.MapBuilder;
import com.meituan.android.pay.base.utils.function.StringUtils;
import com.meituan.android.pay.base.utils.system.SystemTimeUtils;
import com.meituan.android.pay.common.data.params.ParamsProvider;
import com.meituan.android.paycommon.lib.hybrid.HybridPageUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@Keep

public class GlobalReportParams implements Serializable, ParamsProvider {

    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("stat_time")

    public String statTime;

    @SerializedName("last_resumed_page")

    public String lastResumedPage;

    

    public static GlobalReportParams newInstance(String str) {

        Object[] objArr = {str};

        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;

        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6350585)) {

            return (GlobalReportParams) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6350585);

        }

        GlobalReportParams globalReportParams = new GlobalReportParams();

        // A non-empty argument wins; for null or empty input the current time string is used, so
        // newInstance(null) stamps the creation moment.
        globalReportParams.statTime = StringUtils.firstNonEmpty(str, SystemTimeUtils.currentTimeString());

        // Read once at creation; later page changes do not update this instance.
        globalReportParams.lastResumedPage = HybridPageUtils.getCurrentPage();

        return globalReportParams;

    }

    

    @Override
    public Map<String, Object> toClientParams() {

        Object[] objArr = new Object[0];

        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;

        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15433870)) {

            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15433870);

        }

        return MapBuilder.builder().putString("stat_time", this.statTime).putString("last_resumed_page", this.lastResumedPage).getMap();

    }

    

    public String getLastResumedPage() {

        return this.lastResumedPage;

    }

    

    public String getStatTime() {

        return this.statTime;

    }

    

    @Override
    public Map<String, Object> toServerParams() {

        Object[] objArr = new Object[0];

        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;

        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14102122)) {

            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14102122);

        }

        // A fresh mutable map each call, so callers may add entries without affecting later calls.
        return new HashMap<>();

    }

}
