/*
 * Handles the unread-jump query result. It merges the fetched messages into the fragment, shifts
 * its visible indices, redraws the adapter, selects position 1 and refreshes the unread notice.
 */
package com.sankuai.xm.ui.session;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.im.IMCallback;

import java.util.List;

public final class UnreadMessagesCallback extends IMCallback {
    public static ChangeQuickRedirect quickRedirect;
    public final UnreadJumpClickListener clickListener;

    public UnreadMessagesCallback(UnreadJumpClickListener unreadJumpClickListener) {
        this.clickListener = unreadJumpClickListener;
    }

    @Override // com.sankuai.xm.im.IMCallback
    public final void onResult(Object obj) {
        int i;
        List list = (List) obj;
        if (PatchProxy.isSupport(new Object[]{list}, this, quickRedirect, false, "4d1fd91250f88a6b264572a9541582c3", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, quickRedirect, false, "4d1fd91250f88a6b264572a9541582c3", new Class[]{List.class}, Void.TYPE);
            return;
        }
        // A null or empty result leaves the fragment untouched.
        if (list == null) {
            i = 0;
        } else {
            i = list.size();
        }
        if (i > 0) {
            this.clickListener.fragment.mergeMessages(list);
            // Both indices move by the number fetched, so 22 messages turn firstVisibleIndex 0
            // into 22.
            this.clickListener.fragment.firstVisibleIndex += i;
            this.clickListener.fragment.lastVisibleIndex += i;
            SessionFragment.getMessageAdapter(this.clickListener.fragment).notifyDataSetChanged();
            this.clickListener.fragment.messageListView.setSelection(1);
            // The unread count is then added on top. With 22 unread, firstVisibleIndex goes from
            // 22 to 44 before the notice is refreshed.
            this.clickListener.fragment.firstVisibleIndex += SessionFragment.getUnreadCount(this.clickListener.fragment);
            SessionFragment.updateUnreadNotify(this.clickListener.fragment);
        }
    }
}
