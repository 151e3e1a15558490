/*
 * Routes passport exception reports to several sinks. init registers a sniffer account once, and
 * its user id is read from UserCenter each time it is asked for. reportError puts module, type and
 * description into a map for a babel log, passes the same arguments to the Skyeye monitor, and
 * writes a debug line. It never checks initialized, so reports can go out before init runs.
 */
package com.meituan.passport.exception.monitor;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.android.common.sniffer.SnifferReporter;
import com.meituan.android.common.sniffer.SnifferAccount;
import com.meituan.passport.RecommendHelper;
import com.meituan.passport.UserCenter;
import com.meituan.passport.standard.utils.RaptorReporter;
import com.meituan.passport.utils.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class SkyeyeReporter {

    /**
     * Set once the account is registered, so later init calls do nothing; stays false while only
     * null contexts have been passed.
     */
    public static boolean initialized;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void init(final Context context) {

        // When PatchProxy reports support for this call, the call is handed to it and the rest of
        // the method is skipped; reportError does the same.
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 7361224)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 7361224);
            return;
        }

        if (!initialized && context != null) {
            SnifferReporter.setAccount(context, new SnifferAccount() {

                @Override
                public String a() {
                    return "";
                }

                @Override
                public String b() {
                    return "";
                }

                @NonNull
                @Override
                public String getUserId() {
                    // Evaluated on every call to getUserId(), so it reflects the current user rather than
                    // the one at init.
                    return String.valueOf(UserCenter.getInstance(context).getUserId());
                }
            });
            initialized = true;
        }
    }

    public static void reportError(String biz, String module, String type, String describe, Map map) {
        if (PatchProxy.isSupport(new Object[]{biz, module, type, describe, map}, null, changeQuickRedirect, 5203234)) {
            PatchProxy.accessDispatch(new Object[]{biz, module, type, describe, map}, null, changeQuickRedirect, 5203234);
            return;
        }

        //babel日志快速异常信息
        Map<String, Object> b = new HashMap<>();
        b.put("module", module);
        b.put("category", type);
        b.put("describe", describe);
        // Changes the caller's map in place, so the added flag also reaches the Skyeye report
        // below; with a null map the flag is dropped.
        if (RecommendHelper.getInstance().isRecommendLogin() && map != null) {
            map.put("is_recommend_login", 1);
        }

        b.put("extra", map);
        RaptorReporter.sendBabelLog("biz_passport_exception_info", b, 1.0, new HashMap<String, Object>(0), true);

        com.sankuai.meituan.skyeye.library.core.SkyeyeManager.getMonitor().reportError(biz, module, type, describe, map);
        // Guards only the log text; a null map is still passed unchanged to the babel log and
        // Skyeye calls above.
        String eStr = map != null ? map.toString() : "null";
        LogUtils.d("SkyeyeCenter.reportError", "module = " + module + ",type = " + type, "extra = " + eStr);
    }

}
