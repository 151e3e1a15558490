/*
 * Ends the pull-to-refresh state on the fragment's message list without loading anything. The
 * refresh listener posts it 500 ms later when the fragment reports no more messages, so the pull
 * header closes after a short pause.
 */
package com.sankuai.xm.ui.session;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class SessionFragment$22$2 implements Runnable {
    public static ChangeQuickRedirect quickRedirect;
    public final SessionFragment$22 refreshListener;

    public SessionFragment$22$2(SessionFragment$22 sessionFragment$22) {
        this.refreshListener = sessionFragment$22;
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
