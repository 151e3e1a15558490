/*
 * Mutable holder for one group's id, its member id list, optional member objects and a short of
 * permit flags, which callers read and write through the public fields or the accessors. The
 * three-argument constructor and setGroupId first ask PatchProxy whether a redirect is installed
 * for them. If one is, they hand their arguments to accessDispatch and skip their own assignments.
 * The other accessors only return or assign fields.
 */
package com.sankuai.xm.imui.controller.group.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class GroupInfoBean {
    /**
     * changeQuickRedirect
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Neither constructor fills this, so it stays null until setMembers is called.
     */
    public List<GroupMember> members;

    public long groupId;

    /**
     * Held by reference, not copied, so later changes to the caller's list show through this
     * field.
     */
    public List<Long> memberIds;

    public short permitFlags;

    public GroupInfoBean() {

    }

    public GroupInfoBean(long groupId, List<Long> memberIds, short permitFlags) {
        // Arguments are boxed in parameter order so that a redirect receives the same values the
        // constructor would store.
        Object object[] = {new Long(groupId), memberIds, new Short(permitFlags)};
        ChangeQuickRedirect chainRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(object, this, chainRedirect, 10576259)) {
            PatchProxy.accessDispatch(object, this, chainRedirect, 10576259);
            return;
        }
        this.groupId = groupId;
        this.memberIds = memberIds;
        this.permitFlags = permitFlags;
    }

    public List<GroupMember> getMembers() {
        return members;
    }

    public void setMembers(List<GroupMember> members) {
        this.members = members;
    }

    public short getPermitFlags() {
        return permitFlags;
    }

    public void setPermitFlags(short permitFlags) {
        this.permitFlags = permitFlags;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        Object object[] = {new Long(groupId)};
        ChangeQuickRedirect chainRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(object, this, chainRedirect, 8911725)) {
            PatchProxy.accessDispatch(object, this, chainRedirect, 8911725);
            return;
        }
        this.groupId = groupId;
    }

    public List<Long> getMemberIds() {
        return memberIds;
    }

    public void setMemberIds(List<Long> memberIds) {
        this.memberIds = memberIds;
    }
}
