/*
 * Holds experiment settings that Gson reads from the abTestMap key, as string keys mapped to
 * string values.
 */
package com.meituan.android.qcsc.business.model.config;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.Map;

@Keep
public class ABTestConfig {

    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("abTestMap")
    public Map<String, String> abTestConfig;
}
