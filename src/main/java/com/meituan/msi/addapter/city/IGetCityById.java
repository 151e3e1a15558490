/*
 * Declares the getCityById API with its request and response types, plus error codes 10001 and
 * 10005, named for a bad city parameter and a city not found.
 */
package com.meituan.msi.addapter.city;

import android.support.annotation.NonNull;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.context.MsiContext;

public interface IGetCityById extends IMsiApi {
    int errorCodeCityParam = 10001;
    int errorCodeCityNotFound = 10005;

    @MsiApiMethod(name = "getCityById", request = GetCityByIdParam.class, response = GetCityByIdResponse.class, isExtendable = true)
    void getCityById(@NonNull GetCityByIdParam param, @NonNull MsiContext context);
}
