/*
 * Holds a group id with two id lists, one for members and one for owners, which the only
 * constructor sets together; there is no no-argument form. The constructor and setGroupId defer to
 * PatchProxy.accessDispatch when PatchProxy.isSupport reports a redirect, and then leave the
 * fields untouched. The list accessors only read or replace the stored references.
 */
package com.sankuai.xm.imui.controller.group.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class GroupMemberIds {
    /**
     * changeQuickRedirect
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public long groupId;

    public List<Long> memberIds;

    public List<Long> ownerIds;

    /**
     * The parameter membersList is stored in memberIds. Both lists are kept by reference and are
     * not checked for null.
     */
    public GroupMemberIds(long groupId, List<Long> membersList, List<Long> ownerIds) {
        Object object[] = {new Long(groupId), membersList, ownerIds};
        ChangeQuickRedirect chainRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(object, this, chainRedirect, 6946464)) {
            PatchProxy.accessDispatch(object, this, chainRedirect, 6946464);
            return;
        }
        this.groupId = groupId;
        this.memberIds = membersList;
        this.ownerIds = ownerIds;
    }

    public List<Long> getOwnerIds() {
        return ownerIds;
    }

    public void setOwnerIds(List<Long> ownerIds) {
        this.ownerIds = ownerIds;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        Object object[] = {new Long(groupId)};
        ChangeQuickRedirect chainRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(object, this, chainRedirect, 1518220)) {
            PatchProxy.accessDispatch(object, this, chainRedirect, 1518220);
            return;
        }
        this.groupId = groupId;
    }

    public List<Long> getMemberIds() {
        return memberIds;
    }

    public void setMemberIds(List<Long> membersList) {
        this.memberIds = membersList;
    }
}
