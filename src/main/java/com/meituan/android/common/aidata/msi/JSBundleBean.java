/*
 * Request for executeJSBundle: a required bundle ID and parameters of any type, where a Map is
 * turned into a JSONObject before execution.
 */
package com.meituan.android.common.aidata.msi;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class JSBundleBean {
    @MsiParamChecker(required = true)
    public String bundleID;

    public Object parameters;
}
