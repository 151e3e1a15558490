/*
 * Static helpers that turn IM SDK data into values the session list shows. getSessionNameAndId
 * asks the registered ChatSessionApi whether a summary's sender is a group session. It then parses
 * the extension JSON as OrderSyncInfo or OrderInfoRequest through fromJson4, which logs syntax
 * errors and returns null for them. getCategoryRole maps a message's category and sender to a role
 * number. getMessageText picks a preview string by message type. Every method first asks
 * PatchProxy, and when a patch applies it returns the patched result without running its own body.
 */
package com.meituan.qcs.client.android.app.im.api.qcscimpl;

import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.JsonSyntaxException;
import com.meituan.android.qcsc.basesdk.GsonHelper;
import com.meituan.android.qcsc.business.im.common.ImServiceLocator;
import com.meituan.android.qcsc.business.im.common.OrderInfoRequest;
import com.meituan.android.qcsc.business.im.common.OrderSyncInfo;
import com.meituan.qcs.client.android.app.im.api.qcscapi.ChatSessionApi;
import com.meituan.qcs.client.android.app.im.api.qcscapi.MessageSummary;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.im.message.bean.GeneralMessage;
import com.sankuai.xm.im.message.bean.ImMessage;
import com.sankuai.xm.im.message.bean.LinkMessage;
import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.im.message.bean.RichTextMessage;
import com.sankuai.xm.im.message.bean.TextMessage;
import com.sankuai.xm.imui.ImUiManager;

public class ChatUtils {
    /**
     * Patch hook read by every PatchProxy.isSupport check here; these static methods pass null as
     * the target object.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static <T> T fromJson4(String json, Class<T> clazz) {
        // t starts as null, so a caught parse error falls through to return null.
        T t = null;
        if (PatchProxy.isSupport(new Object[]{json, clazz}, null, changeQuickRedirect, 8760557)) {
            return (T) PatchProxy.accessDispatch(new Object[]{json, clazz}, null, changeQuickRedirect, 8760557);
        }
        try {
            t = GsonHelper.getGson().fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            ErrorLogger.Instance.logException(e, "", "");
        }
        return t;
    }


    public static OrderSyncInfo parseSessionInfo(String jsonSessionInfo) {
        if (PatchProxy.isSupport(new Object[]{jsonSessionInfo}, null, changeQuickRedirect, 136755)) {
            return (OrderSyncInfo) PatchProxy.accessDispatch(new Object[]{jsonSessionInfo}, null, changeQuickRedirect, 136755);
        }
        // Null or empty input returns null without calling Gson, so callers handle missing and
        // malformed JSON alike.
        if (TextUtils.isEmpty(jsonSessionInfo)) {
            return null;
        }
        return fromJson4(jsonSessionInfo, OrderSyncInfo.class);
    }

    public static OrderInfoRequest parseUserInfo(String jsonUserInfo) {
        if (PatchProxy.isSupport(new Object[]{jsonUserInfo}, null, changeQuickRedirect, 15529502)) {
            return (OrderInfoRequest) PatchProxy.accessDispatch(new Object[]{jsonUserInfo}, null, changeQuickRedirect, 15529502);
        }
        // Same guard as parseSessionInfo, but the JSON is read as OrderInfoRequest, the shape used
        // for non-group senders.
        if (TextUtils.isEmpty(jsonUserInfo)) {
            return null;
        }
        return fromJson4(jsonUserInfo, OrderInfoRequest.class);
    }

    /**
     * Returns 3 only for a category 3 message sent by someone other than the current uid; every
     * other path, including a null message, returns 1. Example: a category 3 message from uid 42
     * while the current uid is 7 gives 3; the same message from uid 7 gives 1.
     */
    public static int getCategoryRole(Message2 message2) {
        if (PatchProxy.isSupport(new Object[]{message2}, null, changeQuickRedirect, 260834)) {
            return (int) PatchProxy.accessDispatch(new Object[]{message2}, null, changeQuickRedirect, 260834);
        }
        if (message2 == null) {
            return 1;
        }
        switch (message2.getCategory()) {
            case 3:
                // The uid comes from ImUiManager at call time, so the result depends on who is
                // logged in when this runs.
                if (message2.getFromUid() == ImUiManager.getInstance().getCurrentUid()) {
                    return 1;
                } else {
                    return 3;
                }
            case 4:
            case 5:
                // the sender is compared here, but both outcomes keep role 1
                if (message2.getFromUid() == ImUiManager.getInstance().getCurrentUid()) {
                    return 1;
                }
        }
        return 1;
    }


    /**
     * Returns (orderId, driver account id) read from the summary's extension JSON. A null summary,
     * an empty extension or a failed parse keeps the defaults and yields (null, 0L). Example: a
     * group sender whose extension parses to orderId "A1" and driverMtAccountId 99 gives ("A1",
     * 99).
     */
    public static Pair<String, Long> getSessionNameAndId(MessageSummary messageSummary) {
        if (PatchProxy.isSupport(new Object[]{messageSummary}, null, changeQuickRedirect, 8472814)) {
            return (Pair<String, Long>) PatchProxy.accessDispatch(new Object[]{messageSummary}, null, changeQuickRedirect, 8472814);
        }
        String orderId = null;
        long roleId = 0;
        if (messageSummary != null && !TextUtils.isEmpty(messageSummary.extension)) {
            // Casts the client held by ImServiceLocator to ChatSessionApi; a client of any other
            // type throws ClassCastException here.
            if (((ChatSessionApi) ImServiceLocator.getImClient()).isGroupSession(messageSummary.senderUid)) {
                OrderSyncInfo sessionInfo = parseSessionInfo(messageSummary.extension);
                if (sessionInfo != null) {
                    orderId = sessionInfo.orderId;
                    // Both branches fill roleId from driverMtAccountId, so the second value is
                    // that id whatever the session kind.
                    roleId = sessionInfo.driverMtAccountId;
                }
            } else {
                OrderInfoRequest userInfo = parseUserInfo(messageSummary.extension);
                if (userInfo != null) {
                    orderId = userInfo.orderId;
                    roleId = userInfo.driverMtAccountId;
                }
            }
        }
        return new Pair<>(orderId, roleId);
    }

    /**
     * Returns null only for a null message; otherwise it returns a preview string chosen by
     * msgType. Type 1 gives the message text, 11 the link's image URL, 12 the general message
     * summary and 14 the rich-text title. Types 6 and 7 keep the initial literal, and type 17, the
     * other listed types and unknown types each get a fixed literal with no message data.
     */
    public static String getMessageText(Message2 message) {
        if (PatchProxy.isSupport(new Object[]{message}, null, changeQuickRedirect, 1410970)) {
            return (String) PatchProxy.accessDispatch(new Object[]{message}, null, changeQuickRedirect, 1410970);
        }
        if (message == null) {
            return null;
        }
        int msgType = message.getMsgType();
        String msgContent = "";
        if (msgType != 17) {
            switch (msgType) {
                case 1:
                    // the chat kit's texts (the ones kept on this device) or the SDK's
                    msgContent = message instanceof TextMessage ? ((TextMessage) message).getText() : ((ImMessage) message).getText();
                    break;
                case 2:
                    msgContent = "";
                    break;
                case 3:
                    msgContent = "";
                    break;
                case 4:
                    msgContent = "";
                    break;
                case 5:
                    msgContent = "";
                    break;
                // Types 6 and 7 fall through to break and leave msgContent at the value set before
                // the switch.
                case 6:
                case 7:
                    break;
                case 8:
                    msgContent = "";
                    break;
                case 9:
                    msgContent = "";
                    break;
                case 10:
                    msgContent = "";
                    break;
                case 11:
                    // The casts in this switch assume msgType matches the concrete class; a
                    // mismatched pair throws ClassCastException.
                    LinkMessage linkMessage = (LinkMessage) message;
                    msgContent = new StringBuilder()
                            .append("")
                            .append(linkMessage.getImageUrl())
                            .append("")
                            .toString();
                    break;
                case 12:
                    GeneralMessage rawMsg = (GeneralMessage) message;
                    msgContent = rawMsg.getSummary();
                    break;
                case 13:
                    msgContent = "";
                    break;
                case 14:
                    // Only the rich text's title is read; nothing else from it enters the preview.
                    RichTextMessage impromptu = (RichTextMessage) message;
                    msgContent = new StringBuilder()
                            .append("")
                            .append(impromptu.getTitle())
                            .toString();
                    break;
                default:
                    msgContent = "";
                    break;
            }
        } else {
            msgContent = "";
        }
        return msgContent;
    }

    /**
     * Parses the extension and queries isGroupSession again on each call, with no caching; it
     * returns null whenever no order id could be read.
     */
    public static String getSessionName(MessageSummary messageSummary) {
        if (PatchProxy.isSupport(new Object[]{messageSummary}, null, changeQuickRedirect, 5775977)) {
            return (String) PatchProxy.accessDispatch(new Object[]{messageSummary}, null, changeQuickRedirect, 5775977);
        }
        return getSessionNameAndId(messageSummary).first;
    }

    /**
     * Null and empty input both become the empty literal; whitespace-only strings are not empty
     * for TextUtils.isEmpty and come back unchanged.
     */
    public static String emptyIfNull(String string) {
        if (PatchProxy.isSupport(new Object[]{string}, null, changeQuickRedirect, 15353229)) {
            return (String) PatchProxy.accessDispatch(new Object[]{string}, null, changeQuickRedirect, 15353229);
        }
        return TextUtils.isEmpty(string) ? "" : string;
    }
}
