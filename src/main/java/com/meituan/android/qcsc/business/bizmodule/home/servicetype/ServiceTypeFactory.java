/*
 * Returns the home-page service type record. A registered Robust redirect may supply the result
 * first; otherwise the shared ServiceTypeInfoImpl singleton is returned.
 */
package com.meituan.android.qcsc.business.bizmodule.home.servicetype;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ServiceTypeFactory {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int TYPE_DEFAULT = 0;

    public static ServiceTypeInfo getServiceType(int type) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, null, changeQuickRedirect, 6742545)) {
            return (ServiceTypeInfo) PatchProxy.accessDispatch(new Object[]{new Integer(type)}, null, changeQuickRedirect, 6742545);
        } else {
            // Without a redirect, every call gets the same instance, so all callers read and
            // change one shared record.
            return ServiceTypeInfoImpl.getInstance();
        }
    }
}
