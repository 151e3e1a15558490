/*
 * Persists and tracks per-business, per-topic sync state: received message contents, the highest
 * accepted offset per topic, consumption acknowledgements, and login acknowledgements used for
 * resubscription. A process-wide singleton must first get a Context through initWithContext; until
 * then nearly every public method returns early or returns an empty result. Downstream replies go
 * through saveDownReplyAck, which advances a disk offset, mirrors it into networkStatusMap, and
 * then stores each message under a key built from the environment prefix, bizId, topic and message
 * key. Consumption acks are either merged straight into consumeAckMap and written to disk, or
 * parked in pendingConsumeAckMap until flushPendingConsumeAck merges them. consumeAckMap is filled
 * from disk once, lazily, on first read, and every disk key starts with getEnvPrefix, so beta,
 * stage and production data stay apart.
 */
package com.dianping.sdk.pike;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.util.Pair;

import com.dianping.nvtunnelkit.utils.TextUtils2;
import com.dianping.sdk.pike.packet.PikeMessageDownReplyTopicMessage;
import com.dianping.sdk.pike.packet.RrpcConsumeNewBean;
import com.dianping.sdk.pike.packet.RrpcMessageDownReplyNewBean;
import com.dianping.sdk.pike.packet.RrpcMessageUpSendNewBean;
import com.dianping.sdk.pike.packet.SyncCacheTopicMessage;
import com.dianping.sdk.pike.packet.SyncReplyNewBean;
import com.dianping.sdk.pike.packet.TopicNetworkStatusBean;
import com.dianping.sdk.pike.service.ConnectionCallback;
import com.dianping.sdk.pike.util.GsonUtils;
import com.dianping.sdk.pike.util.ReportUtil;
import com.meituan.android.cipstorage.CIPStorageCenter;

import dianping.com.nvlinker.NVLinker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PikeSyncCacheManager {

    public static final String TAG = "PikeSyncCacheManager";
    public static final String MESSAGE_STORAGE_NAME = "pike_data_message";
    public static final String OFFSET_STORAGE_NAME = "pike_data_offset";
    /**
     * bizId to topicName to consumption acks waiting for flushPendingConsumeAck; held in memory
     * only, nothing here reaches disk until it is flushed.
     */
    public Map<String, Map<String, RrpcConsumeNewBean>> pendingConsumeAckMap;
    /**
     * bizId to topicName to merged consumption ack; each change is mirrored to
     * CONSUME_ACK_STORAGE_NAME, and the map is filled from that store once by
     * loadConsumeAckFromDisk.
     */
    public Map<String, Map<String, RrpcConsumeNewBean>> consumeAckMap;
    /**
     * Set true before the one-time disk load runs, so the load is attempted at most once per
     * instance, even if it finds nothing; clearConsumeAck does not reset it.
     */
    public volatile boolean consumeAckLoaded;
    // key为bizId，value的key为topicName，value为TopicNetworkStatusBean
    public Map<String, Map<String, TopicNetworkStatusBean>> networkStatusMap;
    // key为bizId，value的key为topicName，value为TopicNetworkStatusBean
    public Map<String, Map<String, TopicNetworkStatusBean>> loginAckMap;
    /**
     * Store for login acks, keyed prefix/bizId/topic with JSON-encoded TopicNetworkStatusBean
     * values, read back by getLoginAckFromDisk.
     */
    public static final String ACK_STORAGE_NAME = "pike_ack_report_new";
    public static final String CONSUME_ACK_STORAGE_NAME = "pike_consume_ack_report_new";
    /**
     * Set only by initWithContext once an application Context is held; most public methods return
     * early or return empty while it is false.
     */
    public boolean initialized;
    public Context context;

    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    @SuppressLint("StaticFieldLeak")
    public static volatile PikeSyncCacheManager instance;

    /**
     * Picks the key prefix for every store from PikeConfig.environment; any value other than Beta
     * or Stage maps to "prod/", so bizId "b1" and topic "t1" become "prod/b1/t1".
     */
    public static String getEnvPrefix() {
        if (PikeConfig.environment == PikeConfig.Environment.Beta) {
            return "beta/";
        } else if (PikeConfig.environment == PikeConfig.Environment.Stage) {
            return "stage/";
        }
        return "prod/";
    }

    /**
     * The outer maps are concurrent, but compound read-merge-write steps still rely on the
     * synchronized methods and on the locks taken on networkStatusMap, loginAckMap and
     * consumeAckMap.
     */
    public PikeSyncCacheManager() {
        consumeAckMap = new ConcurrentHashMap<>();
        pendingConsumeAckMap = new ConcurrentHashMap<>();
        loginAckMap = new ConcurrentHashMap<>();
        networkStatusMap = new ConcurrentHashMap<>();
    }

    /**
     * Double-checked locking: the unlocked check avoids the monitor once the instance exists, and
     * the second check inside the lock stops two racing threads from each creating one.
     */
    public static PikeSyncCacheManager getInstance() {
        if (instance == null) {
            synchronized (PikeSyncCacheManager.class) {
                if (instance == null) {
                    instance = new PikeSyncCacheManager();
                }
            }
        }

        return instance;
    }

    /*
     * 存储下行ReplyAck
     * 把topicName,bizId两个作为一个key对应的offset存储
     * 把offset对应的内容保存
     * */
    @WorkerThread
    public boolean saveDownReplyAck(@NonNull RrpcMessageDownReplyNewBean downReplyNewBean, boolean needSaveMessage,
                                    int topicMaxOffsetDisk) {
        // Any exception below ends in false, so a true result means the offset was written to disk
        // and mirrored in memory, and any message writes were attempted.
        try {
            if (!initialized || context == null || downReplyNewBean == null
                    || TextUtils.isEmpty(downReplyNewBean.topicName)
                    || TextUtils.isEmpty(downReplyNewBean.bizId)) {
                return false;
            }
            // Disk writes happen here, so a call on the main thread is refused with false.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                // 不允许在主线程调用该方法
                return false;
            }
            // For example, bizId "b1" and topic "t1" under Stage give "stage/b1/t1", the same key
            // saveTopicDataOffset checks and the prefix for each stored message.
            String topicKey = getEnvPrefix() + downReplyNewBean.bizId + "/" + downReplyNewBean.topicName;
            // 首先，保存 offset
            Pair<Boolean, Integer> offsetSaveResult = saveTopicDataOffset(topicKey, downReplyNewBean.ackOffset);
            // The offset is saved before the messages, so a duplicate or older reply is rejected
            // here and its messages are never written a second time.
            boolean offsetSaved = offsetSaveResult.first;
            if (!offsetSaved) {
                int code = offsetSaveResult.second;
                // The failure code comes from saveTopicDataOffset: 0 when not initialized, -103
                // for an equal offset, -102 for an older one, -104 when the store write fails.
                PikeLogger.log(TAG, "saveTopicDataOffsetToDisk failed:" + topicKey + ", failedCode:" + code
                        + "ackOffset:" + downReplyNewBean.ackOffset + ",topicMaxOffsetDisk:" + topicMaxOffsetDisk);
                ReportUtil.report(offsetSaveResult.second, 104,
                        downReplyNewBean.bizId, downReplyNewBean.topicName, downReplyNewBean.ackOffset + "",
                        needSaveMessage ? 1 : 0, "ackOffset:" + downReplyNewBean.ackOffset + ",topicMaxOffsetDisk:" + topicMaxOffsetDisk
                                + ",failedType:" + code, true, true, NVLinker.isAppBackground(), true,
                        PikeConfig2.reportFlag, 0, 0);
                return false;
            } else {
                // networkStatusMap is updated only after the disk offset has advanced, so the
                // in-memory offset never gets ahead of the persisted one.
                updateTopicOffset(downReplyNewBean.bizId, downReplyNewBean.topicName, downReplyNewBean.ackOffset);
            }
            // 然后，保存消息
            // 仅在需要保存消息时执行消息保存
            if (needSaveMessage) {
                saveMessages(topicKey, downReplyNewBean.messageList);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public final void saveMessages(String topicKey,
                              List<PikeMessageDownReplyTopicMessage> messageList) {
        // A null or empty list is a no-op; offsets were already saved by the caller, so a reply
        // without messages still counts as success.
        if (messageList == null || messageList.isEmpty()) {
            return;
        }
        for (PikeMessageDownReplyTopicMessage pikeMessageDownReplyTopicMessage : messageList) {
            // Entries without a keyName are skipped, because that name is the last segment of the
            // storage key.
            if (pikeMessageDownReplyTopicMessage == null
                    || TextUtils.isEmpty(pikeMessageDownReplyTopicMessage.keyName)) {
                continue;
            }
            // Only keyName, content and offset are copied into the parcelable cache type.
            SyncCacheTopicMessage topicMessage = new SyncCacheTopicMessage();
            topicMessage.keyName = pikeMessageDownReplyTopicMessage.keyName;
            topicMessage.content = pikeMessageDownReplyTopicMessage.content;
            topicMessage.offset = pikeMessageDownReplyTopicMessage.offset;
            saveMessage(topicKey, topicMessage);
        }
    }

    /**
     * Silently does nothing on missing context, message, keyName or topicKey, and swallows store
     * errors, so one failed message does not stop the rest of saveMessages.
     */
    public final void saveMessage(String topicKey, SyncCacheTopicMessage message) {
        if (context == null || message == null || TextUtils.isEmpty(message.keyName) || TextUtils.isEmpty(topicKey)) {
            return;
        }
        try {
            // With topicKey "prod/b1/t1" and keyName "k9", the message is stored under
            // "prod/b1/t1/k9".
            String messageKey = topicKey + "/" + message.keyName;
            CIPStorageCenter.instance(context, MESSAGE_STORAGE_NAME,
                    2).setParcelable(messageKey, message);
        } catch (Exception e) {

        }
    }

    /*
     * 存储单个topic的最大offset
     * */
    public Pair<Boolean, Integer> saveTopicDataOffset(@NonNull String keyName, int offset) {
        // Returns (false, 0) when the manager is not ready or the key is empty, so callers can
        // tell this case from the negative rejection codes.
        if (!initialized || context == null || TextUtils.isEmpty(keyName)) {
            return new Pair<>(false, 0);
        }

        CIPStorageCenter storage = CIPStorageCenter.instance(context, OFFSET_STORAGE_NAME,
                2);
        // A missing key reads as 0, so with nothing stored an offset of 0 is rejected as a
        // duplicate (-103), and only a positive first offset is written.
        long topicDataOffset = storage.getInteger(keyName, 0);
        PikeLogger.log(TAG, "saveTopicDataOffsetToDisk key:" + keyName + ", offset:" + offset
                + ", diskTopicDataOffset:" + topicDataOffset);
        // Only a strictly larger offset is written: disk 5 and offset 5 give (false, -103), disk 5
        // and offset 3 give (false, -102), and disk 5 and offset 7 write 7.
        if (topicDataOffset >= offset) {
            // 要保存的offset不大于磁盘中的offset，则报error
            if (topicDataOffset == offset) {
                // 说明数据重复保存了
                return new Pair<>(false, -103);
            } else {
                // 说明保存的位置是旧数据
                return new Pair<>(false, -102);
            }
        } else {
            boolean isSuccess = storage.setInteger(keyName, offset);
            // The write result decides between (true, 0) and (false, -104).
            return new Pair<>(isSuccess, isSuccess ? 0 : -104);
        }
    }

    /*
     * 把消耗的消息记录进consumeAckMap
     * 或者放进pendingConsumeAckMap，之后再移到consumeAckMap
     * */
    public void cacheUpSendAck(ConnectionCallback connectionCallback, boolean inPendingState) {
        // Ignored until initialized, and for a null callback or packet.
        if (!initialized || connectionCallback == null) {
            return;
        }
        if (connectionCallback.packet == null) {
            return;
        }
        try {
            // Only RrpcMessageUpSendNewBean packets produce a consume ack; every other packet type
            // falls through and does nothing.
            if (connectionCallback.packet instanceof RrpcMessageUpSendNewBean) {
                RrpcConsumeNewBean consumeNewBean = new RrpcConsumeNewBean();
                RrpcMessageUpSendNewBean upSendBean = (RrpcMessageUpSendNewBean) connectionCallback.packet;
                String bizId = upSendBean.bizId;
                // Both topicName and bizId are needed, because they are the two map keys and part
                // of the disk key.
                if (TextUtils.isEmpty(upSendBean.topicName) || TextUtils.isEmpty(bizId)) {
                    return;
                }
                // Falls back to a HashSet, so offsets repeated in the packet or merged from
                // history are stored once.
                if (consumeNewBean.offsetList == null) {
                    consumeNewBean.offsetList = new HashSet<>();
                }
                if (upSendBean.offset != null) {
                    // 这个需要对set去重
                    consumeNewBean.offsetList.addAll(upSendBean.offset);
                }
                consumeNewBean.topicName = upSendBean.topicName;
                consumeNewBean.bizId = bizId;

                // Pending acks stay in memory until flushPendingConsumeAck; otherwise the ack is
                // merged into consumeAckMap and written to disk right away.
                if (inPendingState) {
                    cacheConsumeAck(bizId, consumeNewBean);
                } else {
                    saveConsumeAck(bizId, consumeNewBean);
                }
            }
        } catch (Exception e) {
            // Safe code
        }
    }

    /*
     * 放进consumeAckMap，并存入磁盘
     * */
    public final synchronized void saveConsumeAck(String bizId, RrpcConsumeNewBean consumeNewBean) {
        // synchronized on the manager, so this merge does not interleave with cacheConsumeAck,
        // flushPendingConsumeAck or loadConsumeAckFromDisk.
        Map<String, RrpcConsumeNewBean> consumeAckMapMap = getOrCreateConsumeAckMap(bizId);
        // 更新内存数据
        RrpcConsumeNewBean historyBean = consumeAckMapMap.get(consumeNewBean.topicName);
        if (historyBean != null && historyBean.offsetList != null) {
            // The incoming bean absorbs the earlier offsets and then replaces the stored bean, so
            // a topic's offsets accumulate: history {1,2} plus new {3} stores {1,2,3}.
            consumeNewBean.offsetList.addAll(historyBean.offsetList);
        }
        consumeAckMapMap.put(consumeNewBean.topicName, consumeNewBean);
        // 更新磁盘数据
        saveConsumeAckToDisk(bizId, consumeNewBean);
    }

    /*
     * 放进pendingConsumeAckMap，后续移到consumeAckMap
     * */
    public final synchronized void cacheConsumeAck(String bizId, @NonNull RrpcConsumeNewBean consumeNewBean) {
        // The inner map is created here under the manager's lock instead of through a getOrCreate
        // helper; the same absorb-then-replace merge as saveConsumeAck follows, without any disk
        // write.
        Map<String, RrpcConsumeNewBean> consumeAckMapMap = pendingConsumeAckMap.get(bizId);
        if (consumeAckMapMap == null) {
            consumeAckMapMap = new ConcurrentHashMap<>();
            pendingConsumeAckMap.put(bizId, consumeAckMapMap);
        }
        // 更新内存数据
        RrpcConsumeNewBean historyBean = consumeAckMapMap.get(consumeNewBean.topicName);
        if (historyBean != null && historyBean.offsetList != null) {
            consumeNewBean.offsetList.addAll(historyBean.offsetList);
        }
        consumeAckMapMap.put(consumeNewBean.topicName, consumeNewBean);
    }

    /*
     * 把pendingConsumeAckMap存进consumeAckMap
     * */
    public synchronized void flushPendingConsumeAck() {
        // Returns at once when nothing is pending, so repeated calls cost little.
        if (!initialized || pendingConsumeAckMap.isEmpty()) {
            return;
        }
        // 把临时队列数据迁移到consumeAckMap
        Iterator<Map.Entry<String, Map<String, RrpcConsumeNewBean>>> iterator = pendingConsumeAckMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Map<String, RrpcConsumeNewBean>> entry = iterator.next();
            Map<String, RrpcConsumeNewBean> beanMap = entry.getValue();
            String bizId = entry.getKey();
            // bizIds with no topics are dropped without touching consumeAckMap or disk.
            if (beanMap == null || beanMap.isEmpty()) {
                // 直接移除
                iterator.remove();
                continue;
            }
            try {
                // Runs after the loop is inside the try, so a failure on any topic keeps the whole
                // bizId pending for the next flush.
                Map<String, RrpcConsumeNewBean> consumeAckMapMap = getOrCreateConsumeAckMap(bizId);
                for (Map.Entry<String, RrpcConsumeNewBean> beanEntry : beanMap.entrySet()) {
                    String key = beanEntry.getKey();
                    // 更新内存数据
                    RrpcConsumeNewBean requestBean = beanEntry.getValue();
                    RrpcConsumeNewBean historyBean = consumeAckMapMap.get(key);
                    // Unlike saveConsumeAck, the existing bean is grown in place; if either side
                    // lacks an offset list, the pending bean replaces it.
                    if (historyBean != null && historyBean.offsetList != null && requestBean.offsetList != null) {
                        historyBean.offsetList.addAll(requestBean.offsetList);
                    } else {
                        consumeAckMapMap.put(key, requestBean);
                    }
                    // 更新磁盘数据
                    saveConsumeAckToDisk(bizId, consumeAckMapMap.get(key));
                }
                // 迁移完成，删除之
                iterator.remove();
            } catch (Throwable e) {
                // 出错时保留该项，不删除
            }
        }
    }

    /*
     * 更新某个bizId下topic在networkStatusMap中的offset
     * */
    public void updateTopicOffset(String connectId, String topic, int offset) {
        if (!initialized) {
            return;
        }
        // 仅在数据有效时更新
        if (TextUtils.isEmpty(connectId) || TextUtils.isEmpty(topic)) {
            return;
        }
        try {
            // getOrCreateNetworkStatusMap takes no lock of its own, so the create-if-absent and
            // the bean update both happen under this lock.
            synchronized (networkStatusMap) {
                Map<String, TopicNetworkStatusBean> topicOffsetMap = getOrCreateNetworkStatusMap(connectId);
                if (topicOffsetMap != null) {
                    TopicNetworkStatusBean topicOffset = topicOffsetMap.get(topic);
                    if (topicOffset == null) {
                        topicOffset = new TopicNetworkStatusBean();
                        topicOffsetMap.put(topic, topicOffset);
                    }
                    // The offset is overwritten rather than maxed, so the last caller wins for
                    // that topic.
                    topicOffset.offset = offset;
                    topicOffset.topicName = topic;
                }
            }
        } catch (Exception e) {
            // safe code
        }
    }

    /*
     * 处理订阅/取消订阅ack包（用于增加/删除networkStatusMap的topic项）
     * */
    public void handleSyncReply(SyncReplyNewBean pullSyncReplyNewBean) {
        if (!initialized || pullSyncReplyNewBean == null
                || TextUtils.isEmpty(pullSyncReplyNewBean.bizId)
                || TextUtils.isEmpty(pullSyncReplyNewBean.topicName)) {
            return;
        }
        try {
            // opType 0 records the subscribed topic and its offset; opType 1 removes it; any other
            // value leaves networkStatusMap unchanged.
            if (pullSyncReplyNewBean.opType == 0) {
                // 订阅
                updateTopicOffset(pullSyncReplyNewBean.bizId, pullSyncReplyNewBean.topicName,
                        pullSyncReplyNewBean.offset);
            } else if (pullSyncReplyNewBean.opType == 1) {
                // 取消订阅
                synchronized (networkStatusMap) {
                    // An unsubscribe for an unknown bizId still creates an empty inner map for it,
                    // which getTopicNetworkStatus then skips.
                    Map<String, TopicNetworkStatusBean> topicOffsetMap = getOrCreateNetworkStatusMap(pullSyncReplyNewBean.bizId);
                    if (topicOffsetMap != null) {
                        topicOffsetMap.remove(pullSyncReplyNewBean.topicName);
                    }
                }
            }
        } catch (Throwable throwable) {
            // Safe Code
        }
    }


    /**
     * Replaces the whole status bean for the topic in memory and then on disk; a null bizId or
     * topicName makes a concurrent-map lookup or put throw, which the catch absorbs, so nothing is
     * stored.
     */
    public void saveAckInfo(String bizId, String topicName, int ackOffset) {
        if (!initialized) {
            return;
        }
        try {
            PikeLogger.log(TAG, "saveAckInfo bizId:" + bizId + ",topicName:" + topicName + ",ackOffset:" + ackOffset);

            // 更新内存数据
            TopicNetworkStatusBean topicStatusBean = createTopicStatus(topicName, ackOffset);
            Map<String, TopicNetworkStatusBean> loginOffsetMap = getOrCreateLoginAckMap(bizId);
            loginOffsetMap.put(topicName, topicStatusBean);
            // 更新磁盘数据
            saveAckToDisk(bizId, topicStatusBean);
        } catch (Exception e) {
            // safe code
        }
    }

    /*
     * 存储一条loginAckMap的数据
     * */
    public final void saveAckToDisk(String bizId, TopicNetworkStatusBean bean) {
        // The key is built before the context check, so a null bean throws here for the caller to
        // handle.
        String id = getEnvPrefix() + bizId + "/" + bean.topicName;
        if (context == null) {
            return;
        }
        // 存储
        CIPStorageCenter storage = CIPStorageCenter.instance(context, ACK_STORAGE_NAME, 2);
        // Values are stored as JSON strings, which getLoginAckFromDisk parses back with the same
        // GsonUtils helper.
        storage.setString(id, GsonUtils.toJsonWithArraySupport(bean));
    }

    /*
     * 存储一条consumeAckMap的数据
     * */
    public final void saveConsumeAckToDisk(String bizId, RrpcConsumeNewBean bean) {
        // Empty bizId, null bean or missing context skip the write without error.
        if (TextUtils.isEmpty(bizId) || bean == null || context == null) {
            return;
        }
        String id = getEnvPrefix() + bizId + "/" + bean.topicName;
        PikeLogger.log(TAG, "saveConsumeAckToDisk key:" + id + ",topicName:" + bean.topicName + ", offset:" + bean.offsetList);
        // 存储
        CIPStorageCenter storage = CIPStorageCenter.instance(context, CONSUME_ACK_STORAGE_NAME,
                2);
        storage.setString(id, GsonUtils.toJsonWithArraySupport(bean));
    }

    /**
     * Clears the in-memory login acks and then asks the store backing ACK_STORAGE_NAME to clear;
     * getResubTopics falls back to that store when the map is empty.
     */
    public void clearLoginAck() {
        try {
            if (!initialized) {
                return;
            }

            loginAckMap.clear();

            if (context != null) {
                CIPStorageCenter.instance(context, ACK_STORAGE_NAME,
                        2).clearByDefaultConfig();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Leaves pendingConsumeAckMap and consumeAckLoaded alone, so acks still pending come back on
     * the next flush, and the disk is not reloaded afterwards.
     */
    public void clearConsumeAck() {
        try {
            if (!initialized) {
                return;
            }

            if (consumeAckMap != null) {
                consumeAckMap.clear();
            }

            if (context != null) {
                CIPStorageCenter.instance(context, CONSUME_ACK_STORAGE_NAME,
                        2).clearByDefaultConfig();
            }
        } catch (Exception e) {

        }
    }

    public final boolean removeMessage(@NonNull String messageKey) {
        // Returns the store's removal result, and false on bad input or any exception.
        if (context == null || TextUtils.isEmpty(messageKey)) {
            return false;
        }
        try {
            return CIPStorageCenter.instance(context, MESSAGE_STORAGE_NAME,
                    2).remove(messageKey);
        } catch (Exception unused) {
        }
        return false;
    }

    /*
     * 取出消息后把消息的内容删掉，即视为删除消息
     * */
    public SyncCacheTopicMessage takeMessage(@NonNull String topic, @NonNull String clientId, @NonNull String offset) {
        // Returns null when not ready or when any argument is empty, before touching storage.
        if (!initialized || context == null) {
            return null;
        }
        if (TextUtils.isEmpty(topic) || TextUtils.isEmpty(clientId) || TextUtils.isEmpty(offset)) {
            // safe code
            return null;
        }
        // The key is prefix + topic + "/" + clientId + "/" + offset, so topic "t", clientId "c"
        // and offset "12" under prod read "prod/t/c/12".
        String messageKey = getEnvPrefix() + topic + "/" + clientId + "/" + offset;
        SyncCacheTopicMessage msg = loadMessage(messageKey);
        if (msg == null) {
            return null;
        }
        // Deletion happens only after a successful load, and its result is ignored: the caller
        // gets the message either way, so each stored message can be taken once.
        removeMessage(messageKey);
        return msg;
    }

    public final SyncCacheTopicMessage loadMessage(@NonNull String messageKey) {
        // null covers a missing key, a missing context and any read or unparcel failure alike.
        if (TextUtils.isEmpty(messageKey) || context == null) {
            return null;
        }

        try {
            return CIPStorageCenter.instance(context, MESSAGE_STORAGE_NAME,
                    2).getParcelable(messageKey, SyncCacheTopicMessage.CREATOR);
        } catch (Exception ex) {
            return null;
        }
    }

    public int getTopicOffset(String topic, String clientId) {
        // 0 stands for "unknown or not ready" and also for a topic with no stored offset.
        if (!initialized || context == null || TextUtils.isEmpty(topic) || TextUtils.isEmpty(clientId)) {
            // safe code
            return 0;
        }
        try {
            // Reads the same store and prefix + first + "/" + second key shape that
            // saveTopicDataOffset writes.
            String key = getEnvPrefix() + topic + "/" + clientId;
            return CIPStorageCenter.instance(context, OFFSET_STORAGE_NAME, 2).getInteger(key,
                    0);
        } catch (Exception ex) {
            return 0;
        }
    }

    // 初始化，仅执行一次
    public void initWithContext(Context context) {
        // Only the first call with a usable context takes effect; later calls are ignored, even
        // with a different context.
        if (context == null) {
            return;
        }
        if (initialized) {
            return;
        }
        // The application context is kept rather than the caller's, so the singleton does not hold
        // an Activity; if it is null, initialized stays false.
        this.context = context.getApplicationContext();
        if (this.context == null) {
            return;
        }
        this.initialized = true;
    }

    /*
     * 从消耗缓存中获取所有RrpcConsumeNewBean
     * */
    @WorkerThread
    public List<RrpcConsumeNewBean> getConsumeAcks() {
        // Flattens the per-bizId lists from getConsumeAckInfo's conversion into one list; order
        // follows HashMap iteration and is not fixed.
        if (!initialized) {
            return new ArrayList<>();
        }
        // Ensures the acks persisted by earlier runs are merged before the first read.
        loadConsumeAckFromDisk();
        Map<String, List<RrpcConsumeNewBean>> result = convertToUserAckMap(consumeAckMap);
        List<RrpcConsumeNewBean> filteredList = new ArrayList<>();
        if (result != null && !result.isEmpty()) {
            for (List<RrpcConsumeNewBean> resultBeans : result.values()) {
                filteredList.addAll(resultBeans);
            }
        }
        return filteredList;
    }

    /*
     * 从磁盘加载数据到consumeAckMap
     * */
    public final synchronized void loadConsumeAckFromDisk() {
        // synchronized, so concurrent first readers load the disk data only once.
        if (!consumeAckLoaded) {
            // 标记已加载，以防重复加载
            consumeAckLoaded = true;
            Map<String, Map<String, RrpcConsumeNewBean>> originMap = getConsumeAckFromDisk();
            if (originMap != null && !originMap.isEmpty()) {
                // putAll replaces, per bizId, any inner map already in memory with the one read
                // from disk.
                consumeAckMap.putAll(originMap);
            }
        }
    }

    @WorkerThread
    public final Map<String, List<RrpcConsumeNewBean>> convertToUserAckMap(Map<String, Map<String, RrpcConsumeNewBean>> originMap) {
        // Always returns a new map, never null; bizIds with empty keys or empty topic maps are
        // left out.
        Map<String, List<RrpcConsumeNewBean>> bizIdMap = new HashMap<>();
        if (originMap == null || originMap.isEmpty()) {
            return bizIdMap;
        }

        try {
            for (Map.Entry<String, Map<String, RrpcConsumeNewBean>> entry : originMap.entrySet()) {
                String connectId = entry.getKey();
                if (TextUtils.isEmpty(connectId)) {
                    continue;
                }
                Map<String, RrpcConsumeNewBean> value = entry.getValue();
                if (value == null || value.isEmpty()) {
                    continue;
                }
                List<RrpcConsumeNewBean> historyBeanList = bizIdMap.get(connectId);
                if (historyBeanList == null) {
                    historyBeanList = new ArrayList<>();
                    bizIdMap.put(connectId, historyBeanList);
                }
                Collection<RrpcConsumeNewBean> list = value.values();
                // The bean objects are added as they are, so callers share the same instances held
                // in consumeAckMap.
                historyBeanList.addAll(list);
            }
            PikeLogger.log(TAG, "convertToUserAckMap bizIdMap:" + bizIdMap);
        } catch (Exception e) {
            // Safe code
        }

        return bizIdMap;
    }

    /*
     * 获取重新订阅的topic，优先从内存获取，内存为空时从磁盘获取
     * key是bizId，value是TopicNetworkStatusBean列表
     * */
    public Map<String, List<TopicNetworkStatusBean>> getResubTopics() {
        // Memory is preferred, and the disk is read only when loginAckMap has no bizId entries at
        // all.
        Map<String, List<TopicNetworkStatusBean>> result = new HashMap<>();
        if (!initialized) {
            return result;
        }
        if (!loginAckMap.isEmpty()) {
            try {
                // A snapshot of the outer map keeps iteration steady while other threads add
                // bizIds.
                Map<String, Map<String, TopicNetworkStatusBean>> tmpMap = new HashMap<>(loginAckMap);
                for (Map.Entry<String, Map<String, TopicNetworkStatusBean>> entry : tmpMap.entrySet()) {
                    String bizId = entry.getKey();
                    Map<String, TopicNetworkStatusBean> value = entry.getValue();
                    if (value == null || value.isEmpty()) {
                        continue;
                    }
                    Collection<TopicNetworkStatusBean> values = value.values();
                    List<TopicNetworkStatusBean> list = new ArrayList<>(values);
                    result.put(bizId, list);
                }
            } catch (Exception e) {

            }

            PikeLogger.log(TAG, "getInnerLoginAckInfo resubTopics from cache "
                    + result);

            // Returns here even if every inner map was empty, giving an empty result without
            // falling back to disk.
            return result;
        }
        // 从磁盘获取
        return getLoginAckFromDisk();
    }

    /*
     * 从磁盘获取Ack信息map
     * key是bizId，value是TopicNetworkStatusBean列表
     * */
    public final Map<String, List<TopicNetworkStatusBean>> getLoginAckFromDisk() {
        // Groups every stored login ack by the bizId parsed from its key; any exception ends the
        // scan and returns what was gathered so far.
        Map<String, List<TopicNetworkStatusBean>> result = new HashMap<>();
        try {
            if (context == null) {
                return result;
            }
            CIPStorageCenter storage = CIPStorageCenter.instance(context, ACK_STORAGE_NAME, 2);
            Map<String, ?> prefMap = storage.getAll();
            if (prefMap == null || prefMap.isEmpty()) {
                return result;
            }
            for (Map.Entry<String, ?> entry : prefMap.entrySet()) {
                // key格式为 envPrefix + bizId + "/" + topic
                String bizId = extractBizId(entry.getKey());
                if (TextUtils2.isEmpty(bizId)) {
                    continue;
                }
                // 仅处理String类型的值
                Object valueObj = entry.getValue();
                // Non-string values and values that do not parse to a bean are skipped without
                // logging.
                if (valueObj instanceof String) {
                    String value = (String) valueObj;
                    TopicNetworkStatusBean topicNetworkStatusBean = GsonUtils.fromJsonWithArraySupport(value,
                            TopicNetworkStatusBean.class);
                    if (topicNetworkStatusBean == null) {
                        continue;
                    }
                    List<TopicNetworkStatusBean> topicOffsetList = result.get(bizId);
                    if (topicOffsetList == null) {
                        topicOffsetList = new ArrayList<>();
                        result.put(bizId, topicOffsetList);
                    }
                    topicOffsetList.add(topicNetworkStatusBean);
                }
            }
        } catch (Exception e) {
            // Safe code
        }

        PikeLogger.log(TAG, "getInnerLoginAckInfo getAllAckFromLocal from disk "
                + result);

        return result;
    }

    /**
     * "prod/b1/t1" splits into three parts and gives "b1"; a key with more or fewer segments, such
     * as a topic containing "/", or a null key gives "" and is skipped by callers.
     */
    public final String extractBizId(String key) {
        try {
            // 以"/"分割字符串
            String[] parts = key.split("/");
            if (parts.length == 3) {
                return parts[1];
            }
        } catch (Exception e) {
            // Ignore if extraction fails
        }
        return "";
    }

    /**
     * Same lazy disk load as getConsumeAcks, but keeps the acks grouped by bizId.
     */
    public Map<String, List<RrpcConsumeNewBean>> getConsumeAckInfo() {
        if (!initialized) {
            return new HashMap<>();
        }
        loadConsumeAckFromDisk();
        return convertToUserAckMap(consumeAckMap);
    }

    public Map<String, List<TopicNetworkStatusBean>>
    getTopicNetworkStatus() {
        // Copies each inner map's values into a new list under the networkStatusMap lock, so the
        // caller's lists are not changed by later updates, though the beans are shared.
        Map<String, List<TopicNetworkStatusBean>> statusMap = new HashMap<>();
        if (!initialized) {
            return statusMap;
        }
        synchronized (networkStatusMap) {
            if (networkStatusMap.isEmpty()) {
                return statusMap;
            }
            for (Map.Entry<String, Map<String, TopicNetworkStatusBean>> connectIdEntry : networkStatusMap.entrySet()) {
                String connectId = connectIdEntry.getKey();
                 Map<String, TopicNetworkStatusBean> topicNetworkStatusBeanMap = connectIdEntry.getValue();
                if (TextUtils.isEmpty(connectId) || topicNetworkStatusBeanMap == null || topicNetworkStatusBeanMap.isEmpty()) {
                    continue;
                }
                List<TopicNetworkStatusBean> beanList = new ArrayList<>(topicNetworkStatusBeanMap.values());
                statusMap.put(connectId, beanList);
            }
            return statusMap;
        }
    }

    /*
     * 从磁盘获取消耗ack
     * key是bizId，value是一个map（key是topic，value是RrpcConsumeNewBean）
     * */
    @WorkerThread
    public final Map<String, Map<String, RrpcConsumeNewBean>> getConsumeAckFromDisk() {
        // Rebuilds bizId to topic to bean from CONSUME_ACK_STORAGE_NAME; the inner maps are
        // concurrent because loadConsumeAckFromDisk installs them directly into consumeAckMap.
        Map<String, Map<String, RrpcConsumeNewBean>> result = new HashMap<>();
        try {
            if (context == null) {
                return result;
            }
            CIPStorageCenter storage = CIPStorageCenter.instance(context, CONSUME_ACK_STORAGE_NAME,
                    2);
            Map<String, ?> prefMap = storage.getAll();
            if (prefMap == null || prefMap.isEmpty()) {
                return result;
            }

            for (Map.Entry<String, ?> entry : prefMap.entrySet()) {
                String key = entry.getKey();
                // key格式为 envPrefix + bizId + "/" + topic
                String bizId = extractBizId(key);
                if (TextUtils2.isEmpty(bizId)) {
                    continue;
                }
                // 仅处理String类型的值
                Object valueObj = entry.getValue();
                if (valueObj instanceof String) {
                    String value = (String) valueObj;
                    RrpcConsumeNewBean consumeNewBean = GsonUtils.fromJsonWithArraySupport(value,
                            RrpcConsumeNewBean.class);
                    if (consumeNewBean == null) {
                        continue;
                    }
                    // The topic key is taken from the parsed bean, not from the storage key; a
                    // bean with a null topicName makes the concurrent put throw, which ends the
                    // scan with a partial result.
                    Map<String, RrpcConsumeNewBean> topicOffsetMap = result.get(bizId);
                    if (topicOffsetMap == null) {
                        topicOffsetMap = new ConcurrentHashMap<>();
                        result.put(bizId, topicOffsetMap);
                    }
                    topicOffsetMap.put(consumeNewBean.topicName, consumeNewBean);
                } else {
                    // 忽略不是String类型的数据
                    PikeLogger.warn(TAG, "Value for key is not a String, key:" + bizId);
                }
            }
        } catch (Exception e) {
            // Safe code
        }

        PikeLogger.log(TAG, "getInnerConsumeAckInfo from disk result:" + result);

        return result;
    }

    @NonNull
    public final TopicNetworkStatusBean createTopicStatus(String topicName, int version) {
        TopicNetworkStatusBean statusBean = new TopicNetworkStatusBean();
        statusBean.topicName = topicName;
        statusBean.offset = version;
        return statusBean;
    }

    /*
     * 获取到对应bizId下的topic和offset的缓存映射map
     * */
    public final Map<String, TopicNetworkStatusBean> getOrCreateNetworkStatusMap(@NonNull String bizId) {
        // Returns null for an empty bizId, which callers check; it takes no lock, so callers hold
        // the networkStatusMap lock.
        if (TextUtils.isEmpty(bizId)) {
            return null;
        }
        Map<String, TopicNetworkStatusBean> topicOffsetMap = networkStatusMap.get(bizId);
        if (topicOffsetMap == null) {
            topicOffsetMap = new ConcurrentHashMap<>();
            networkStatusMap.put(bizId, topicOffsetMap);
        }
        return topicOffsetMap;
    }

    /*
     * 获取到对应bizId下的topic和offset的登录上报map
     * */
    public final Map<String, TopicNetworkStatusBean> getOrCreateLoginAckMap(@NonNull String bizId) {
        // Double-checked under the loginAckMap lock, so two threads asking for a new bizId end up
        // sharing one inner map.
        Map<String, TopicNetworkStatusBean> loginOffsetMap = loginAckMap.get(bizId);
        if (loginOffsetMap == null) {
            synchronized (loginAckMap) {
                loginOffsetMap = loginAckMap.get(bizId);
                if (loginOffsetMap == null) {
                    loginOffsetMap = new ConcurrentHashMap<>();
                    loginAckMap.put(bizId, loginOffsetMap);
                }
            }
        }
        return loginOffsetMap;
    }

    /*
     * 获取到对应bizId下的topic和offset的消耗缓存map
     * */
    public final Map<String, RrpcConsumeNewBean> getOrCreateConsumeAckMap(@NonNull String bizId) {
        // Same double-checked creation as the login map, locking consumeAckMap so a flush and a
        // direct save share one inner map per bizId.
        Map<String, RrpcConsumeNewBean> consumeAckMapMap = consumeAckMap.get(bizId);
        if (consumeAckMapMap == null) {
            synchronized (consumeAckMap) {
                consumeAckMapMap = consumeAckMap.get(bizId);
                if (consumeAckMapMap == null) {
                    consumeAckMapMap = new ConcurrentHashMap<>();
                    consumeAckMap.put(bizId, consumeAckMapMap);
                }
            }
        }
        return consumeAckMapMap;
    }
}
