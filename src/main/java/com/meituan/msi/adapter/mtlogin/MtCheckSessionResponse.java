/*
 * Result of a session check; isLogin is true only when the user center reports a logged-in user.
 */
package com.meituan.msi.adapter.mtlogin;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class MtCheckSessionResponse {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean isLogin;
}
