package com.sankuai.xm.imui.controller.group;

import com.sankuai.xm.im.ChangeDestinationPresenterImpl;
import com.sankuai.xm.im.session.Session;
import com.sankuai.xm.imui.controller.group.bean.GroupMember;

import java.util.ArrayList;

/**
 * Members of the chat groups. They come from the server, which this build cannot reach, so a
 * query answers an empty list.
 */
public class GroupMemberController {

    private static final GroupMemberController INSTANCE = new GroupMemberController();

    public static GroupMemberController getInstance() {
        return INSTANCE;
    }

    public void queryGroupMembers(Session session, boolean fromServer, ChangeDestinationPresenterImpl callback) {
        if (callback != null) {
            callback.onGroupMembersLoaded(new ArrayList<GroupMember>());
        }
    }
}
