package com.meituan.android.qcsc.business.im;

import com.sankuai.xm.im.message.bean.GeneralMessage;

import org.json.JSONObject;

/**
 * Builds IM messages from the JSON the mini-program sends.
 */
public class IMUtils {

    /**
     * A general message from its JSON, or null for a null object.
     */
    public static GeneralMessage parseGeneralMessage(JSONObject json) {
        if (json == null) {
            return null;
        }
        GeneralMessage message = new GeneralMessage();
        message.summary = json.optString("summary", "");
        message.msgUuid = json.optString("msgUuid", null);
        message.chatId = json.optLong("chatId");
        message.peerUid = json.optLong("peerUid");
        message.peerAppId = (short) json.optInt("peerAppId");
        message.toUid = json.optLong("toUid");
        message.toAppId = (short) json.optInt("toAppId");
        message.category = json.optInt("category");
        message.channel = (short) json.optInt("channel");
        message.extension = json.optString("extension", null);
        return message;
    }
}
