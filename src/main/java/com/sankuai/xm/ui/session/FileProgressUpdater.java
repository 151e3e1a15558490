/*
 * Rewrites the progress text of one file message's row in the session list without rebinding the
 * adapter. The runnable is built with a message uuid and a percentage. It walks only the rows the
 * fragment's inner ListView currently shows and finds the holder for the matching file message. At
 * 100 it writes the total size alone; below that it writes "done/total".
 */
package com.sankuai.xm.ui.session;

import android.view.View;
import android.widget.ListView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.StringUtils;
import com.sankuai.xm.im.message.bean.FileMessage;
import com.sankuai.xm.im.message.bean.ImMessage;
import com.sankuai.xm.ui.adapter.MsgAdapter.ChangeDestinationPresenterImpl;
import com.sankuai.xm.ui.adapter.MsgAdapter.MsgViewHolder;

public final class FileProgressUpdater implements Runnable {
    public static ChangeQuickRedirect quickRedirect;
    public final SessionFragment fragment;
    public final String msgUuid;
    public final int progress;

    public FileProgressUpdater(SessionFragment sessionFragment, String str, int i) {
        this.fragment = sessionFragment;
        this.msgUuid = str;
        this.progress = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "799dd59017770a2ceb411111f1b4488e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "799dd59017770a2ceb411111f1b4488e", new Class[0], Void.TYPE);
            return;
        }
        ListView listView = (ListView) this.fragment.messageListView.findViewById(android.R.id.list);
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int lastVisiblePosition = listView.getLastVisiblePosition();
        // Child indices count from the first visible row, so index 0 is the row at
        // getFirstVisiblePosition. For example, positions 4 to 9 give six children, indices 0 to
        // 5. getChildAt returns null for an index outside the current children, hence the null
        // check.
        for (int i = 0; i < (lastVisiblePosition - firstVisiblePosition) + 1; i++) {
            View childAt = listView.getChildAt(i);
            if (childAt != null) {
                MsgViewHolder msgViewHolder = (MsgViewHolder) childAt.getTag();
                // Only holders of message type 8 are cast to the presenter that owns progressView,
                // so the cast depends on type 8 rows using that holder class.
                if (msgViewHolder != null && msgViewHolder.msgType == 8) {
                    ChangeDestinationPresenterImpl changeDestinationPresenterImpl = (ChangeDestinationPresenterImpl) msgViewHolder;
                    ImMessage imMessage = msgViewHolder.message;
                    // The uuid match ignores case, and the instanceof check guards the FileMessage
                    // casts below.
                    if (imMessage != null && imMessage.getMsgUuid().equalsIgnoreCase(this.msgUuid) && changeDestinationPresenterImpl.progressView != null && imMessage instanceof FileMessage) {
                        String formatSize = StringUtils.formatSize(((FileMessage) imMessage).getFileSize());
                        // Bytes done come from the percentage, multiplied before dividing. A
                        // 2048000-byte file at progress 25 gives 2048000 * 25 / 100 = 512000.
                        String formatSize2 = StringUtils.formatSize((((FileMessage) imMessage).getFileSize() * this.progress) / 100L);
                        if (this.progress == 100) {
                            changeDestinationPresenterImpl.progressView.setProgressText(formatSize);
                        } else {
                            changeDestinationPresenterImpl.progressView.setProgressText(formatSize2 + "/" + formatSize);
                        }
                    }
                }
            }
        }
    }
}
