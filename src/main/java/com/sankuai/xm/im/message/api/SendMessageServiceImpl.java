/*
 * Sends a chat message to the server for a given session. `sendMessage` first runs `sendInternal`,
 * which validates the inputs, adds the login parameters to the request and writes the sender and
 * session fields onto the message. It then posts the message's JSON to a category-specific URL and
 * reports the result through the caller's callback. `sendMessageWithFlag` skips HTTP and hands the
 * message to the `MessageSender` that `init` stores. That makes `init` a prerequisite for that
 * path and for the per-type validation.
 */
package com.sankuai.xm.im.message.api;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.BaseRequest;
import com.sankuai.xm.base.util.StringHelper;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.http.HttpApiPaths;
import com.sankuai.xm.im.message.MessageSender;
import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.im.utils.IMLog;
import com.sankuai.xm.im.utils.MessageUtils;
import com.sankuai.xm.login.LoginManager;
import com.sankuai.xm.network.httpurlconnection.JsonCallback;
import com.sankuai.xm.network.httpurlconnection.RequestExecutor;
import com.sankuai.xm.network.httpurlconnection.retry.DefaultRetryPolicy;

import org.json.JSONException;
import org.json.JSONObject;

public class SendMessageServiceImpl implements MessageSendService {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only by `init`. While it is null, `sendMessageWithFlag` returns 10023 and `sendInternal`
     * skips the per-type validation.
     */
    public MessageSender messageHandler;

    @Override
    public int init() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 9673155)) {
            return (int) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 9673155);
        }
        messageHandler = IMClient.getInstance().getMessageSender();
        return 0;
    }

    @Override
    public void release() {

    }

    @Override
    public int sendMessage(Message2 message, SenderInfo senderInfo, SessionId sid, final IMClient.SendMessageCallback callback) {
        // When a redirect is installed for this method, its result replaces the whole body. The
        // same pattern opens every method here.
        if (PatchProxy.isSupport(new Object[]{message, senderInfo, sid, callback}, this, changeQuickRedirect, 5939922)) {
            return (int) PatchProxy.accessDispatch(new Object[]{message, senderInfo, sid, callback}, this, changeQuickRedirect, 5939922);
        }
        final Message2 curMessage = message;
        final IMClient.SendMessageCallback sendCallback = callback;

        // A null session gets an empty URL. `sendInternal` then rejects the null session before
        // the request is executed.
        BaseRequest request = new BaseRequest(sid == null ? "" : getSendUrl(sid.getCategory()), new JsonCallback() {
            @Override
            public void onFailure(int code, String result) throws Exception {
                IMLog.error("SendMsgServiceImpl::sendMessage::code:" + code + "," + result);
                if (null != sendCallback) {
                    sendCallback.onFailure(curMessage, code);
                }
            }

            @Override
            public void onSuccess(JSONObject response) throws Exception {
                // A response without "mid" yields id 0. The timestamp is always derived from
                // whatever id was stored.
                curMessage.setMsgId(response.optLong("mid", 0L));
                curMessage.setSts(MessageUtils.msgIdToStamp(curMessage.getMsgId()));
                curMessage.setMsgStatus(5);
                if (null != sendCallback) {
                    sendCallback.onSuccess(curMessage);
                }
            }
        });

        // Besides validating, this call mutates both the request params and the message, so the
        // body built below already carries sender and session fields.
        int ret = sendInternal(request, message, senderInfo, sid);
        if (ret != 0) {
            return ret;
        }

        // The JSON is rebuilt here even though `sendInternal` built it once. The earlier build
        // only checked that it was not null.
        request.setBody(buildExtraJson(message));
        request.setRetryPolicy(new DefaultRetryPolicy()); // 失败重试
        // Execution is asynchronous from the caller's view. Status 3 is reported right after
        // queuing, before either `JsonCallback` method can report the outcome.
        RequestExecutor.getInstance().execute(request, 0L);

        if (null != callback) {
            callback.onStatusChanged(message, 3);
        }

        return 0;
    }

    @Override
    public int sendMessageWithFlag(Message2 message, SenderInfo senderInfo, SessionId sid, boolean dryRun, final IMClient.SendMessageCallback callback) {
        if (PatchProxy.isSupport(new Object[]{message, senderInfo, sid, new Byte(dryRun ? (byte) 1 : (byte) 0), callback}, this, changeQuickRedirect, 16625438)) {
            return (int) PatchProxy.accessDispatch(new Object[]{message, senderInfo, sid, new Byte(dryRun ? (byte) 1 : (byte) 0), callback}, this, changeQuickRedirect, 16625438);
        }
        // Unlike `sendMessage`, nothing is validated here, and an invalid session simply leaves
        // the session fields of the message untouched.
        fillSenderInfo(message, senderInfo, sid);
        if (messageHandler != null) {
            return messageHandler.sendMessage(message, dryRun, callback);
        }
        return 10023;
    }

    public final int sendInternal(BaseRequest request, Message2 message, SenderInfo senderInfo, SessionId sid) {
        if (PatchProxy.isSupport(new Object[]{request, message, senderInfo, sid}, this, changeQuickRedirect, 5111858)) {
            return (int) PatchProxy.accessDispatch(new Object[]{request, message, senderInfo, sid}, this, changeQuickRedirect, 5111858);
        }
        // Categories are accepted only in 1..11. For example, category 12 returns 10011 before any
        // auth or message field is touched.
        if (null == senderInfo || 0 == senderInfo.uid || null == sid || !sid.isValid() || null == message || sid.getCategory() < 1 || sid.getCategory() > 11) {
            return 10011;
        }

        if (!fillAuthInfo(request, senderInfo)) {
            IMLog.warn("SendMsgServiceImpl::sendMessage::auth info miss");
            return -1;
        }

        fillSenderInfo(message, senderInfo, sid);

        // A null result means `toJson` or a put threw `JSONException`. A null `toJson` result is
        // instead turned into an empty object and passes.
        if (buildExtraJson(message) == null) {
            return 10010;
        }

        // Returns 0 when no sender is set. Otherwise the processor for the message type decides,
        // and its nonzero code aborts `sendMessage`.
        return messageHandler != null ? messageHandler.getMessageProcessor(message.getMsgType()).validate(message) : 0;
    }

    public final boolean fillAuthInfo(BaseRequest request, SenderInfo senderInfo) {
        if (PatchProxy.isSupport(new Object[]{request, senderInfo}, this, changeQuickRedirect, 6702844)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{request, senderInfo}, this, changeQuickRedirect, 6702844);
        }
        // The "u" param is overwritten only when it holds the string "0". Any other existing uid
        // is kept.
        if (((String) request.getParams().get("u")).equals("0")) {
            request.putParam("u", senderInfo.uid + "");
        }

        // An "al" value already on the request is kept. Otherwise it is looked up for the sender's
        // uid, and a missing value makes the whole send fail with -1.
        if (StringHelper.isNullOrEmpty((String) request.getParams().get("al"))) {
            String s = LoginManager.getInstance().getAuthInfo(senderInfo.uid);
            if (StringHelper.isNullOrEmpty(s)) {
                return false;
            }
            request.putParam("al", s);
        }

        // "ck" is always stripped, whichever of the two branches above ran.
        request.removeParam("ck");
        return true;
    }

    public final void fillSenderInfo(Message2 message, SenderInfo senderInfo, SessionId sid) {
        if (PatchProxy.isSupport(new Object[]{message, senderInfo, sid}, this, changeQuickRedirect, 15400114)) {
            PatchProxy.accessDispatch(new Object[]{message, senderInfo, sid}, this, changeQuickRedirect, 15400114);
            return;
        }
        if (null != sid && sid.isValid()) {
            message.setSessionId(sid);
            message.setToUid(sid.getChatId());
            // The category is read after the session is set on the message. Public-service
            // categories carry the peer uid and zero both app ids, while other categories copy the
            // session's peer app id to both peer and target.
            if (MessageUtils.isPubService(message.getCategory())) {
                message.setPeerUid(sid.getPeerUid());
                message.setPeerAppId((short) 0);
                message.setToAppId((short) 0);
            } else {
                message.setPeerAppId(sid.getPeerAppId());
                message.setToAppId(sid.getPeerAppId());
            }
        }

        // The sender fields are filled independently of the session check, so a valid sender still
        // stamps the message when the session is invalid.
        if (senderInfo != null) {
            message.setFromUid(senderInfo.uid);
            message.setFromName(senderInfo.name);
            message.setFromAppId(LoginManager.getInstance().getAppId());
        }
    }

    public final JSONObject buildExtraJson(Message2 message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, 10405646)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, 10405646);
        }
        try {
            JSONObject json = message.toJson();
            if (json == null) {
                return new JSONObject();
            }

            json.put("uuid", message.getMsgUuid());

            // For categories 3, 10 and 11, which share one URL in `getSendUrl`, "type" is dropped.
            // It is restored as "text" only for message type 1, so other types go out with no
            // "type" key.
            if (message.getCategory() == 3
                    || message.getCategory() == 10
                    || message.getCategory() == 11) {
                json.remove("type");
                if (message.getMsgType() == 1) {
                    json.put("type", "text");
                }
            }
            return json;
        } catch (JSONException e) {
            return null;
        }
    }

    public final String getSendUrl(int type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, 14653643)) {
            return (String) PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, 14653643);
        }
        // Categories 1 and 9 share the user path, and 3, 10 and 11 share the share path. Any other
        // value, such as 5, returns an empty string.
        switch (type) {
            case 1:
            case 9:
                return HttpApiPaths.buildUrl("/uinfo/api/v1/msg/link");
            case 2:
                return HttpApiPaths.buildUrl("/ginfo/api/v1/msg/link");
            case 3:
            case 10:
            case 11:
                return HttpApiPaths.buildUrl("/pubapi/user/v1/share");
            default:
                return "";
        }
    }
}
