package com.meituan.android.common.analyse.mtanalyse.base;

import com.google.gson.Gson;

import java.util.Map;

/**
 * How the uploader writes a report's values: as JSON text.
 */
public class AnalyseConfig {

    public final Gson gson = new Gson();

    public String serialize(Map<String, Object> params) {
        return gson.toJson(params);
    }
}
