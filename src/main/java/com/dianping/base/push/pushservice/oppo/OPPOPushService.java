/*
 * Handles push SDK callbacks by turning each arrived message into a status code and reporting it
 * back as a receipt. The content is parsed as JSON and tagged with channel 6. It is then checked
 * in order for expiry and for an id already held by PushMessageStore, and finally routed by its
 * passthrough flag. sendMessageArrivedReceipt builds the receipt from that same JSON object. The
 * second callback forwards to the parent class with the application context.
 */
package com.dianping.base.push.pushservice.oppo;

import android.content.Context;

import com.coloros.mcssdk.PushService;
import com.coloros.mcssdk.e.a_2;
import com.coloros.mcssdk.e.d_2;
import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.base.push.pushservice.PushMessageStore;
import com.dianping.base.push.pushservice.PushReceiptBuilder;
import com.dianping.base.push.pushservice.PushResultSender;
import com.dianping.base.push.pushservice.util.PushClock;
import com.dianping.base.push.pushservice.dp.impl3v8.PassThroughHandler;

import org.json.JSONObject;

public class OPPOPushService extends PushService {

    public OPPOPushService() {
    }

    /**
     * 消息到达的回调方法
     * 
     * @param context
     *            应用的Context
     * @param message
     *            消息内容
     */
    @Override
    public final void a(Context context, a_2 message) {
        super.a(context, message);
        String msgData = message.a();
        PushLogger.debug("OPPOPushService", "onMessage called, getContent = " + msgData);
        JSONObject msgObject = null;
        int pushID;
        try {
            // A malformed body or a missing pushmsgid throws here and ends in status 100.
            msgObject = new JSONObject(msgData);
            String messageID = msgObject.getString("pushmsgid");
            // An expired value of 0, also used when the key is absent, means no expiry; for
            // example, expired 1000 with a clock of 1500 gives status 103.
            long expired = msgObject.optLong("expired", 0L);
            // Set before the checks so every parsed message reports type 6 in its receipt; the
            // default of 8 applies only when the key is missing.
            msgObject.put("pushchannel", 6);
            if (expired != 0L && expired <= PushClock.currentTime(context)) {
                // 消息已过期
                pushID = 103;
            } else if (PushMessageStore.getInstance(context).contains(messageID)) {
                // 重复消息
                pushID = 102;
            } else {
                // Passthrough messages are handled directly and their id is then saved, so a later
                // copy is caught as a duplicate by the contains check. Other messages go to the
                // store's own handling.
                if (msgObject.optInt("passthrough", 0) == 1) {
                    PassThroughHandler.handleMessage(context, msgObject);
                    PushMessageStore.getInstance(context).saveMessageId(messageID);
                } else {
                    PushMessageStore.getInstance(context).handleMessage(msgObject);
                }
                // 接收成功
                pushID = 101;
            }
        } catch (Exception e) {
            PushLogger.error("OPPOPushService", e.toString());
            // 接收失败
            pushID = 100;
        }
        sendMessageArrivedReceipt(context, pushID, msgObject);
    }

    /**
     * 该函数用于回执消息的上报
     */
    private void sendMessageArrivedReceipt(Context context, int pushID, JSONObject msg) {
        JSONObject obj = new JSONObject();
        try {
            // Missing fields become empty strings, so a receipt is still built when the message
            // lacks them.
            obj.put("groupid", msg.optString("groupid", ""));
            obj.put("pushmsgid", msg.optString("pushmsgid", ""));
            obj.put("type", msg.optInt("pushchannel", 8));
        } catch (Exception e) {
            PushLogger.error("OPPOPushService", e.toString());
        }
        String receipt = PushReceiptBuilder.build(context, pushID, obj);
        // The receipt is sent even if filling the fields above failed.
        PushResultSender.getInstance(context).send(receipt);
    }

    /**
     * 命令消息的回调，使用 ApplicationContext 交给父类处理。
     * 
     * @param context
     *            应用的Context
     * @param responseCode
     *            命令消息
     */
    @Override
    public final void a(Context context, d_2 responseCode) {
        super.a(context.getApplicationContext(), responseCode);
    }
}
