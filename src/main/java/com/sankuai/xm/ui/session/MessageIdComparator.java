/*
 * Orders session messages by ascending message id, treating any message in status 4 as id
 * Long.MAX_VALUE. Two status-4 messages compare equal. So do a status-4 message and one whose id
 * really is Long.MAX_VALUE.
 */
package com.sankuai.xm.ui.session;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.im.message.bean.ImMessage;

import java.util.Comparator;

public final class MessageIdComparator implements Comparator {
    public static ChangeQuickRedirect quickRedirect;
    public final SessionFragment fragment;

    public MessageIdComparator(SessionFragment sessionFragment) {
        this.fragment = sessionFragment;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        ImMessage imMessage = (ImMessage) obj;
        ImMessage imMessage2 = (ImMessage) obj2;
        if (PatchProxy.isSupport(new Object[]{imMessage, imMessage2}, this, quickRedirect, false, "44d7e23546bf89d02cab43f2d24d8fc0", 4611686018427387904L, new Class[]{ImMessage.class, ImMessage.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{imMessage, imMessage2}, this, quickRedirect, false, "44d7e23546bf89d02cab43f2d24d8fc0", new Class[]{ImMessage.class, ImMessage.class}, Integer.TYPE)).intValue();
        }
        long msgId = imMessage.getMsgId();
        long msgId2 = imMessage2.getMsgId();
        // messages in status 4 sort after all others
        if (imMessage.getMsgStatus() == 4) {
            msgId = Long.MAX_VALUE;
        }
        if (imMessage2.getMsgStatus() == 4) {
            msgId2 = Long.MAX_VALUE;
        }
        // Explicit comparisons avoid the long overflow that subtracting ids could cause. Ids 5 and
        // 9 give -1, and id 9 against a status-4 message also gives -1.
        return msgId > msgId2 ? 1 : msgId == msgId2 ? 0 : -1;
    }
}
