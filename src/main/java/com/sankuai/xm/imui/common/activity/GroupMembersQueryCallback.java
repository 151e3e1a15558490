/*
 * Receives the group members queried by SelectAtMemberActivity and shows them. It builds a new
 * MemberAdapter, whose constructor puts the everyone row first, then appends each non-null member
 * except the current user to the activity's members list. Only after that does it install the
 * adapter on the list view. A null result still installs the adapter, showing just the everyone
 * row.
 */
package com.sankuai.xm.imui.common.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.im.ChangeDestinationPresenterImpl;
import com.sankuai.xm.imui.controller.group.bean.GroupMember;

import java.util.Iterator;
import java.util.List;

public final class GroupMembersQueryCallback extends ChangeDestinationPresenterImpl {
	public static ChangeQuickRedirect changeQuickRedirect;
	public final SelectAtMemberActivity activity;

	public GroupMembersQueryCallback(SelectAtMemberActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onGroupMembersLoaded(Object result) {
		List groupMembers = (List) result;
		if (PatchProxy.isSupport(new Object[]{groupMembers}, this, changeQuickRedirect, false, "ece91400ea53ab12cc9b0eeab4fc51bc", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{groupMembers}, this, changeQuickRedirect, false, "ece91400ea53ab12cc9b0eeab4fc51bc", new Class[]{List.class}, Void.TYPE);
		} else {
			// Created before the loop because its constructor appends the everyone row, which must
			// land at index 0 ahead of the real members.
			SelectAtMemberActivity.MemberAdapter adapter = activity.new MemberAdapter();
			if (groupMembers != null) {
				Iterator iterator = groupMembers.iterator();

				while (iterator.hasNext()) {
					GroupMember member = (GroupMember) iterator.next();
					// 排除当前用户自己
					if (member != null && member.getUid() != SelectAtMemberActivity.getUserId(activity)) {
						SelectAtMemberActivity.getMembers(activity).add(member);
					}
				}
			}

			// Set once, after all members are appended, so the list draws the complete list in one
			// pass.
			SelectAtMemberActivity.getListView(activity).setAdapter(adapter);
		}
	}
}
