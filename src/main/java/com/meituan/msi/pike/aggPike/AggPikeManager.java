/*
 * Keeps one Pike aggregation client and one set of listeners for each business id, in two maps
 * that every method shares. initClient builds and stores an AggClient and registers a callback
 * that turns each delivered batch of AggItem into a PikeMessageResponse and passes it to that
 * bizId's listeners. joinClient, leaveClient and sendMessage look up the stored client and report
 * an error callback when none exists, so initClient has to run first. releaseClient broadcasts a
 * release event and then drops both the client and its listeners, while destroy removes a single
 * listener on the main thread.
 */
package com.meituan.msi.pike.aggPike;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dianping.sdk.pike.agg.AggClient;
import com.dianping.sdk.pike.agg.AggItem;
import com.dianping.sdk.pike.agg.AggItemsCallback;
import com.dianping.sdk.pike.agg.AggMessage;
import com.dianping.sdk.pike.agg.PikeAggConfig;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.ResponseCallback;
import com.meituan.msi.pike.AggPikeUploadMessage;
import com.meituan.msi.pike.PikeAggJoinParams;
import com.meituan.msi.pike.PikeBaseParams;
import com.meituan.msi.pike.PikeInitParams;
import com.meituan.msi.pike.PikeMessageResponse;
import com.meituan.msi.pike.PikeUtils;
import com.meituan.msi.util.TaskScheduler.MainThreadExecutor;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AggPikeManager {

    public static final String TAG = "AggPike";

    //clients
    public Map<String, ClientEntry> clientsByBizId = new HashMap<>();
    /**
     * Listener sets are created on first use in addListener and discarded as a whole by
     * releaseClient.
     */
    public Map<String, Set<PikeUtils.PikeListener>> listenersByBizId = new HashMap<>();

    // 单例模式
    public static volatile AggPikeManager instance = null;

    /**
     * The second null check inside the lock stops two threads that both saw null from building two
     * managers, and volatile lets other threads see the finished object.
     */
    public static AggPikeManager getInstance() {
        if (instance == null) {
            synchronized (AggPikeManager.class) {
                if (instance == null) {
                    instance = new AggPikeManager();
                }
            }
        }
        return instance;
    }

    public void addListener(@NonNull String bizId, @NonNull PikeUtils.PikeListener listener, ResponseCallback<Object> responseCallback) {
        Set<PikeUtils.PikeListener> bizListeners = listenersByBizId.get(bizId);
        if (bizListeners == null) {
            bizListeners = new HashSet<>();
            listenersByBizId.put(bizId, bizListeners);
        }
        // Because the set is a HashSet, adding the same listener twice leaves only one entry, and
        // the callback reports success either way.
        bizListeners.add(listener);
        responseCallback.onSuccess("");
    }

    /**
     * 连接 Pike
     *
     * @param pikeInitParams 初始化参数
     * @param ctx            上下文
     */
    public void initClient(PikeInitParams pikeInitParams, Context ctx, final ResponseCallback<Object> responseCallback) {
        if (ctx == null) {
            // Nothing is stored when the context is missing, so a later join or send still finds
            // no client.
            responseCallback.onError(500, "context is null", new ApiError(1, CODE_NO_CONTEXT));
            return;
        }
        ClientEntry clientEntry = clientsByBizId.get(pikeInitParams.bizId);
        // An entry with a client and at least one alias counts as initialized; repeating the same
        // alias reports success without creating anything, while a different alias is rejected, so
        // a bizId never holds more than one client.
        if (clientEntry != null && clientEntry.client != null && !clientEntry.aliases.isEmpty()) {
            if (clientEntry.hasAlias(pikeInitParams.alias)) {
                responseCallback.onSuccess("");
            } else {
                responseCallback.onError(500, "已存在bizId为" + pikeInitParams.bizId + "，alias为" + pikeInitParams.alias + "的client，无需重复初始化", new ApiError(1, CODE_DUPLICATE_CLIENT));
            }
            return;
        }
        AggClient aggClient = AggClient.create(ctx,
                new PikeAggConfig.Builder()
                        .setBzId2(pikeInitParams.bizId)
                        .setAlias2(pikeInitParams.alias)
                        .setExtraInfo2(PikeUtils.toStringMap(pikeInitParams.extra))
                        .build());
        // The entry is stored before the items callback is set, so joinClient or sendMessage can
        // find it as soon as this call returns.
        clientsByBizId.put(pikeInitParams.bizId, new ClientEntry(aggClient, pikeInitParams.alias));
        PikeUtils.logInfo(TAG, pikeInitParams.display());

        //Agg 相关回调
        aggClient.setAggItemsCallback(new AggItemsCallback() {
            @Override
            public void onItems(List<AggItem> list) {
                try {
                    if (list == null || list.isEmpty()) {
                        PikeUtils.logInfo(TAG, "receive agg message list is empty");
                        return;
                    }
                    
                    PikeMessageResponse messageResult = new PikeMessageResponse();
                    PikeMessageResponse.Message pikeMsg;

                    // Each item's tag becomes bizId, its extra becomes messageId and its content
                    // is copied, in list order; a batch of two items yields one response with two
                    // messages, delivered in one notification.
                    for (AggItem item : list) {
                        pikeMsg = new PikeMessageResponse.Message();
                        pikeMsg.bizId = item.getTag();
                        pikeMsg.messageId = item.getExtra();
                        pikeMsg.content = item.getContent();
                        messageResult.messageList.add(pikeMsg);
                    }
                    // The whole batch goes only to listeners registered under this client's bizId,
                    // which comes from the params captured when the client was created.
                    PikeUtils.notifyListeners("agg_pike_client_" + pikeInitParams.bizId, pikeInitParams.bizId, listenersByBizId, messageResult, true);
                } catch (Exception e) {
                    PikeUtils.logInfo(TAG, "agg message receive error!" + e.getMessage());
                }

            }
        });
        responseCallback.onSuccess("");
    }

    /**
     * 加入 Pike 客户端
     *
     * @param pikeAggJoinParams 加入房间参数
     */
    public void joinClient(PikeAggJoinParams pikeAggJoinParams, ResponseCallback<Object> responseCallback) {
        ClientEntry entry = clientsByBizId.get(pikeAggJoinParams.bizId);
        if (entry != null && entry.client != null) {
            // The client is started here rather than in initClient, so it is started on each join
            // before joinAgg is called.
            entry.client.start();
            entry.client.joinAgg(pikeAggJoinParams.aggId, PikeUtils.createCallback(responseCallback));
        } else {
            PikeUtils.logInfo(TAG, "init agg client first" + pikeAggJoinParams.bizId);
            responseCallback.onError(500, "init agg client first", new ApiError(2, CODE_JOIN_NO_CLIENT));
        }
    }

    /**
     * 离开 Pike 客户端
     *
     * @param pikeBaseParams 离开参数
     */
    public void leaveClient(PikeBaseParams pikeBaseParams, ResponseCallback<Object> responseCallback) {
        ClientEntry entry = clientsByBizId.get(pikeBaseParams.bizId);
        if (entry != null && entry.client != null) {
            entry.client.leaveAgg(PikeUtils.createCallback(responseCallback));
        } else {
            PikeUtils.logInfo(TAG, "init agg client first" + pikeBaseParams.bizId);
            responseCallback.onError(500, "init agg client first", new ApiError(1, CODE_CLIENT_STATE_ERROR));
        }
    }

    /**
     * 释放 Pike 客户端
     *
     * @param pikeBaseParams 释放参数
     */
    public void releaseClient(PikeBaseParams pikeBaseParams, ResponseCallback<Object> responseCallback, PikeUtils.PikeListener listener) {

        // The entry is removed from the map before it is released, so it is gone even when no
        // client was stored, and success is reported in both cases.
        ClientEntry entry = clientsByBizId.remove(pikeBaseParams.bizId);
        if (entry != null && entry.client != null) {
            entry.client.release();
            PikeUtils.logInfo(TAG, "release client bizId:" + pikeBaseParams.bizId);
        } else {
            PikeUtils.logInfo(TAG, "client is null bizId:" + pikeBaseParams.bizId);
        }

        //客户端释放广播
        PikeUtils.notifyListeners("agg_pike_client_release", pikeBaseParams.bizId, listenersByBizId, pikeBaseParams, false);
        //移除订阅
        listenersByBizId.remove(pikeBaseParams.bizId);

        responseCallback.onSuccess("");
        PikeUtils.logInfo(TAG, "release agg pike");
    }

    /**
     * Pike 发送消息
     * 根据bizId取对应的client
     *
     * @param pikeMessage 发送参数
     */
    public void sendMessage(AggPikeUploadMessage pikeMessage, ResponseCallback<Object> responseCallback) {

        ClientEntry entry = clientsByBizId.get(pikeMessage.bizId);
        if (!(entry == null || entry.client == null)) {
            AggMessage aggMessage = new AggMessage();
            // The alias from the upload params is sent as the message tag.
            aggMessage.setTag(pikeMessage.alias);
            aggMessage.setContent(pikeMessage.content);
            // Any priority above 1 maps to IMPORTENT; for example, 2 is important, while 1, 0 or a
            // negative value is ordinary.
            aggMessage.setPriority(pikeMessage.priority > 1
                    ? AggMessage.Priority.IMPORTENT
                    : AggMessage.Priority.ORDINARY);
            entry.client.sendMessage(aggMessage, PikeUtils.createCallback(responseCallback));
        } else {
            responseCallback.onError(500, "init agg client first", new ApiError(2, CODE_SEND_NO_CLIENT));
        }
    }

    //删除该订阅者
    public void destroy(PikeUtils.PikeListener listener) {
        PikeUtils.logInfo(TAG, "onDestroy");
        // The removal is posted rather than run directly, so it takes effect later on the main
        // thread and not within this call.
        new MainThreadExecutor().post(new Runnable() {
            @Override
            public void run() {
                PikeUtils.removeListener(listener, listenersByBizId);
            }
        });
    }

    public static final int CODE_NO_CONTEXT = 19998;

    public static final int CODE_DUPLICATE_CLIENT = 10001;

    public static final int CODE_JOIN_NO_CLIENT = 20003;

    /**
     * Has the same value, 10001, as CODE_DUPLICATE_CLIENT; leaveClient reports it when no client
     * is stored for the bizId.
     */
    public static final int CODE_CLIENT_STATE_ERROR = 10001;
    public static final int CODE_SEND_NO_CLIENT = 20004;


    /**
     * Pairs a client with the aliases it was created for. Only the constructor adds an alias, so
     * in the code shown the set holds exactly one alias.
     */
    public static class ClientEntry {

        public Set<String> aliases = new HashSet<>();
        public AggClient client;

        public ClientEntry(@NonNull AggClient aggClient, @NonNull String alias) {
            client = aggClient;
            aliases.add(alias);
        }

        public boolean hasAlias(String alias) {
            return aliases.contains(alias);
        }
    }
}
