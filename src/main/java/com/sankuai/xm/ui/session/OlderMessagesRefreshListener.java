/*
 * Pull-to-refresh listener that starts loading older history. When the fragment reports more
 * messages, it queries from the first message timestamp with count 0 and passes the result to
 * OlderMessagesCallback. Otherwise it only closes the refresh header after 500 ms through
 * RefreshCompleteTask.
 */
package com.sankuai.xm.ui.session;

import android.widget.ListView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.imui.common.view.pulltorefresh.PullToRefreshBase;

public final class OlderMessagesRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    public static ChangeQuickRedirect quickRedirect;
    public final SessionFragment fragment;

    public OlderMessagesRefreshListener(SessionFragment sessionFragment) {
        this.fragment = sessionFragment;
    }

    @Override // com.sankuai.xm.imui.common.view.pulltorefresh.PullToRefreshBase.OnRefreshListener
    public final void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        if (PatchProxy.isSupport(new Object[]{pullToRefreshBase}, this, quickRedirect, false, "ab059efe51d143d70b720c3acf393471", 4611686018427387904L, new Class[]{PullToRefreshBase.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pullToRefreshBase}, this, quickRedirect, false, "ab059efe51d143d70b720c3acf393471", new Class[]{PullToRefreshBase.class}, Void.TYPE);
        } else if (SessionFragment.hasMoreMessages(this.fragment)) {
            SessionFragment.queryMessagesWithCallback(this.fragment, SessionFragment.getFirstMessageSts(this.fragment), 0, new OlderMessagesCallback(this));
        } else {
            // No query callback runs on this path, so this delayed task is what ends the refresh.
            this.fragment.messageListView.postDelayed(new RefreshCompleteTask(this), 500L);
        }
    }
}
