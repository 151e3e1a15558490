/*
 * Request body for getCityInfo, adding the noCache flag to the privacy parameter.
 */
package com.meituan.msi.addapter.cityinfo;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class CityInfoParams extends CityInfoParam {
    /**
     * 是否忽略缓存数据，默认 false
     */
    public boolean noCache;
}
