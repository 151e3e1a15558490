/*
 * Request type for the unbindWXAccount API, holding only a public token string.
 */
package com.meituan.msi.api.wxauthinfo;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class UnbindWxAccountParam {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String token;
}
