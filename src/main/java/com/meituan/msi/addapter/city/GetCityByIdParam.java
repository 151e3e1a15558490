/*
 * Request body for getCityById; the checker marks cityId as required.
 */
package com.meituan.msi.addapter.city;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class GetCityByIdParam {
    @MsiParamChecker(required = true)
    public long cityId;
}
