package com.meituan.android.pay.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.pay.common.payment.bean.CreditPayOpenInfo;
import com.meituan.android.pay.common.payment.bean.MTPayment;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.config.PayBaseConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Opening credit pay from the pay pages: a credit payment that offers it is opened first on its own
 * page, once per run.
 */
public final class CreditPayUtils {

    private static boolean creditPayOpened;

    private CreditPayUtils() {
    }

    public static void setCreditPayOpened(boolean opened) {
        creditPayOpened = opened;
    }

    /**
     * Whether choosing the payment opens credit pay first: it offers the opening page and credit
     * pay was not opened yet.
     */
    public static boolean shouldOpenCreditPay(MTPayment payment) {
        if (creditPayOpened || payment == null) {
            return false;
        }
        CreditPayOpenInfo openInfo = payment.getCreditPayOpenInfo();
        return openInfo != null && !TextUtils.isEmpty(openInfo.getUrl());
    }

    /**
     * The parameters of the current pay that the opening page is given: its trade number and the
     * pay version.
     */
    public static Map<String, String> getUrlParams(Context context) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(AnalyseUtils.tradeNo)) {
            params.put("trade_no", AnalyseUtils.tradeNo);
        }
        params.put("nb_version", PayBaseConfig.getProvider().getPayVersion());
        return params;
    }

    /**
     * The opening page's url with the parameters added, and the entry when one is named.
     */
    public static String buildCreditPayUrl(Context context, String url, String entry, Map<String, String> params) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (!TextUtils.isEmpty(entry)) {
            builder.appendQueryParameter("entry", entry);
        }
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                builder.appendQueryParameter(param.getKey(), param.getValue());
            }
        }
        return builder.build().toString();
    }
}
