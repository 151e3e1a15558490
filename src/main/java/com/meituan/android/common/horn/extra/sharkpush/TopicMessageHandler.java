/*
 * Handles one pike topic for a SyncSession. onPikeMessage drops a message whose id equals the
 * previous one, checks an optional swimlane against the local test env name, and passes the
 * version from a GrayVersionRule to onVersionUpgrade. onComplete later acks the last seen id
 * through HornPikeManager. Status callbacks run on a background thread and start the session when
 * the topic's status is false; checkResync does the same, but only while the session is running.
 * Failures and successes are logged, and failures also tag the session.
 */
package com.meituan.android.common.horn.extra.sharkpush;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dianping.sdk.pike.StatusListener;
import com.dianping.sdk.pike.message.PikeMessage;
import com.meituan.android.common.horn.HornLog;
import com.meituan.android.common.horn.extra.sync.SyncCallback;
import com.meituan.android.common.horn.extra.sync.SyncSession;
import com.meituan.android.common.horn.log.LogEntry;
import com.meituan.android.common.horn.log.LogEvent;
import com.meituan.android.common.horn2.storage.HornDebugStorage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicMessageHandler implements SyncCallback, StatusListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String topic;
    public SyncSession syncHandler;
    public HornPikeManager manager;
    /**
     * Id of the latest message taken in, used both to skip an immediate repeat and as the id acked
     * in onComplete. Only the last id is kept, so a repeat that comes after another message is
     * processed again.
     */
    public String lastMessageId;

    public TopicMessageHandler(@NonNull String topic, @NonNull SyncSession syncHandler, @NonNull HornPikeManager pikeManager) {
        if (PatchProxy.isSupport(new Object[]{topic, syncHandler, pikeManager}, this, changeQuickRedirect, 12857130)) {
            PatchProxy.accessDispatch(new Object[]{topic, syncHandler, pikeManager}, this, changeQuickRedirect, 12857130);
            return;
        }
        this.topic = topic;
        this.syncHandler = syncHandler;
        this.manager = pikeManager;
    }

    public void onPikeMessage(PikeMessage msg) throws JSONException {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, 12121209)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, 12121209);
            return;
        }

        // The message type serves as its id.
        String msgId = msg.getType();
        if (TextUtils.equals(lastMessageId, msgId)) {
            // 如果消息重复则不处理
            return;
        }
        // Stored before parsing, so a message that is later skipped or fails to parse still counts
        // as seen and is the one onComplete acks.
        lastMessageId = msgId;

        // The payload is decoded with the platform default charset.
        String message = new String(msg.getPayload());
        HornLog.log(new LogEntry(LogEvent.PIKE_RECEIVE_MSG)
                .setType(topic)
                .addExtra("message", message)
                .toString());
        // A payload that is not a JSON object throws JSONException to the caller.
        JSONObject messageObj = new JSONObject(message);
        String key = messageObj.optString("hornKey", "");
        JSONObject msgContent = messageObj.optJSONObject("message");

        // The swimlane check needs both a hornKey and a message object; without either, or with an
        // empty swimlane, the message proceeds.
        if (!TextUtils.isEmpty(key) && msgContent != null) {
            String swimlane = msgContent.optString("swimlane", "");
            if (!TextUtils.isEmpty(swimlane)) {
                String localTestEnv = HornDebugStorage.getTestEnvName(key);
                // A swimlane that differs from the local test env name stored for this key skips
                // the message and logs why.
                if (!TextUtils.equals(swimlane, localTestEnv)) {
                    HornLog.log(new LogEntry(LogEvent.PIKE_RECEIVE_MSG)
                            .setType(topic)
                            .addExtra("action", "skip_test_env_name_mismatch")
                            .addExtra("hornKey", key)
                            .addExtra("swimlane", swimlane)
                            .addExtra("localTestEnv", localTestEnv)
                            .toString());
                    return;
                }
            }
        }

        // The version is parsed from the whole raw payload together with the session's uuid.
        GrayVersionRule rule = new GrayVersionRule(message, syncHandler.uuid());
        syncHandler.onVersionUpgrade(rule.getVersion());
    }

    public void checkResync(final Map<String, Boolean> statuses) {
        if (PatchProxy.isSupport(new Object[]{statuses}, this, changeQuickRedirect, 7148110)) {
            PatchProxy.accessDispatch(new Object[]{statuses}, this, changeQuickRedirect, 7148110);
            return;
        }

        // Only a running session is rechecked; the status is read on a background thread, and a
        // null status does nothing here, unlike in onStatusChanged.
        if (syncHandler.isRunning()) {
            AsyncRunner.runOffMainThread(new Runnable() {
                @Override
                public void run() {
                    Boolean status = statuses.get(topic);
                    HornLog.log(new LogEntry(LogEvent.PIKE_MSG_NOTIFY_FROM_RESYNC)
                            .setType(topic)
                            .addExtra("value", status)
                            .toString());
                    // Restarts only when the topic is explicitly false in the map.
                    if (status != null && !status) {
                        syncHandler.start();
                    }
                }
            });
        }
    }

    @Override
    public void onComplete() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 1350594)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 1350594);
            return;
        }
        // The id is read once, so the id checked is the id acked; lastMessageId is not cleared, so
        // each call acks the most recent id again.
        String id = lastMessageId;
        if (id != null) {
            HornLog.log(new LogEntry(LogEvent.PIKE_ACK_MSG)
                    .setType(topic)
                    .addExtra("id", id)
                    .toString());
            manager.replyRrpc(id);
        }
    }

    @Override
    public void onStatusChanged(final Map<String, Boolean> statuses) {
        if (PatchProxy.isSupport(new Object[]{statuses}, this, changeQuickRedirect, 10113496)) {
            PatchProxy.accessDispatch(new Object[]{statuses}, this, changeQuickRedirect, 10113496);
            return;
        }
        AsyncRunner.runOffMainThread(new Runnable() {
            @Override
            public void run() {
                Boolean status = statuses.get(topic);
                HornLog.log(new LogEntry(LogEvent.PIKE_MSG_NOTIFY)
                        .setType(topic)
                        .addExtra("value", status)
                        .toString());
                // Null means the map has no entry for this topic, so the session is only tagged;
                // true leaves the session alone, and false starts a sync.
                if (status == null) {
                    syncHandler.setTag("value=null");
                } else if (!status) {
                    syncHandler.start();
                }
            }
        });
    }

    public String getTopic() {
        return topic;
    }

    @Override
    public void onFailed(final int code, final String msg) {
        if (PatchProxy.isSupport(new Object[]{code, msg}, this, changeQuickRedirect, 13612864)) {
            PatchProxy.accessDispatch(new Object[]{code, msg}, this, changeQuickRedirect, 13612864);
            return;
        }
        AsyncRunner.runOffMainThread(new Runnable() {
            @Override
            public void run() {
                HornLog.log(new LogEntry(LogEvent.PIKE_SYNC_FAILED)
                        .setType(topic)
                        .addExtra("code", code)
                        .addExtra("reason", msg)
                        .toString());
                // The tag carries both values: code 3 with msg "timeout" gives
                // "sync_failed_code=3,msg=timeout".
                syncHandler.setTag("sync_failed_code=" + code + ",msg=" + msg);
            }
        });
    }

    @Override
    public void onSuccess(final String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, 5888850)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, 5888850);
            return;
        }
        AsyncRunner.runOffMainThread(new Runnable() {
            @Override
            public void run() {
                // Success is only logged; the session is not touched.
                HornLog.log(new LogEntry(LogEvent.PIKE_SYNC_SUCCESS)
                        .setType(topic)
                        .toString());
            }
        });
    }
}
