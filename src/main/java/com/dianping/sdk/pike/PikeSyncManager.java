/*
 * Fronts the process-wide PikeSyncCacheManager singleton for sync bookkeeping: topic offsets,
 * cached topic messages, consume acks and topic network status. The constructor initializes that
 * singleton with the context, and the other methods except getSyncCacheMessage first call
 * ensureInitialized, which forwards to the RawClient, before delegating. Because the data lives in
 * the singleton, separate instances of this class read and write the same offsets and acks.
 */
package com.dianping.sdk.pike;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dianping.sdk.pike.packet.RrpcConsumeNewBean;
import com.dianping.sdk.pike.packet.RrpcMessageDownReplyNewBean;
import com.dianping.sdk.pike.packet.SyncCacheTopicMessage;
import com.dianping.sdk.pike.packet.SyncReplyNewBean;
import com.dianping.sdk.pike.packet.SyncSendNewBean;
import com.dianping.sdk.pike.packet.TopicNetworkStatusBean;
import com.dianping.sdk.pike.service.ConnectionCallback;
import com.dianping.sdk.pike.service.RawClient;
import com.dianping.nvtunnelkit.utils.TextUtils2;

import java.util.List;
import java.util.Map;

/**
 * client-sync协议
 */
public class PikeSyncManager {
    public static final String TAG = "PikeSyncNewManager";
    public Context context;
    /**
     * Used only by ensureInitialized; the sync data itself is held by the cache singleton.
     */
    public RawClient rawClient;

    public PikeSyncManager(Context context, RawClient rawClient) {
        this.context = context;
        this.rawClient = rawClient;
        // Gives the singleton its context before any method reads offsets or acks through it.
        PikeSyncCacheManager.getInstance().initWithContext(context);
    }

    public void beginSync(SyncSendNewBean syncSendNewBean) {
        ensureInitialized();
        // Nothing is sent here; the caller's bean is changed in place so its offset matches the
        // cached one, e.g. a cached offset of 42 for that bizId and topic sets bean.offset to 42
        // whatever it held before.
        int topicOffset = PikeSyncCacheManager.getInstance().getTopicOffset(syncSendNewBean.bizId, syncSendNewBean.topicName);
        syncSendNewBean.offset = topicOffset;
        PikeLogger.log(TAG, "beginOrEndSync bizId:" + syncSendNewBean.bizId + ",topicName:" + syncSendNewBean.topicName + ",offset:" + syncSendNewBean.offset);
    }

    public void endSync() {
        ensureInitialized();
        PikeSyncCacheManager.getInstance().flushPendingConsumeAck();
    }

    public List<RrpcConsumeNewBean> getConsumeBeans() {
        ensureInitialized();
        return PikeSyncCacheManager.getInstance().getConsumeAcks();
    }

    public Map<String, List<TopicNetworkStatusBean>> getTopicStatuses() {
        ensureInitialized();
        return PikeSyncCacheManager.getInstance().getResubTopics();
    }

    public Map<String, List<RrpcConsumeNewBean>> getRrpcConsumeMap() {
        ensureInitialized();
        return PikeSyncCacheManager.getInstance().getConsumeAckInfo();
    }


    public Map<String, List<TopicNetworkStatusBean>> getTopicStatusMap() {
        ensureInitialized();
        return PikeSyncCacheManager.getInstance().getTopicNetworkStatus();
    }

    public SyncCacheTopicMessage getSyncCacheMessage(String bizId, String pikePacketTopicName, String messageId) {
        // All three keys must be non-empty; TextUtils.isEmpty counts null as empty, so a null or
        // "" key returns null without reaching the cache.
        if (!TextUtils.isEmpty(pikePacketTopicName) && !TextUtils.isEmpty(messageId) && !TextUtils.isEmpty(bizId)) {
            return PikeSyncCacheManager.getInstance().takeMessage(bizId, pikePacketTopicName, messageId);
        }
        return null;
    }

    public int getSyncOffset(String bizId, String pikePacketTopicName) {
        ensureInitialized();
        return PikeSyncCacheManager.getInstance().getTopicOffset(bizId, pikePacketTopicName);
    }

    public void setConnectionCallback(@NonNull ConnectionCallback callback, boolean triggerImmediately) {
        ensureInitialized();
        // The cache receives the negated flag, so triggerImmediately=true passes false and
        // triggerImmediately=false passes true.
        PikeSyncCacheManager.getInstance().cacheUpSendAck(callback, !triggerImmediately);
    }

    public void clearSyncState() {
        ensureInitialized();
        // Clears login acks and then consume acks in the cache.
        PikeSyncCacheManager.getInstance().clearLoginAck();
        PikeSyncCacheManager.getInstance().clearConsumeAck();
    }

    public void updateSyncOffset(String bizId, String pikeTopicName, int offset) {
        ensureInitialized();
        // An empty bizId makes the update a no-op; the topic name is not checked here.
        if (TextUtils2.isEmpty(bizId)) {
            return;
        }
        PikeSyncCacheManager.getInstance().updateTopicOffset(bizId, pikeTopicName, offset);
    }

    public void handleRrpcDownReply(RrpcMessageDownReplyNewBean rrpcMessageDownReplyNewBean, boolean success, int errCode) {
        ensureInitialized();
        PikeSyncCacheManager.getInstance().saveDownReplyAck(rrpcMessageDownReplyNewBean, success, errCode);
    }


    public void resumeSync() {
        ensureInitialized();
        // Reloads the consume acks that the cache keeps on disk into the cache.
        PikeSyncCacheManager.getInstance().loadConsumeAckFromDisk();
    }

    public void handleSyncReply(SyncReplyNewBean syncReplyNewBean) {
        ensureInitialized();
        PikeSyncCacheManager.getInstance().handleSyncReply(syncReplyNewBean);
    }


    /**
     * Final, so subclasses cannot bypass the RawClient readiness check that the sync methods run
     * first.
     */
    public final void ensureInitialized() {
        rawClient.ensureInitialized();
    }
}
