package com.meituan.android.qcsc.business.util;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.meituan.android.qcsc.basesdk.reporter.LxReporter;
import com.meituan.passport.UserCenter;

import java.util.HashMap;
import java.util.Map;

/**
 * User-facing helpers: the protected-number service page and the user status report.
 */
public class UserUtils {

    public static final String PROTECT_SERVICE_PAGE = "exampleapp://app.example/cab/protectnumber";
    public static final String PROTECT_SERVICE_WEB = "https://m.review.example/cab/protectnumber";

    /**
     * Opens the protected-number service page of the order in the app; when no screen of the app
     * handles it, opens the same page on the web.
     */
    public static void openPageOrFallback(Activity activity, String orderId, int sceneType) {
        if (activity == null) {
            return;
        }
        Uri page = Uri.parse(PROTECT_SERVICE_PAGE).buildUpon()
                .appendQueryParameter("orderId", orderId)
                .appendQueryParameter("sceneType", String.valueOf(sceneType))
                .build();
        if (IntentUtils.canResolve(activity, page)) {
            IntentUtils.openUri(activity, page);
            return;
        }
        Uri web = Uri.parse(PROTECT_SERVICE_WEB).buildUpon()
                .appendQueryParameter("orderId", orderId)
                .appendQueryParameter("sceneType", String.valueOf(sceneType))
                .build();
        IntentUtils.jumpToWeb(activity, web.toString());
    }

    /**
     * Reports whether the user is signed in.
     */
    public static void reportUserStatus(Context context) {
        if (context == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("login", UserCenter.getInstance(context).isLogin() ? 1 : 0);
        LxReporter.trackClickWithPageId("c_qcs_user", "b_qcs_user_status", params);
    }
}
