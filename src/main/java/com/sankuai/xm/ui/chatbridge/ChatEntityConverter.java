/*
 * Converts IM-layer session and vCard objects into the UI's SessionInfo and VCardInfo models, and
 * resolves session types, categories and message types through PrefetchTracker and MessageUtils.
 * toChatEntityList maps each entry through toChatEntity, which copies the fields of the entry's
 * last message and then calls fillDisplayName to set the session name from a message summary.
 * Summaries are built against the activity ActivityTracker reports as current. Null inputs give
 * empty results: an empty list, a freshly constructed SessionInfo, or null.
 */
package com.sankuai.xm.ui.chatbridge;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.lifecycle.ActivityTracker;
import com.sankuai.xm.im.message.bean.ImMessage;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.im.session.entry.SessionEntry;
import com.sankuai.xm.im.utils.MessageUtils;
import com.sankuai.xm.im.vcard.PrefetchTracker;
import com.sankuai.xm.im.vcard.entity.VCardEntity;
import com.sankuai.xm.imui.common.util.UiMessageUtils;
import com.sankuai.xm.ui.entity.SessionInfo;
import com.sankuai.xm.ui.entity.VCardInfo;

import java.util.ArrayList;
import java.util.List;

public class ChatEntityConverter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static List<SessionInfo> toChatEntityList(List<SessionEntry> entryList) {
        Object[] objArr = {entryList};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4431253)) {
            return (List) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4431253);
        }
        // A null list yields an empty list rather than null, and a null element becomes a fresh
        // SessionInfo through toChatEntity, so for a non-null list the output keeps the input's
        // size and order.
        List<SessionInfo> arrayList = new ArrayList<>();
        if (entryList == null) {
            return arrayList;
        }
        for (SessionEntry sessionEntry : entryList) {
            arrayList.add(toChatEntity(sessionEntry));
        }
        return arrayList;
    }

    public static SessionInfo toChatEntity(SessionEntry entry) {
        Object[] objArr = {entry};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14226700)) {
            return (SessionInfo) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14226700);
        }
        SessionInfo sessionInfo = new SessionInfo();
        // A null entry still returns a new SessionInfo, never null.
        if (entry == null) {
            return sessionInfo;
        }
        // Apart from sessionType, every field is copied from the entry's last message.
        sessionInfo.category = entry.getMessage().getCategory();
        sessionInfo.msgType = entry.getMessage().getMsgType();
        sessionInfo.msgStatus = entry.getMessage().getMsgStatus();
        sessionInfo.sessionType = entry.getSessionType();
        sessionInfo.lastMessage = entry.getMessage();
        sessionInfo.fromName = entry.getMessage().getFromName();
        sessionInfo.msgUuid = entry.getMessage().getMsgUuid();
        sessionInfo.chatId = entry.getMessage().getChatId();
        sessionInfo.fromUid = entry.getMessage().getFromUid();
        sessionInfo.sts = entry.getMessage().getSts();
        sessionInfo.groupName = entry.getMessage().getGroupName();
        sessionInfo.peerAppId = entry.getMessage().getPeerAppId();
        sessionInfo.peerUid = entry.getMessage().getPeerUid();
        sessionInfo.extension = entry.getMessage().getExtension();
        // Must stay after lastMessage is assigned, because fillDisplayName builds the summary from
        // entity.lastMessage; it also writes sessionName itself, which this assignment then
        // repeats.
        sessionInfo.sessionName = fillDisplayName(sessionInfo);
        sessionInfo.channel = entry.getMessage().getChannel();
        sessionInfo.sid = entry.getMessage().getSID();
        sessionInfo.fromPubId = entry.getMessage().getFromPubId();
        sessionInfo.fromPubName = entry.getMessage().getFromPubName();
        sessionInfo.msgSource = entry.getMessage().getMsgSource();
        return sessionInfo;
    }

    @Deprecated
    public static VCardInfo toLegacyCard(VCardEntity vCardEntity) {
        Object[] objArr = {vCardEntity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9291461)) {
            return (VCardInfo) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9291461);
        } else if (vCardEntity == null) {
            return null;
        } else {
            VCardInfo vCardInfo = new VCardInfo();
            // Only these seven fields are copied into the new VCardInfo.
            vCardInfo.vcardSource = vCardEntity.vcardSource;
            vCardInfo.uid = vCardEntity.uid;
            vCardInfo.appId = vCardEntity.appId;
            vCardInfo.updateTime = vCardEntity.updateTime;
            vCardInfo.type = vCardEntity.type;
            vCardInfo.infoType = vCardEntity.infoType;
            vCardInfo.extInfoType = vCardEntity.extInfoType;
            return vCardInfo;
        }
    }

    public static String getSessionName(SessionEntry entry) {
        Object[] objArr = {entry};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2991549)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 2991549);
        } else if (entry == null || entry.getMessage() == null) {
            return null;
        } else {
            // Returns the summary text of the entry's message, built with the current activity as
            // context; a null entry or message gives null.
            return UiMessageUtils.getMessageSummary(entry.getMessage(), ActivityTracker.getInstance().getCurrentActivity());
        }
    }

    public static int getSessionType(@NonNull SessionId sid) {
        Object[] objArr = {sid};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 16668973)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 16668973)).intValue();
        }
        short resolveChatType = PrefetchTracker.resolveChatType(sid.getCategory());
        // When the category resolves to chat type 3 and the subcategory is not 4, the result
        // becomes 1. For example, resolved 3 with subcategory 2 returns 1, resolved 3 with
        // subcategory 4 stays 3, and any other resolved type is returned unchanged.
        return (resolveChatType != 3 || sid.getSubCategory() == 4) ? resolveChatType : 1;
    }

    public static int chatTypeToCategory(String chatType) {
        Object[] objArr = {chatType};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 15769086)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 15769086)).intValue();
        }
        // Delegates entirely to MessageUtils.pushChatTypeToCategory, so that method's handling of
        // unknown or null strings applies here.
        return MessageUtils.pushChatTypeToCategory(chatType);
    }

    public static String fillDisplayName(SessionInfo entity) {
        Object[] objArr = {entity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9151097)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9151097);
        } else if (entity == null) {
            return null;
        } else {
            // Writes sessionName onto the given entity as well as returning it, so the object
            // carries the new name even if the return value is ignored.
            entity.sessionName = UiMessageUtils.getMessageSummary(entity.lastMessage, ActivityTracker.getInstance().getCurrentActivity());
            return entity.sessionName;
        }
    }

    public static short getMessageType(@NonNull ImMessage message) {
        Object[] objArr = {message};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7165227)) {
            return ((Short) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7165227)).shortValue();
        }
        // The cast to short leaves any resolved value within short range unchanged.
        return (short) PrefetchTracker.resolveMessageType(message);
    }
}
