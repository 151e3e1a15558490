/*
 * Gson-mapped holder of a single "targetUri" string, left null when the key is absent.
 */
package com.meituan.android.qcsc.business.model.config;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

@Keep
public class PageDowngrade {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName(value = "targetUri")
    public String targetUri;

}
