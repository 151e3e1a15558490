/*
 * Jumps the message list up to the first unread message. If enough rows are loaded above the
 * current position, it only scrolls. Otherwise it lowers the fragment's unread count and queries
 * older messages, passing the result to UnreadMessagesCallback.
 */
package com.sankuai.xm.ui.session;

import android.view.View;
import android.widget.ListView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class UnreadJumpClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect quickRedirect;
    public final SessionFragment fragment;

    public UnreadJumpClickListener(SessionFragment sessionFragment) {
        this.fragment = sessionFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, quickRedirect, false, "916fe66eaffcda16871ce1a2a021b89b", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, quickRedirect, false, "916fe66eaffcda16871ce1a2a021b89b", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // One is subtracted before counting back. With first visible position 21 and 5 unread, 20
        // - 5 = 15 is not negative, so position 16 is selected.
        int firstVisiblePosition = ((ListView) this.fragment.messageListView.findViewById(android.R.id.list)).getFirstVisiblePosition() - 1;
        if (firstVisiblePosition - SessionFragment.getUnreadCount(this.fragment) >= 0) {
            this.fragment.messageListView.setSelection((firstVisiblePosition - SessionFragment.getUnreadCount(this.fragment)) + 1);
            SessionFragment.updateUnreadNotify(this.fragment);
            return;
        }
        // When too few rows are loaded, the unread count drops by firstVisibleIndex. For example,
        // 30 unread with firstVisibleIndex 8 leaves 22. That becomes the count requested after
        // firstVisibleIndex is reset to 0.
        SessionFragment.setUnreadCount(this.fragment, SessionFragment.getUnreadCount(this.fragment) - this.fragment.firstVisibleIndex);
        this.fragment.firstVisibleIndex = 0;
        SessionFragment.queryMessagesWithCallback(this.fragment, SessionFragment.getFirstMessageSts(this.fragment), SessionFragment.getUnreadCount(this.fragment), new UnreadMessagesCallback(this));
    }
}
