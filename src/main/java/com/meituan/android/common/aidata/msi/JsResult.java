/*
 * Success response of executeJSBundle, holding the result converted by convertToJsValue.
 */
package com.meituan.android.common.aidata.msi;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class JsResult {
    public Object jsResult;
}
