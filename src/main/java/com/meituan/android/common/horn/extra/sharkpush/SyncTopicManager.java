/*
 * Turns pike notifications into ReleaseItem updates for a SyncResultListener. Each message key,
 * whether from a received PikeMessage's tags, a direct check, or the pending set replayed after a
 * sync succeeds, goes through buildMessage. That method validates the type against the SyncStore,
 * resolves the queue topic, fetches the config from HornPikeManager and parses it into a release.
 * Keys in pendingTopics are removed once their config is fetched, and the set is dropped when it
 * becomes empty. Only non-empty batches reach onDataReceived, and sync failures go to onError.
 */
package com.meituan.android.common.horn.extra.sharkpush;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.dianping.sdk.pike.message.PikeMessage;
import com.meituan.android.common.horn.HornLog;
import com.meituan.android.common.horn.extra.sync.SyncResultListener;
import com.meituan.android.common.horn.extra.sync.SyncStore;
import com.meituan.android.common.horn.log.LogEntry;
import com.meituan.android.common.horn.log.LogEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class SyncTopicManager {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * For these keys, rejections and the start of a fetch are also reported through
     * reportPikeError; other keys are only logged.
     */
    public static final List<String> SPECIAL_TOPICS = Arrays.asList(
            "android_ddd_custom_config",
            "android_ddd_config",
            "msc_feature_rollback"
    );

    public HornPikeManager pikeClient;
    public SyncResultListener listener;
    /**
     * Message keys still waiting for a fetch. The set is held as passed, shrunk by buildMessage,
     * and set to null by onSyncSuccess once it is empty.
     */
    public Set<String> pendingTopics;

    public SyncStore typeRegistry;

    public SyncTopicManager(HornPikeManager pikeClient, SyncResultListener listener, Set<String> pendingTopics, SyncStore typeRegistry) {
        if (PatchProxy.isSupport(new Object[]{pikeClient, listener, pendingTopics, typeRegistry}, this, changeQuickRedirect, 9234571)) {
            PatchProxy.accessDispatch(new Object[]{pikeClient, listener, pendingTopics, typeRegistry}, this, changeQuickRedirect, 9234571);
            return;
        }
        this.pikeClient = pikeClient;
        this.listener = listener;
        this.pendingTopics = pendingTopics;
        this.typeRegistry = typeRegistry;
    }

    /**
     * Checks a single key with no topic, so buildMessage logs it as a sync start and picks the
     * default queue from the type's debug flag; an accepted release is delivered as a one-item
     * list.
     */
    public void onCheckMessage(final String msgKey) {
        if (PatchProxy.isSupport(new Object[]{msgKey}, this, changeQuickRedirect, 12760834)) {
            PatchProxy.accessDispatch(new Object[]{msgKey}, this, changeQuickRedirect, 12760834);
            return;
        }
        final ReleaseItem message = buildMessage("", msgKey, "checkMsg");
        if (listener != null && message != null) {
            listener.onDataReceived(Collections.singletonList(message));
        }
    }

    /**
     * 根据消息key拉取配置并构建ReleaseItem，不满足条件时返回null
     */
    @Nullable
    public final ReleaseItem buildMessage(String topic, String msgKey, String msgFrom) {
        // When a redirect takes the call, its return value is used as the result.
        if (PatchProxy.isSupport(new Object[]{topic, msgKey, msgFrom}, this, changeQuickRedirect, 9612564)) {
            return (ReleaseItem) PatchProxy.accessDispatch(new Object[]{topic, msgKey, msgFrom}, this, changeQuickRedirect, 9612564);
        }
        // An empty topic, as onCheckMessage passes, selects the sync-start event; any other topic
        // logs a received message.
        LogEvent event = TextUtils.isEmpty(topic) ? LogEvent.PIKE_START_CONFIG_SYNC : LogEvent.PIKE_RECEIVE_MSG;
        LogEntry entry = new LogEntry(event)
                .addExtra("msgFrom", msgFrom);
        try {
            // An empty key is reported with -105 whatever the key is, unlike the later rejections,
            // which report only for special keys.
            if (TextUtils.isEmpty(msgKey)) {
                entry.addExtra("error", "empty msgKey");
                HornPikeManager.reportPikeError(topic, -105, "empty", msgFrom);
                return null;
            }
            // Membership is tested on the raw key, so a ".test" variant of a special key is not
            // special.
            boolean isSpecialMsg = SPECIAL_TOPICS.contains(msgKey);

            String type = msgKey;
            // The ".test" suffix marks a test variant: "abc.test" becomes "abc" by dropping the
            // last 5 characters, while the full key is still used for the fetch.
            if (msgKey.endsWith(".test")) {
                type = msgKey.substring(0, msgKey.length() - 5);
            }
            entry.setType(type);
            // Continues only when a registry exists and isBlocked(type) returns true; otherwise
            // the type counts as unregistered (-106).
            if (!(typeRegistry != null && typeRegistry.isBlocked(type))) {
                entry.addExtra("error", "type not registered");
                if (isSpecialMsg) {
                    HornPikeManager.reportPikeError(topic, -106, type, msgFrom);
                }
                return null;
            }
            if (!typeRegistry.isAllowed(type)) {
                entry.addExtra("error", "type not use sync");
                if (isSpecialMsg) {
                    HornPikeManager.reportPikeError(topic, -107, type, msgFrom);
                }
                return null;
            }
            // The type's debug flag decides its queue: debug types belong to
            // "default_kv_queue.test", other types to "default_kv_queue".
            boolean typeInDebug = typeRegistry.isEnabled(type);
            entry.addExtra("typeInDebug", typeInDebug);
            if (!TextUtils.isEmpty(topic)) {
                boolean isDebugTopic = "default_kv_queue.test".equals(topic);
                // A pushed topic must agree with that flag: a debug type is accepted only on
                // "default_kv_queue.test", and a non-debug type on any topic except that one; a
                // mismatch is skipped with -108.
                if (typeInDebug != isDebugTopic) {
                    entry.addExtra("error", "env mismatch, skip").addExtra("topic", topic);
                    if (isSpecialMsg) {
                        HornPikeManager.reportPikeError(topic, -108, type, msgFrom);
                    }
                    return null;
                }
            }

            // With no topic given, the queue is derived from the debug flag so that getConfig
            // still receives a topic.
            if (TextUtils.isEmpty(topic)) {
                topic = typeInDebug ? "default_kv_queue.test" : "default_kv_queue";
            }
            // Special keys report code 5 with the resolved topic before the fetch.
            if (isSpecialMsg) {
                HornPikeManager.reportPikeError(topic, 5, type, msgFrom);
            }

            String message = pikeClient.getConfig(topic, msgKey);
            // The key leaves the pending set once a fetch was attempted, even if the fetch yields
            // nothing; keys rejected above stay pending.
            if (pendingTopics != null) {
                pendingTopics.remove(msgKey);
            }
            entry.addExtra("targetTopic", topic);
            entry.addExtra("message", String.valueOf(message));
            if (TextUtils.isEmpty(message)) {
                return null;
            }
            // The payload must be a JSON object whose hornKey equals the stripped type and whose
            // "message" object holds the release; a parse error ends in the catch.
            JSONObject messageObj = new JSONObject(message);
            String hornKey = messageObj.optString("hornKey", "");
            if (!TextUtils.equals(hornKey, type)) {
                entry.addExtra("error", "key not match").addExtra("hornKeyFromPike", hornKey);
                return null;
            }
            JSONObject msgContent = messageObj.optJSONObject("message");
            if (msgContent == null) {
                entry.addExtra("error", "innerMessage is null");
                return null;
            }
            // For debug types, once the registry is ready, the release's swimlane must equal the
            // locally stored value; a missing swimlane reads as an empty string.
            if (typeRegistry.isReady() && typeInDebug) {
                String swimlane = msgContent.optString("swimlane", "");
                String localSwimlane = typeRegistry.getValue(type);
                if (!TextUtils.equals(swimlane, localSwimlane)) {
                    entry.addExtra("error", "swimlane not match").addExtra("swimlane", swimlane).addExtra("localSwimlane", localSwimlane);
                    return null;
                }
            }
            ReleaseItem releaseItem = ReleaseItem.fromJson(type, msgContent, typeRegistry.uuid());
            entry.addExtra("targetVersion", releaseItem.getVersion());
            // Only versions above zero are delivered; a version of 0 or below gives null.
            return releaseItem.getVersion() > 0 ? releaseItem : null;
        } catch (JSONException e) {
            entry.addExtra("error", e.getMessage());
        } finally {
            HornLog.log(entry.toString());
        }
        return null;
    }

    /**
     * Logs the failure and forwards it to the listener; pending keys are left untouched.
     */
    @WorkerThread
    public void onSyncFailed(String topic, int errCode, String msg) {
        if (PatchProxy.isSupport(new Object[]{topic, new Integer(errCode), msg}, this, changeQuickRedirect, 6853289)) {
            PatchProxy.accessDispatch(new Object[]{topic, new Integer(errCode), msg}, this, changeQuickRedirect, 6853289);
            return;
        }

        HornLog.log(new LogEntry(LogEvent.PIKE_SYNC_FAILED)
                .setType(topic)
                .addExtra("errorCode", String.valueOf(errCode))
                .addExtra("errorMessage", msg)
                .toString());

        if (listener != null) {
            listener.onError(topic, errCode, msg);
        }
    }

    /**
     * Each tag of the message is a key, and every key goes through buildMessage with the push
     * topic; accepted releases go out as one batch. A missing client, null tags or an empty tag
     * set end the call.
     */
    public void onReceiveMsg(@NonNull String topic, @NonNull PikeMessage msg) {
        if (PatchProxy.isSupport(new Object[]{topic, msg}, this, changeQuickRedirect, 8630922)) {
            PatchProxy.accessDispatch(new Object[]{topic, msg}, this, changeQuickRedirect, 8630922);
            return;
        }
        Set<String> msgKeySet = msg.getTags();
        if (pikeClient == null || msgKeySet == null || msgKeySet.isEmpty()) {
            return;
        }

        List<ReleaseItem> releaseItems = new ArrayList<>();
        for (String msgKey : msgKeySet) {
            ReleaseItem message = buildMessage(topic, msgKey, "ReceiveMsg");
            if (message != null) {
                releaseItems.add(message);
            }
        }

        if (listener != null && !releaseItems.isEmpty()) {
            listener.onDataReceived(releaseItems);
        }
    }

    /**
     * Reports success first, then replays the pending keys against the topic that just synced.
     */
    @WorkerThread
    public void onSyncSuccess(String topic) {
        if (PatchProxy.isSupport(new Object[]{topic}, this, changeQuickRedirect, 6459827)) {
            PatchProxy.accessDispatch(new Object[]{topic}, this, changeQuickRedirect, 6459827);
            return;
        }
        LogEntry entry = new LogEntry(LogEvent.PIKE_SYNC_SUCCESS)
                .addExtra("topic", topic);
        if (pendingTopics != null) {
            entry.addExtra("waitingList", pendingTopics);
        }
        HornLog.log(entry.toString());
        if (listener != null) {
            listener.onSuccess(topic);
        }

        if (pendingTopics != null && !pendingTopics.isEmpty()) {
            List<ReleaseItem> items = new ArrayList<>(pendingTopics.size());
            // Iterates over a copy because buildMessage removes keys from pendingTopics while the
            // loop runs.
            Set<String> backup = new HashSet<>(pendingTopics);
            for (String msgKey : backup) {
                ReleaseItem item = buildMessage(topic, msgKey, "syncSuccess");
                if (item != null) {
                    items.add(item);
                }
            }
            // Once every key has been fetched, the set is dropped so later successes skip the
            // replay; unfetched keys wait for the next success.
            if (pendingTopics.isEmpty()) {
                pendingTopics = null;
            }
            if (listener != null && !items.isEmpty()) {
                listener.onDataReceived(items);
            }
        }
    }
}
