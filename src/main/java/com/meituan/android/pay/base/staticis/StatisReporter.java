/*
 * Sends analytics events through CatAnalyser: reportException records a throwable's class and
 * message under the shared exception tag, and reportScheme records the parts of an Intent's data
 * URI under a fixed event name.
 */
package com.meituan.android.pay.base.staticis;

import android.content.Intent;

import com.meituan.android.pay.base.utils.function.MapBuilder;
import com.meituan.android.pay.base.utils.scheme.SchemeUri;
import com.meituan.android.paybase.common.analyse.cat.CatAnalyser;
import com.meituan.android.paybase.utils.ParamsBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 代码中常见的统计上报工具
 *
 */
public class StatisReporter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void reportException(Throwable error) {
        if (PatchProxy.isSupport(new Object[]{error}, null, changeQuickRedirect, 1548435)) {
            PatchProxy.accessDispatch(new Object[]{error}, null, changeQuickRedirect, 1548435);
            return;
        }
        // error must not be null, since getClass and getMessage are called on it without a check;
        // the message itself may be null.
        CatAnalyser.reportEvent(ExceptionTags.COMMON_EXCEPTION,
                ParamsBuilder.newBuilder()
                        .add("type", error.getClass())
                        .add("message", error.getMessage())
                        .build(), null, null);
    }

    public static void reportScheme(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, null, changeQuickRedirect, 31853)) {
            PatchProxy.accessDispatch(new Object[]{intent}, null, changeQuickRedirect, 31853);
            return;
        }
        // A null intent returns before any event is built, so nothing is reported.
        if (intent == null) {
            return;
        }
        SchemeUri schemeUri = SchemeUri.of(intent.getData());
        // getParamOrDefault is given "empty" as the default for callback_url and cashier_type,
        // while scheme, host and path go in as SchemeUri returns them.
        CatAnalyser.reportEvent("业务方URL内容",
                MapBuilder.create()
                        .put("scheme", schemeUri.getScheme())
                        .put("host", schemeUri.getHost())
                        .put("path", schemeUri.getPath())
                        .put("callback_url", schemeUri.getParamOrDefault("callback_url", "empty"))
                        .put("cashier_type", schemeUri.getParamOrDefault("cashier_type", "empty"))
                        .getMap(), null, null);
    }
}
