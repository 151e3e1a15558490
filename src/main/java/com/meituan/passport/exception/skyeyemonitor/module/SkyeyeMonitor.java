package com.meituan.passport.exception.skyeyemonitor.module;

import com.sankuai.meituan.skyeye.library.core.SkyeyeManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Skyeye reports of the sign-in pages.
 */
public class SkyeyeMonitor {

    public static final String BIZ = "biz_passport";
    public static final String MODULE_PAGE_INFO = "login_page_info";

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
}
