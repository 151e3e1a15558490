/*
 * After delegating to MessageCallback, saves re-edit data when an incoming message matches four
 * conditions: it is from the current user, has status 15 and is a GroupRoleMessage, and the
 * message given at construction is an ImMessage.
 */
package com.sankuai.xm.imui.session.callback;

import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.GroupRoleMessage;
import com.sankuai.xm.im.message.bean.ImMessage;
import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.im.utils.PrefsHelper;
import com.sankuai.xm.imui.MessageCallback;
import com.sankuai.xm.imui.common.util.LogUtils;

import org.json.JSONObject;

public class ReEditCancelListener extends MessageCallback {
    /**
     * The message given at construction, whose original info is saved; it is distinct from the
     * message passed to onMessage.
     */
    public Message2 message;

    public ReEditCancelListener(Message2 message) {
        this.message = message;
    }

    @Override
    public void onMessage(Message2 msg) {
        super.onMessage(msg);
        // 15: message cancelled by the current user; keep the original content for re-editing
        if (message instanceof ImMessage && (IMClient.getInstance().getUid() == msg.getFromUid())
                && msg.getMsgStatus() == 15
                && msg instanceof GroupRoleMessage) {
            // Stores the original info and the group seqId (under "msgTimeStamp") as JSON, keyed
            // by "Cancel_Re_Edit_" plus the callback message's uuid.
            JSONObject msgExtension = new JSONObject();
            try {
                msgExtension.put("originalMsgInfo", ((ImMessage) message).getOriginalMsgInfo());
                msgExtension.put("msgTimeStamp", ((GroupRoleMessage) msg).getSeqId());
                PrefsHelper.getInstance().putString("Cancel_Re_Edit_" + msg.getMsgUuid(), msgExtension.toString()).apply();
            } catch (Exception e) {
                // Any failure while building the JSON or writing it is only logged, so nothing is
                // saved for that message.
                LogUtils.logError(e);
            }
        }
    }
}
