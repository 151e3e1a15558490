/*
 * Scroll listener on the message list with two jobs. Scroll-state changes pause the message
 * adapter while the list moves, tracked by the fragment's loadingOlder flag. When the list goes
 * idle, the adapter is resumed and the unread notice refreshed. Each scroll callback also collects
 * the ids of visible messages from other users and sends them as read receipts for the fragment's
 * session.
 */
package com.sankuai.xm.ui.session;

import android.view.View;
import android.widget.AbsListView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.chatkit.log.ChatKitLogger;
import com.sankuai.xm.chatkit.msg.view.BaseMsgView;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.ImMessage;

import java.util.ArrayList;
import java.util.List;

public final class ReadReceiptScrollListener implements AbsListView.OnScrollListener {
    public static ChangeQuickRedirect quickRedirect;
    public final SessionFragment fragment;
    /**
     * The user's own id. Rows whose item uid equals it get no read receipt.
     */
    public final long uid;

    public ReadReceiptScrollListener(SessionFragment sessionFragment, long j) {
        this.fragment = sessionFragment;
        this.uid = j;
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public final void onScrollStateChanged(AbsListView absListView, int i) {
        if (!PatchProxy.isSupport(new Object[]{absListView, new Integer(i)}, this, quickRedirect, false, "f91f06fda71ca6bc4de5dc52b039783c", 4611686018427387904L, new Class[]{AbsListView.class, Integer.TYPE}, Void.TYPE)) {
            // States follow AbsListView: 0 is SCROLL_STATE_IDLE, 1 SCROLL_STATE_TOUCH_SCROLL and 2
            // SCROLL_STATE_FLING.
            switch (i) {
                case 0:
                    // The adapter resumes only if a scroll paused it, so repeated idle events do
                    // nothing.
                    if (this.fragment.loadingOlder) {
                        this.fragment.loadingOlder = false;
                        SessionFragment.getMessageAdapter(this.fragment).resume();
                        SessionFragment.updateUnreadNotify(this.fragment);
                        return;
                    }
                    return;
                case 1:
                    // A touch scroll refreshes the unread notice, then leaves the switch to reach
                    // the pause step shared with a fling.
                    SessionFragment.updateUnreadNotify(this.fragment);
                    break;
                case 2:
                    break;
                default:
                    return;
            }
            // The flag makes the pause happen once, so a touch scroll followed by a fling does not
            // pause twice.
            if (!this.fragment.loadingOlder) {
                this.fragment.loadingOlder = true;
                SessionFragment.getMessageAdapter(this.fragment).pause();
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{absListView, new Integer(i)}, this, quickRedirect, false, "f91f06fda71ca6bc4de5dc52b039783c", new Class[]{AbsListView.class, Integer.TYPE}, Void.TYPE);
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public final void onScroll(AbsListView absListView, int i, int i2, int i3) {
        long j = this.uid;
        if (!PatchProxy.isSupport(new Object[]{absListView, new Integer(i), new Integer(i2), new Integer(i3)}, this, quickRedirect, false, "94c1c77664426ef29537ca9064175f59", 4611686018427387904L, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            AbsListView absListView2 = absListView;
            // No receipts are sent for a null or hidden list.
            if (absListView2 != null && absListView2.isShown()) {
                List arrayList = new ArrayList();
                int childCount = absListView2.getChildCount();
                for (int i4 = 0; i4 < childCount; i4++) {
                    View childAt = absListView2.getChildAt(i4);
                    if (childAt instanceof BaseMsgView) {
                        BaseMsgView baseMsgView = (BaseMsgView) childAt;
                        // A row counts only if its view holds item data with a positive type and a
                        // uid other than the own one. With own uid 7, a type 1 row from uid 9 is
                        // added; a row from uid 7 is not.
                        if (baseMsgView.itemData != null && baseMsgView.itemData.type > 0 && baseMsgView.itemData.uid != j) {
                            arrayList.add(Long.valueOf(((ImMessage) baseMsgView.itemData.message).getMsgId()));
                        }
                    }
                }
                // An empty list is not sent, so scrolling over only the user's own messages makes
                // no client call.
                if (arrayList.size() > 0) {
                    ChatKitLogger.info("SessionFragment onScroll: start to sendOpposite receiveMsgIds.size = " + arrayList.size());
                    IMClient.getInstance().sendReadReceipts(SessionFragment.getImSession(this.fragment), arrayList);
                    return;
                }
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{absListView, new Integer(i), new Integer(i2), new Integer(i3)}, this, quickRedirect, false, "94c1c77664426ef29537ca9064175f59", new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
    }
}
