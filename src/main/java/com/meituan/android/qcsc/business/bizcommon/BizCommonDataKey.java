/*
 * Defines the string keys for the shared common-data cache: one group name and, within that group,
 * the entries for the current city, the departure point and the destination.
 */
package com.meituan.android.qcsc.business.bizcommon;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

@Keep
public class BizCommonDataKey {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 全体常量
     */
    public static final String QCS_BIZ_COMMON = "qcs_biz_common";
    /**
     * 城市
     */
    public static final String QCS_BIZ_COMMON_KEY_CITY = "qcs_biz_common_key_city";
    /**
     * 出发点
     */
    public static final String QCS_BIZ_COMMON_KEY_DEPARTURE = "qcs_biz_common_key_departure";
    /**
     * 目的地
     */
    public static final String QCS_BIZ_COMMON_KEY_DESTINATION = "qcs_biz_common_key_destination";

}
