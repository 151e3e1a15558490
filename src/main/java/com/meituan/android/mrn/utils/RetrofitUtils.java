package com.meituan.android.mrn.utils;

import com.google.gson.Gson;
import com.sankuai.meituan.retrofit2.ConverterFactory;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit settings of the container's network calls.
 */
public class RetrofitUtils {

    /** The default converters: JSON through Gson. */
    public static ConverterFactory.ConverterFactoryBuilder createConverterFactory() {
        return () -> GsonConverterFactory.create(new Gson());
    }
}
