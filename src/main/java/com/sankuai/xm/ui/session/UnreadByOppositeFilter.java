/*
 * Collects the ids of messages the other side has not yet marked (opposite status 0) into two
 * caller-supplied lists. Ids go into the first list when the sender is the given uid and into the
 * second otherwise. The body returns false for every element, so the result is read from the two
 * lists rather than from the filtered output.
 */
package com.sankuai.xm.ui.session;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.CollectionUtils;
import com.sankuai.xm.im.message.bean.ImMessage;

import java.util.List;

public final class UnreadByOppositeFilter implements CollectionUtils.Filter {
    public static ChangeQuickRedirect quickRedirect;
    public final SessionFragment fragment;
    public final long uid;
    public final List selfMsgIds;
    public final List oppositeMsgIds;

    /**
     * Both lists are filled in place, so the caller keeps its own references and reads them after
     * filtering.
     */
    public UnreadByOppositeFilter(SessionFragment sessionFragment, long j, List list, List list2) {
        this.fragment = sessionFragment;
        this.uid = j;
        this.selfMsgIds = list;
        this.oppositeMsgIds = list2;
    }

    @Override // com.sankuai.xm.base.util.CollectionUtils.Filter
    public final boolean accept(Object obj) {
        ImMessage imMessage = (ImMessage) obj;
        if (PatchProxy.isSupport(new Object[]{imMessage}, this, quickRedirect, false, "464383bca551cdcfde79bd87a8e7cada", 4611686018427387904L, new Class[]{ImMessage.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{imMessage}, this, quickRedirect, false, "464383bca551cdcfde79bd87a8e7cada", new Class[]{ImMessage.class}, Boolean.TYPE)).booleanValue();
        } else if (imMessage != null && imMessage.getMsgOppositeStatus() == 0) {
            if (imMessage.getFromUid() == this.uid) {
                this.selfMsgIds.add(Long.valueOf(imMessage.getMsgId()));
            } else {
                this.oppositeMsgIds.add(Long.valueOf(imMessage.getMsgId()));
            }
            return false;
        } else {
            return false;
        }
    }
}
