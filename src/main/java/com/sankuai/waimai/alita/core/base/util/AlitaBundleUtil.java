package com.sankuai.waimai.alita.core.base.util;

import android.text.TextUtils;

/**
 * bundle 名的工具
 */
public class AlitaBundleUtil {

    /**
     * bundle 名形如 "biz_scene"（或 "biz-scene"），业务名是第一个分隔符前的部分；
     * 没有分隔符时整个名字即业务名，空名字返回 defaultValue
     */
    public static String getBizName(String bundleName, String defaultValue) {
        if (TextUtils.isEmpty(bundleName)) {
            return defaultValue;
        }
        int index = bundleName.indexOf('_');
        if (index < 0) {
            index = bundleName.indexOf('-');
        }
        return index > 0 ? bundleName.substring(0, index) : bundleName;
    }
}
