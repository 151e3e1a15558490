/*
 * Response type for the unbindWXAccount API; it declares no instance fields, so it carries no
 * data.
 */
package com.meituan.msi.api.wxauthinfo;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class UnbindWxAccountResponse {
    public static ChangeQuickRedirect changeQuickRedirect;
}
