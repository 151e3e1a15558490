/*
 * Converts a push payload JSON object into a BasePushMessage or one of its registered subclasses.
 * deserialize builds a message only when the object has an "extra" object carrying a primitive
 * "msgid". It re-parses the JSON string in extra.message and hands the result to createMessage.
 * createMessage looks up a class by "dataType" in MessageTypeRegistry and deserializes "data"
 * through the Gson context, falling back to a plain BasePushMessage. deserialize then sets msgId
 * and copies the top-level title, content, url, sound and expired fields onto the result.
 */
package com.meituan.qcs.core.android.app.push.model;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Type;

public class PushMsgDeserializer implements JsonDeserializer<BasePushMessage> {
    /**
     * Passed to every PatchProxy check at the start of each method below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;


    @Override
    public BasePushMessage deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // When PatchProxy.isSupport returns true, the whole body is skipped and the value from
        // accessDispatch is returned instead.
        if (PatchProxy.isSupport(new Object[]{json, typeOfT, context}, this, changeQuickRedirect, 15479810)) {
            return (BasePushMessage) PatchProxy.accessDispatch(new Object[]{json, typeOfT, context}, this, changeQuickRedirect, 15479810);
        }
        // Stays null unless extra.msgid exists, so a payload such as {"title":"x"} with no extra
        // returns null and the top-level fields below are never copied.
        BasePushMessage message = null;

        if (json == null || !json.isJsonObject()) {
            return null;
        }

        JsonObject jsonObject = json.getAsJsonObject();

        // 解析extra内部
        if (jsonObject.has("extra") && jsonObject.get("extra").isJsonObject()) {
            JsonObject extraObject = jsonObject.get("extra").getAsJsonObject();
            if (extraObject != null && extraObject.has("msgid") && extraObject.get("msgid").isJsonPrimitive()) {

                //解析extra 再嵌套message
                if (extraObject.has("message") && extraObject.get("message").isJsonPrimitive()) {
                    // extra.message carries the typed payload as a JSON string, so it is parsed a
                    // second time; malformed text leaves msgObj null.
                    String msgBody = extraObject.get("message").getAsString();
                    JsonParser parser = new JsonParser();
                    JsonElement msgObj = null;
                    try {
                        msgObj = parser.parse(msgBody);
                    } catch (JsonParseException e) {
                    }
                    if (msgObj != null && msgObj.isJsonObject()) {
                        message = createMessage(msgObj.getAsJsonObject(), context);
                    }
                }
                // Also reached when extra.message is absent or not a primitive, giving a plain
                // BasePushMessage that carries at most msgId and the top-level fields.
                if (message == null) { // 可能是数据不合法，这里做容错处理
                    message = new BasePushMessage();
                }
                // A numeric msgid is read as its text, so 123 becomes "123".
                message.msgId = extraObject.get("msgid").getAsString();
            }
        }

        // 解析基本信息
        if (message != null && jsonObject.has("title") && jsonObject.get("title").isJsonPrimitive()) {
            message.title = jsonObject.get("title").getAsString();
        }
        if (message != null && jsonObject.has("content") && jsonObject.get("content").isJsonPrimitive()) {
            message.content = jsonObject.get("content").getAsString();
        }
        if (message != null && jsonObject.has("url") && jsonObject.get("url").isJsonPrimitive()) {
            message.url = jsonObject.get("url").getAsString();
        }
        if (message != null && jsonObject.has("sound") && jsonObject.get("sound").isJsonPrimitive()) {
            // A primitive that is not numeric, such as "abc", makes getAsInt throw here, and
            // getAsLong likewise for expired.
            message.sound = jsonObject.get("sound").getAsInt();
        }
        if (message != null && jsonObject.has("expired") && jsonObject.get("expired").isJsonPrimitive()) {
            // The JSON key is "expired", but the value is stored in expireTime.
            message.expireTime = jsonObject.get("expired").getAsLong();
        }

        return message;
    }

    /**
     * Never returns null: any missing, non-primitive or unregistered dataType still yields at
     * least a BasePushMessage.
     */
    public final BasePushMessage createMessage(JsonObject dataObj, JsonDeserializationContext context) {
        if (PatchProxy.isSupport(new Object[]{dataObj, context}, this, changeQuickRedirect, 5278554)) {
            return (BasePushMessage) PatchProxy.accessDispatch(new Object[]{dataObj, context}, this, changeQuickRedirect, 5278554);
        }
        BasePushMessage message = null;
        if (dataObj != null && dataObj.has("dataType") && dataObj.get("dataType").isJsonPrimitive()) {
            int dataType = dataObj.get("dataType").getAsInt();
            Class<? extends BasePushMessage> messageClazz = MessageTypeRegistry.getInstance().getMessageClass(dataType);
            // A registry answer of BasePushMessage.class skips deserializing "data", so its fields
            // are ignored for that type.
            if (messageClazz != null && messageClazz != BasePushMessage.class
                    // data可能为空，容错处理
                    && dataObj.has("data") && dataObj.get("data") != null && dataObj.get("data").isJsonObject()) {
                message = context.deserialize(dataObj.get("data"), messageClazz);
            }
            if (message == null) { // 容错处理
                message = new BasePushMessage();
            }
            // dataType is recorded even when data was missing and the base fallback was used; when
            // the registry has no class for it, dataType keeps its default.
            if (messageClazz != null) {
                message.dataType = dataType;
            }
        } else {
            // jsonObject结构无法解析，返回基类对象
            message = new BasePushMessage();
        }
        return message;
    }
}
