/*
 * Runs after older messages are merged. It ends the pull refresh, redraws the adapter and keeps
 * the reader's place by selecting the row just past the inserted messages.
 */
package com.sankuai.xm.ui.session;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public final class OlderMessagesShownTask implements Runnable {
    public static ChangeQuickRedirect quickRedirect;
    public final OlderMessagesCallback listener;
    public final List newMessages;

    public OlderMessagesShownTask(OlderMessagesCallback olderMessagesCallback, List list) {
        this.listener = olderMessagesCallback;
        this.newMessages = list;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "31085349cb6f74558a309e3474a6ab83", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "31085349cb6f74558a309e3474a6ab83", new Class[0], Void.TYPE);
            return;
        }
        this.listener.refreshListener.fragment.messageListView.onRefreshComplete();
        SessionFragment.getMessageAdapter(this.listener.refreshListener.fragment).notifyDataSetChanged();
        // With 40 messages loaded, 10 of them new, position 1 + 10 = 11 is selected. When the new
        // messages are all there is, position 10 is selected instead.
        this.listener.refreshListener.fragment.messageListView.setSelection(SessionFragment.getMessages(this.listener.refreshListener.fragment).size() > this.newMessages.size() ? 1 + this.newMessages.size() : this.newMessages.size());
        // Mode 1 is AbsListView.TRANSCRIPT_MODE_NORMAL: the list follows new rows only when
        // already scrolled to the bottom.
        this.listener.refreshListener.fragment.messageListView.setTranscriptMode(1);
        // Both visible indices shift by the number of new rows. For example, 3 and 8 become 13 and
        // 18 after 10 rows.
        this.listener.refreshListener.fragment.firstVisibleIndex += this.newMessages.size();
        this.listener.refreshListener.fragment.lastVisibleIndex = this.newMessages.size() + this.listener.refreshListener.fragment.lastVisibleIndex;
        SessionFragment.updateUnreadNotify(this.listener.refreshListener.fragment);
    }
}
