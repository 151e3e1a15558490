/*
 * Declares the group-management operations a caller can run on a chat group, identified by a
 * SessionId or a numeric gid. These cover member and permission queries, group creation, edits and
 * teardown, announcements, and listener registration. Nearly every operation returns void and
 * reports its outcome through a Callback typed to the expected result, so callers must handle the
 * answer in that callback rather than from a return value. Each listener type has an add (or set)
 * method and a matching remove method, both taking the same short key and listener type.
 */
package com.sankuai.xm.group;

import android.support.annotation.NonNull;

import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.im.vcard.db.VCard;
import com.sankuai.xm.imui.controller.group.AnnouncementListener;
import com.sankuai.xm.imui.controller.group.MemberListener;
import com.sankuai.xm.imui.controller.group.OwnerListener;
import com.sankuai.xm.imui.controller.group.PermitListener;
import com.sankuai.xm.imui.controller.group.RoleListener;
import com.sankuai.xm.imui.controller.group.bean.AnnouncementRequest;
import com.sankuai.xm.imui.controller.group.bean.AnnouncementResponse;
import com.sankuai.xm.imui.controller.group.bean.GroupAnnouncement;
import com.sankuai.xm.imui.controller.group.bean.GroupInfoBean;
import com.sankuai.xm.imui.controller.group.bean.GroupMember;
import com.sankuai.xm.imui.controller.group.bean.GroupMemberIds;
import com.sankuai.xm.imui.controller.group.bean.GroupPermit;
import com.sankuai.xm.imui.controller.group.bean.GroupPermitInfo;

import java.util.List;

public interface GroupService {

    /**
     * Narrows the member query to the given uids. The fromServer flag is passed alongside the
     * session, and the matching members arrive as a list in the callback.
     */
    void queryMembersByUids(SessionId sessionId, boolean fromServer, List<String> uids, Callback<List<GroupMember>> callback);

    void queryMembers(SessionId sessionId, boolean fromServer, Callback<List<GroupMember>> callback);

    void removeGroupMember(SessionId sessionId, long uid, Callback<Void> callback);

    void addGroupMembers(@NonNull GroupPermitInfo permitInfo, Callback<Void> callback);

    /**
     * A generic single-field update that takes the field name and its new value as strings.
     * setGroupName below is the dedicated form for the name.
     */
    void updateGroupField(SessionId sessionId, String field, String value, Callback<Void> callback);

    void setGroupName(SessionId sessionId, String name, Callback<Void> callback);

    /**
     * The isAdd flag selects whether the listed permit keys are granted to or revoked from uid.
     * The callback receives a Boolean outcome.
     */
    void setMemberPermits(SessionId sessionId, long uid, List<String> permits, boolean isAdd, Callback<Boolean> callback);

    void queryPermissions(SessionId sessionId, boolean fromServer, Callback<List<GroupPermit>> callback);

    void queryAnnouncement(SessionId sessionId, boolean fromServer, Callback<GroupAnnouncement> callback);

    void publishAnnouncement(SessionId sessionId, GroupAnnouncement groupAnnouncement, Callback<List<Long>> callback);

    /**
     * Takes no callback, so the caller gets no report of success or failure.
     */
    void readAnnouncement(SessionId sessionId, GroupAnnouncement groupAnnouncement);

    void queryGroupInfo(SessionId sessionId, Callback<Boolean> callback);

    void createGroup(@NonNull GroupInfoBean groupInfo, Callback<GroupMemberIds> callback);

    void modifyGroup(@NonNull GroupInfoBean groupInfo, Callback<GroupMemberIds> callback);

    /**
     * The short swi value is passed unchanged. exitGroup takes the same gid and swi pair.
     */
    void disbandGroup(long gid, short swi, Callback<Void> callback);

    void setOwnerListener(short source, OwnerListener callback);

    void removeOwnerListener(short source, OwnerListener callback);

    void addPermitListener(short source, PermitListener callback);

    void removePermitListener(short source, PermitListener callback);

    void addAnnouncementListener(short source, AnnouncementListener callback);

    void removeAnnouncementListener(short source, AnnouncementListener callback);

    void addMemberListener(short source, MemberListener callback);

    void removeMemberListener(short source, MemberListener callback);

    /**
     * Unlike the other listener pairs, these are keyed by a short named role rather than source.
     */
    void addRoleListener(short role, RoleListener callback);

    void removeRoleListener(short role, RoleListener callback);

    void updateMember(short op, GroupMember member, Callback<Void> callback);

    void updateVCard(short op, VCard vCard, Callback<Void> callback);

    void updateMemberRole(short op, long uid, long gid, Callback<Void> callback);

    void createGroupAnnouncement(@NonNull AnnouncementRequest groupAnnouncement, Callback<AnnouncementResponse> callback);

    void exitGroup(long gid, short swi, Callback<Void> callback);

}
