/*
 * Builds and inspects chat messages for the UI layer. wrapMessage puts a Message2 inside a
 * ChatMessage and copies its status, and fromAtMeInfo reuses it to turn an AtMeInfo into a minimal
 * message. getMessageSummary picks a one-line preview by message type and sends text bodies
 * through translateText. translateText applies the optional translator from ProcessorFactory and
 * falls back to the input on any failure. The remaining methods each answer a single question:
 * whether a rich message is a long text, whether a message came from the current user, and whether
 * its type is 2 or 13.
 */
package com.sankuai.xm.imui.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.im.message.bean.ImMessage;
import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.im.message.bean.IoUtils;
import com.sankuai.xm.im.message.bean.LinkMessage;
import com.sankuai.xm.im.message.bean.NoticeMessage;
import com.sankuai.xm.im.message.bean.RichMessage;
import com.sankuai.xm.im.message.bean.TextMessage;
import com.sankuai.xm.imui.common.processors.ProcessorFactory;
import com.sankuai.xm.imui.controller.group.bean.AtMeInfo;
import com.sankuai.xm.imui.ImuiClient;
import com.sankuai.xm.imui.ImuiResources;
import com.sankuai.xm.imui.session.entity.ChatMessage;

import org.json.JSONObject;

/**
 * 消息帮助类, 提供消息对象的一些基础操作
 */
public class MessageUtils2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static ChatMessage wrapMessage(Message2 message) {
        Object[] objArr = {message};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13233456)) {
            return (ChatMessage) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13233456);
        }
        // The message must be non-null, since its status is read next; that status is a one-time
        // snapshot and does not follow later changes to the message.
        ChatMessage result = new ChatMessage<>();
        result.setMessage(message); // 不做深拷贝
        result.setStatus(message.getMsgStatus());
        return result;
    }

    /**
     * 获取message的简短内容
     */
    public static String getMessageSummary(Message2 message, Context context) {
        Object[] objArr = {message, context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11623867)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11623867);
        }
        // Null input yields null rather than an empty string, so callers must check before
        // displaying the summary.
        if (message == null || context == null) {
            return null;
        }
        // Several cases cast to a specific subclass, so the type value must match the message's
        // runtime class or a ClassCastException follows.
        int category = message.getMsgType();
        switch (category) {
            case 1: // 文字
                return translateText(((ImMessage) message).getText());
            case 17:  // 通用消息
                String generalText = ((TextMessage) message).getText();
                // An empty text falls back first to the raw content and then to a generic label;
                // only a non-empty text is passed through translation.
                if (TextUtils.isEmpty(generalText)) {
                    if (TextUtils.isEmpty(message.getContent())) {
                        return context.getResources().getString(ImuiResources.ImuiStrings.xm_sdk_msg_general);
                    } else {
                        return message.getContent();
                    }
                }
                return translateText(generalText);
            case 4:// 图片
                return context.getResources().getString(ImuiResources.ImuiStrings.xm_sdk_msg_img);
            case 2:// 音频
                return context.getResources().getString(ImuiResources.ImuiStrings.xm_sdk_msg_voice);
            case 3:// 视频
                return context.getResources().getString(ImuiResources.ImuiStrings.xm_sdk_msg_video);
            case 9:// 地点
                return context.getResources().getString(ImuiResources.ImuiStrings.xm_sdk_msg_location);
            // Type 11 always shows the image URL in square brackets, while type 19 below falls
            // back to a label when its URL is empty.
            case 11:
                return "[" + ((LinkMessage) message).getImageUrl() + "]";
            case 19:// 表情
                final String emotionUrl = ((LinkMessage) message).getImageUrl();
                return !TextUtils.isEmpty(emotionUrl) ? ("[" + emotionUrl + "]") : context.getResources().getString(ImuiResources.ImuiStrings.xm_sdk_msg_emotion);
            case 6:// 链接
            case 7:
                return context.getResources().getString(ImuiResources.ImuiStrings.xm_sdk_msg_link);
            case 5:// 日历消息
                return context.getResources().getString(ImuiResources.ImuiStrings.xm_sdk_msg_calendar);
            case 10:// vCard
                return context.getResources().getString(ImuiResources.ImuiStrings.xm_sdk_msg_vcard);
            case 8:// file
                return context.getResources().getString(ImuiResources.ImuiStrings.xm_sdk_msg_file);
            case 13:
                return context.getResources().getString(ImuiResources.ImuiStrings.xm_sdk_msg_template);
            case 14:
                // The notice text is appended straight after the localized prefix with no
                // separator added.
                String time = ((NoticeMessage) message).getNoticeText();
                return context.getString(ImuiResources.ImuiStrings.xm_sdk_msg_notice) + time;
            case 12:
                return translateText(((IoUtils) message).getText());
            default:
                // Any unlisted type shows its raw content, or an unknown-type hint when the
                // content is empty.
                if (TextUtils.isEmpty(message.getContent())) {
                    return context.getResources().getString(ImuiResources.ImuiStrings.xm_sdk_msg_unknown_tips);
                } else {
                    return message.getContent();
                }
        }
    }

    public static String translateText(String originStr) {
        Object[] objArr = {originStr};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 1713989)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 1713989);
        }
        try {
            // Null or empty input, or no translator, returns the input unchanged; otherwise the
            // translator's CharSequence result is converted to a String.
            return (ProcessorFactory.getInstance().getTranslator() == null || TextUtils.isEmpty(originStr))
                    ? originStr : ProcessorFactory.getInstance().getTranslator().translate(originStr).toString();
        } catch (Throwable e) {
            // Translation errors are logged and the original text is returned, so a summary never
            // fails because of the translator.
            LogUtils.logError(e);
        }
        return originStr;
    }

    public static boolean isLongTextMessage(RichMessage richMessage) {
        Object[] objArr = {richMessage};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12003107)) {
            return (boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12003107);
        }
        try {
            // The extension must be a JSON object string; a null or malformed value throws, and
            // the method answers false.
            JSONObject jsonObject = new JSONObject(richMessage.getExtension());
            // Either marker is enough: {"style":"text"}, or any object with a longText key
            // whatever its value, returns true.
            if (TextUtils.equals(jsonObject.optString("style"), "text")
                    || jsonObject.has("longText")) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    public static ChatMessage fromAtMeInfo(AtMeInfo atMeInfo) {
        Object[] objArr = {atMeInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14705766)) {
            return (ChatMessage) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14705766);
        }
        // Only identity, chat, sender and timestamp fields are copied from the AtMeInfo; the
        // message body is left unset.
        ImMessage message = new ImMessage();
        message.setMsgUuid(atMeInfo.getUuid());
        message.setMsgId(atMeInfo.getMsgId());
        message.setChatId(atMeInfo.getGid());
        message.setFromUid(atMeInfo.getFromUid());
        message.setFromName(atMeInfo.getFromName());
        message.setSts(atMeInfo.getTimeStamp());
        message.setCategory(2);

        // The wrapper takes its status from this new ImMessage, so it holds whatever status the
        // new object starts with.
        return wrapMessage(message);
    }

    public static boolean isSelfMessage(ChatMessage message) {
        Object[] objArr = {message};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9743957)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9743957)).booleanValue();
        } else if (message != null && message.getMessage() != null
                && message.getMessage().getFromUid() == ImuiClient.getInstance().getUid()) {
            // Reached only when both the wrapper and its inner message are non-null and the sender
            // uid equals ImuiClient's current uid; a null at either level gives false.
            return true;
        } else {
            return false;
        }
    }

    public static boolean isVoiceOrTemplate(Message2 message) {
        Object[] objArr = {message};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2748458)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 2748458)).booleanValue();
        } else if (message == null) {
            return false;
        } else {
            int type = message.getMsgType();
            // Exactly types 2 and 13 qualify, the same types getMessageSummary shows with the
            // voice and template labels.
            if (type == 2 || type == 13) {
                return true;
            }
            return false;
        }
    }
}
