/*
 * Result a preload provider hands back through PreloadCallback, passed unchanged to the bridge
 * callback.
 */
package com.meituan.msi.api.preload;

import com.google.gson.JsonObject;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class PreloadBizResp {
    public static ChangeQuickRedirect changeQuickRedirect;

    //预加载返回的具体内容
    public JsonObject preloadResp;

}
