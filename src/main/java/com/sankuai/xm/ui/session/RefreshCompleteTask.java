/*
 * Tells the message list its pull-to-refresh has finished, closing the header.
 * OlderMessagesRefreshListener posts it with a delay when there is no more history to load.
 */
package com.sankuai.xm.ui.session;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class RefreshCompleteTask implements Runnable {
    public static ChangeQuickRedirect quickRedirect;
    public final OlderMessagesRefreshListener refreshListener;

    public RefreshCompleteTask(OlderMessagesRefreshListener olderMessagesRefreshListener) {
        this.refreshListener = olderMessagesRefreshListener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "0fbb5b9bbafb5dea98e3f05b57c20b9d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "0fbb5b9bbafb5dea98e3f05b57c20b9d", new Class[0], Void.TYPE);
        } else {
            this.refreshListener.fragment.messageListView.onRefreshComplete();
        }
    }
}
