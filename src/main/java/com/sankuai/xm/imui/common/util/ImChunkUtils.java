/*
 * Reads the imChunks JSON array stored in a chat message's addition data to decide how chunked
 * messages are shown. joinImChunks concatenates the array's entries into one string, while
 * hasImChunks only tests whether the array is present and non-empty. The two placeholder checks
 * build on hasImChunks, pairing a non-empty array with a blank or "..." text and gating on the
 * session settings. Any JSON parse failure is swallowed and treated as having no chunks.
 */
package com.sankuai.xm.imui.common.util;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.StringHelper;
import com.sankuai.xm.im.message.bean.MsgAddition;
import com.sankuai.xm.im.message.bean.ImMessage;
import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.imui.session.SessionHelper;
import com.sankuai.xm.imui.session.entity.ChatMessage;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImChunkUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 拼接消息 addition 中 imChunks 的全部文字
     */
    public static CharSequence joinImChunks(ChatMessage<ImMessage> message) {
        Object[] objArr = {message};
        ChangeQuickRedirect changeQuickRedirect = ImChunkUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 14191856)) {
            return (CharSequence) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 14191856);
        }
        // The message itself must be non-null; only the addition may be absent, which yields an
        // empty string.
        MsgAddition addition = message.getAddition();
        StringBuilder stringBuilder = new StringBuilder();
        if (addition != null) {
            String additionData = addition.getAdditionData();
            try {
                // A null or malformed addition string throws here, and the catch below turns that
                // into an empty result because nothing has been appended yet.
                JSONObject jsonObject = new JSONObject(additionData);
                JSONArray imChunks = jsonObject.optJSONArray("imChunks");

                if (imChunks != null && imChunks.length() > 0) {

                    for (int i = 0; i < imChunks.length(); i++) {
                        // Non-string entries become their string form and missing ones become
                        // empty; for chunks ["Hel","lo"] the result is "Hello".
                        String optString = imChunks.optString(i, "");
                        stringBuilder.append(optString);
                    }
                }
            } catch (Throwable ignored) {
            }
        }
        return stringBuilder.toString();
    }

    /**
     * @return true:有正常的chunk消息, false: chunk 为空
     */
    public static boolean hasImChunks(ChatMessage<? extends Message2> message) {
        Object[] objArr = {message};
        ChangeQuickRedirect changeQuickRedirect = ImChunkUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 14587713)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 14587713);
        }
        MsgAddition addition = message.getAddition();
        if (addition != null) {
            String additionData = addition.getAdditionData();
            try {
                JSONObject jsonObject = new JSONObject(additionData);
                JSONArray imChunks = jsonObject.optJSONArray("imChunks");
                // An empty array such as {"imChunks":[]} counts as no chunks, as does a missing
                // key or a key holding a non-array value.
                if (imChunks != null && imChunks.length() > 0) {
                    return true;
                }
            } catch (Throwable ignored) {
            }
        }
        return false;
    }

    public static boolean isSingleTextChunk(ChatMessage<ImMessage> message) {
        Object[] objArr = {message};
        ChangeQuickRedirect changeQuickRedirect = ImChunkUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 7158407)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 7158407);
        }
        if (hasImChunks(message)) {

            // True only when chunks exist, the text is not exactly "...", and the message flag
            // equals 1; getMessage() must be non-null here.
            return StringHelper.contentEquals(message.getMessage().getText(), "...") || message.getMessage().getMsgFlag() != 1 ? false : true;
        }
        return false;
    }

    public static boolean isPlaceholderChunk(Context context, ChatMessage<? extends Message2> message) {
        Object[] objArr = {context, message};
        ChangeQuickRedirect changeQuickRedirect = ImChunkUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 7941073)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 7941073);
        }
        // With this session setting off, no message is ever a placeholder, whatever its chunks
        // hold.
        if (SessionHelper.getInstance(context).getSettings().isEnabled()) {
            Message2 message2 = message.getMessage();
            if (message2 instanceof ImMessage) {
                String text = ((ImMessage) message2).getText();
                boolean hasImChunks = hasImChunks(message);
                // Null, empty or exactly "..." text together with a non-empty chunk array makes a
                // placeholder; messages that are not ImMessage never qualify.
                if ((StringHelper.isNullOrEmpty(text) || text.equals("...")) && hasImChunks) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean hasPlaceholderChunk(Context context, List<ChatMessage> items) {
        Object[] objArr = {context, items};
        ChangeQuickRedirect changeQuickRedirect = ImChunkUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 5698549)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 5698549)).booleanValue();
        }
        // Stops at the first placeholder and returns false for an empty list; the session settings
        // are fetched again for each item checked.
        for (ChatMessage message : items) {
            if (isPlaceholderChunk(context, message)) {

                return true;
            }
        }
        return false;
    }
}
