/*
 * Receives the result of a card lookup started by VCardMessageFragment.getView and writes the
 * returned name and avatar URL into the card row it was created for.
 */
package com.sankuai.xm.ui.messagefragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.chatkit.msg.view.ChatVCardMsgView;
import com.sankuai.xm.im.ChangeDestinationPresenterImpl;
import com.sankuai.xm.ui.entity.VCardInfo;

public final class VCardDataListener extends ChangeDestinationPresenterImpl {
	public static ChangeQuickRedirect changeQuickRedirect;
	public final VCardMessageFragment fragment;
	public final ChatVCardMsgView view;

	public VCardDataListener(VCardMessageFragment fragment, ChatVCardMsgView view) {
		this.fragment = fragment;
		this.view = view;
	}

	@Override
	public final void onDataReceived(Object paramObject) {
		// The cast runs before the patch check, so an argument that is not a VCardInfo throws
		// ClassCastException even when a patch is installed.
		VCardInfo userInfo = (VCardInfo)paramObject;
		if (PatchProxy.isSupport(new Object[] { userInfo }, this, changeQuickRedirect, false, "44fc3621b5f5346b3036e73f198fd2a4", 4611686018427387904L, new Class[]{VCardInfo.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { userInfo }, this, changeQuickRedirect, false, "44fc3621b5f5346b3036e73f198fd2a4", new Class[] {VCardInfo.class}, Void.TYPE);
			return;
		}
		// A null result leaves the row unchanged; the third setCardInfo argument is always null
		// here.
		if (userInfo != null) {
			this.view.setCardInfo(userInfo.name, userInfo.avatarUrl, null);
		}
	}
}
