package com.sankuai.xm.imui.controller.group.bean;

/**
 * A member of a chat group: the group, the member's uid (-1 stands for everyone) and role.
 */
public class GroupMember {
    public long groupId;
    public long uid;
    public String role;

    public GroupMember(long groupId, long uid, String role) {
        this.groupId = groupId;
        this.uid = uid;
        this.role = role;
    }

    public long getUid() {
        return uid;
    }
}
