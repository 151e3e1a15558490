/*
 * Logout request parameter. IMtLogin.logout compares eventFrom with "user" to choose the positive
 * logout; any other value takes the passive user center logout.
 */
package com.meituan.msi.adapter.mtlogin;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@MsiSupport
public class MtLogoutParam {
    public String eventFrom;

    public static ChangeQuickRedirect changeQuickRedirect;

    public MtLogoutParam() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5352493)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5352493);
            return;
        }
        // Defaults to "passive", so a request that omits eventFrom takes the non-user logout
        // branch.
        this.eventFrom = "passive";
    }
}
