/*
 * Supplies a container's identity. getId asks Md5Utils for a short id on each call, and getName
 * returns the fixed literal "container".
 */
package com.meituan.android.neohybrid.framework.container;

import com.meituan.android.neohybrid.protocol.container.ContainerInfo;
import com.meituan.android.neohybrid.protocol.utils.Md5Utils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ContainerIdentity implements ContainerInfo {
    @Override
    public String getId() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 6552203)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 6552203);
        }
        // Nothing is cached here, so each call goes back to Md5Utils; a caller needing one stable
        // id should keep the value it first receives.
        return Md5Utils.generateShortId();
    }

    @Override
    public String getName() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 15476046)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 15476046);
        }
        return "container";
    }

    public static ChangeQuickRedirect changeQuickRedirect;

}
