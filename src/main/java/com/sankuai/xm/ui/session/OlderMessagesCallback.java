/*
 * Receives a page of older messages and reaches the fragment through the refresh listener that
 * started the query. A non-empty page is merged into the fragment and then shown after 100 ms by
 * OlderMessagesShownTask. A page shorter than 30 triggers a follow-up query for the rest. An empty
 * page re-queries from the first message timestamp, but only while the refresh header is still
 * showing.
 */
package com.sankuai.xm.ui.session;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.im.IMCallback;
import com.sankuai.xm.imui.common.view.pulltorefresh.PullToRefreshListView;

import java.util.List;

public final class OlderMessagesCallback extends IMCallback {
    public static ChangeQuickRedirect quickRedirect;
    public final OlderMessagesRefreshListener refreshListener;

    public OlderMessagesCallback(OlderMessagesRefreshListener olderMessagesRefreshListener) {
        this.refreshListener = olderMessagesRefreshListener;
    }

    @Override // com.sankuai.xm.im.IMCallback
    public final void onResult(Object obj) {
        List list = (List) obj;
        if (PatchProxy.isSupport(new Object[]{list}, this, quickRedirect, false, "7ae041b4fed515e6172ce282f67c884c", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, quickRedirect, false, "7ae041b4fed515e6172ce282f67c884c", new Class[]{List.class}, Void.TYPE);
        } else if (list == null || list.size() <= 0) {
            PullToRefreshListView pullToRefreshListView = this.refreshListener.fragment.messageListView;
            // The header check uses PullToRefreshListView's own patch hook when one is installed;
            // otherwise it asks whether the header layout is shown.
            if (PatchProxy.isSupport(new Object[0], pullToRefreshListView, PullToRefreshListView.quickRedirect, false, "60ee57b7d1abcaf4096acb24effe8e27", 4611686018427387904L, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], pullToRefreshListView, PullToRefreshListView.quickRedirect, false, "60ee57b7d1abcaf4096acb24effe8e27", new Class[0], Boolean.TYPE)).booleanValue() : pullToRefreshListView.getHeaderLayout().isShown()) {
                SessionFragment.queryMessages(this.refreshListener.fragment, SessionFragment.getFirstMessageSts(this.refreshListener.fragment), 30);
            }
        } else {
            this.refreshListener.fragment.mergeMessages(list);
            // The task keeps the returned list so it can offset the scroll position and visible
            // indices by its size.
            this.refreshListener.fragment.messageListView.postDelayed(new OlderMessagesShownTask(this, list), 100L);
            // Pages are topped up to 30. If 12 messages arrive, a second query from the smallest
            // loaded msg id asks for 30 - 12 = 18 more.
            if (list.size() < 30) {
                SessionFragment.queryMessages(this.refreshListener.fragment, SessionFragment.findMinMsgId(this.refreshListener.fragment), 30 - list.size());
            }
        }
    }
}
