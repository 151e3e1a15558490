package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.passport.exception.ApiException;
import com.sankuai.meituan.skyeye.library.core.SkyeyeManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Skyeye reports of the sign-in pages.
 */
public class SkyeyeMonitor {

    public static final String BIZ = "biz_passport";
    public static final String MODULE_PAGE_INFO = "login_page_info";
    public static final String MODULE_IDENTIFY = "identify_verification";

    /**
     * A sign-in page shown, with the page id it was asked for ("cate_page") and where it was asked
     * from ("type": "H5" or "Native").
     */
    public static void reportPageInfo(String cid, String type) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("cate_page", cid);
        extra.put("type", type);
        SkyeyeManager.getMonitor().reportNormal(BIZ, MODULE_PAGE_INFO, MODULE_PAGE_INFO + "_show", extra);
    }

    /**
     * The account identity check succeeded, with the extra values given (may be null).
     */
    public static void reportSuccess(Map<String, Object> extra) {
        SkyeyeManager.getMonitor().reportNormal(BIZ, MODULE_IDENTIFY, MODULE_IDENTIFY + "_success",
                extra == null ? new HashMap<>() : extra);
    }

    /**
     * The account identity check failed with the server's error (null without one).
     */
    public static void reportFailure(ApiException error) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("code", error == null ? -999 : error.code);
        SkyeyeManager.getMonitor().reportError(BIZ, MODULE_IDENTIFY, MODULE_IDENTIFY + "_failure",
                error == null ? null : error.getMessage(), extra);
    }
}
