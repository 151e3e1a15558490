package com.meituan.android.cashier.qqpay;

import android.content.Context;

import com.tencent.a.a.a.a_2;

/**
 * Keeps the QQ wallet API that the last QQ payment opened, so that the callback screen hands QQ's
 * answer to it.
 */
public final class QQPayManager {

    private static a_2 openApi;

    private QQPayManager() {
    }

    public static synchronized a_2 getOpenApi(Context context, String appId) {
        if (openApi == null || !android.text.TextUtils.equals(openApi.appId, appId)) {
            openApi = new a_2(context, appId);
        }
        return openApi;
    }

    public static synchronized a_2 getInstance() {
        return openApi;
    }
}
