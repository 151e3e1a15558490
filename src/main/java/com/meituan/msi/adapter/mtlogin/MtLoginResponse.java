/*
 * Result of a login call; IMtLogin fills code with the logged-in user's token.
 */
package com.meituan.msi.adapter.mtlogin;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class MtLoginResponse {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String code;
}
