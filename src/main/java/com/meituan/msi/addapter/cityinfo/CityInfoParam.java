/*
 * Request body for the selected-city calls, holding only the privacy parameter.
 */
package com.meituan.msi.addapter.cityinfo;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.api.common.MtPrivacyParam;

@MsiSupport
public class CityInfoParam {
    // 隐私保护相关
    public MtPrivacyParam _mt;
}
