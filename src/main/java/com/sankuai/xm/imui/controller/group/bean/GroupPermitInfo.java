/*
 * Carries a group id, a short permit level and a list of GroupPermit entries, all supplied at
 * construction. The constructor takes groupId, permitLevel and permits in that order, which
 * differs from the order the fields are declared in. Only the constructor and setGroupId route
 * through PatchProxy. When a call is dispatched there, it returns before assigning, so the fields
 * keep their defaults.
 */
package com.sankuai.xm.imui.controller.group.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class GroupPermitInfo {
    /**
     * changeQuickRedirect
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Kept by reference from the constructor or setPermits, with no copy or null check.
     */
    public List<GroupPermit> permits;

    public long groupId;

    public short permitLevel;

    public GroupPermitInfo(long groupId, short permitLevel, List<GroupPermit> permits) {
        Object object[] = {new Long(groupId), new Short(permitLevel), permits};
        ChangeQuickRedirect chainRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(object, this, chainRedirect, 5271358)) {
            PatchProxy.accessDispatch(object, this, chainRedirect, 5271358);
            return;
        }
        this.groupId = groupId;
        this.permits = permits;
        this.permitLevel = permitLevel;
    }

    public short getPermitLevel() {
        return permitLevel;
    }

    public void setPermitLevel(short permitLevel) {
        this.permitLevel = permitLevel;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        Object object[] = {new Long(groupId)};
        ChangeQuickRedirect chainRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(object, this, chainRedirect, 10000078)) {
            PatchProxy.accessDispatch(object, this, chainRedirect, 10000078);
            return;
        }
        this.groupId = groupId;
    }

    public List<GroupPermit> getPermits() {
        return permits;
    }

    public void setPermits(List<GroupPermit> permits) {
        this.permits = permits;
    }
}
