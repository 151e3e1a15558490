/*
 * Deprecated UI-side session record that extends the core session entry with at-me flags, pin
 * state, a display name and a contact card. The copying constructor delegates to copyFrom, which
 * copies the base state and then fills displayName with a summary of the source's message.
 * copyFrom, the copying constructor and getSendTime first ask PatchProxy whether a replacement is
 * registered for their id and, if so, run that instead of their own body. The other members are
 * plain accessors over the public fields.
 */
package com.sankuai.xm.imui.session.entity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.imui.common.util.MessageUtils2;
import com.sankuai.xm.imui.controller.group.bean.AtMeInfo;
import com.sankuai.xm.im.vcard.entity.VCardEntity;

import java.util.List;

@Deprecated
public class SessionEntry extends com.sankuai.xm.im.session.entry.SessionEntry {
    /**
     * Never assigned in the shown code; it is passed to PatchProxy.isSupport on each guarded call
     * to decide whether to dispatch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean atMe;
    public boolean pinned;
    public String displayName;
    public List<AtMeInfo> atMeInfos;
    public VCardEntity contactCard;

    public SessionEntry() {
    }

    @Override
    public void copyFrom(com.sankuai.xm.im.session.entry.SessionEntry sessionEntry) {
        Object[] objArr = {sessionEntry};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14330156)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14330156);
        } else if (sessionEntry != null) {
            // Reached only for a non-null source, so a null argument leaves this entry unchanged.
            // atMe, pinned, atMeInfos and contactCard are not copied and keep their current
            // values.
            super.copyFrom(sessionEntry);
            // The display name comes from the source's message summary, built with the IMClient
            // singleton's context, and overwrites any earlier value.
            setDisplayName(MessageUtils2.getMessageSummary(sessionEntry.getMessage(), IMClient.getInstance().getContext()));
        }
    }

    public SessionEntry(com.sankuai.xm.im.session.entry.SessionEntry sessionEntry) {
        Object[] objArr = {sessionEntry};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4045679)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4045679);
        } else {
            // With no patch registered, construction is exactly a copyFrom call, so a null source
            // yields an entry with default fields.
            copyFrom(sessionEntry);
        }
    }

    public List<AtMeInfo> getAtMeInfos() {
        return this.atMeInfos;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public long getSendTime() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // The send time is the message's sts value, or 0 when the entry has no message.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15962387) ? ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15962387)).longValue() : getMessage() == null ? 0L : getMessage().getSts();
    }

    public VCardEntity getContactCard() {
        return this.contactCard;
    }

    public boolean isPinned() {
        return this.pinned;
    }

    public boolean isAtMe() {
        return this.atMe;
    }

    public void setAtMeInfos(List<AtMeInfo> list) {
        this.atMeInfos = list;
    }

    public void setPinned(boolean z) {
        this.pinned = z;
    }

    public void setDisplayName(String str) {
        this.displayName = str;
    }

    public void setAtMe(boolean z) {
        this.atMe = z;
    }

    public void setContactCard(VCardEntity vCardEntity) {
        this.contactCard = vCardEntity;
    }
}
