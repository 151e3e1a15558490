package com.meituan.qcs.android.location.client.report;

import com.google.gson.Gson;

/**
 * Shared helpers of the location client's reports.
 */
public class CallerVerifier {

    private static final Gson GSON = new Gson();

    /** The Gson that turns report maps into JSON. */
    public static Gson getGson() {
        return GSON;
    }
}
