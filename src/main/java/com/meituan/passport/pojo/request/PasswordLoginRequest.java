/*
 * Fills the parameter map for a password login from the inherited mobile and password fields.
 */
package com.meituan.passport.pojo.request;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class PasswordLoginRequest extends BaseRequest {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void fillParams(Map<String, Object> parameter) {
        if (PatchProxy.isSupport(new Object[]{parameter}, this, changeQuickRedirect, 5899390)) {
            PatchProxy.accessDispatch(new Object[]{parameter}, this, changeQuickRedirect, 5899390);
        } else {
            // Reads the number field of the mobile value, so mobile and its value must both be set
            // before this runs.
            putParam(parameter, "mobile", mobile.getValue().number);
            putParam(parameter, "password", password.getValue());
        }
    }
}
