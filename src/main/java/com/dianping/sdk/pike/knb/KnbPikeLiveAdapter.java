/*
 * Bridges KNB JavaScript handlers to Pike aggregation clients, keeping one AggClient per business
 * id in a shared map on a lazily created singleton. startAggClient must run first for a bzId: it
 * replaces any existing client for that bzId, registers a callback that pushes incoming item
 * batches to the same handler, and answers at once. fetchExtra, sendMessage, connect and
 * sendPriorityMessage look the client up and otherwise reply "init agg client first", while
 * closeAggClient stops and drops it. Each result or error goes back through the handler passed to
 * that call.
 */
package com.dianping.sdk.pike.knb;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.dianping.sdk.pike.PikeCallback;
import com.dianping.sdk.pike.PikeLog;
import com.dianping.sdk.pike.agg.AggClient;
import com.dianping.sdk.pike.agg.AggItem;
import com.dianping.sdk.pike.agg.AggItemsCallback;
import com.dianping.sdk.pike.agg.AggMessage;
import com.dianping.sdk.pike.agg.PikeAggConfig;
import com.dianping.sdk.pike.auth.AuthCredential;
import com.dianping.sdk.pike.util.JsonUtils;
import com.dianping.sdk.pike.util.LiveConfig;
import com.dianping.titans.js.jshandler.BaseJsHandler;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class KnbPikeLiveAdapter {

    public static final String TAG = "KnbPikeLiveAdapter";

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully
     * constructed adapter; the constructor is public, so further instances with their own maps can
     * still be made.
     */
    public volatile static KnbPikeLiveAdapter instance;

    /**
     * Maps each bzId to its live client; entries are put only by startAggClient. Every method
     * rejects a null or empty bzId before using it as a key, which matters because
     * ConcurrentHashMap rejects null keys.
     */
    public Map<String, AggClient> clientMap;

    public KnbPikeLiveAdapter() {
        clientMap = new ConcurrentHashMap<>();
    }

    public static KnbPikeLiveAdapter getInstance() {
        // The unlocked check skips synchronisation once the instance exists; the second check
        // inside the lock stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (KnbPikeLiveAdapter.class) {
                if (instance == null) {
                    instance = new KnbPikeLiveAdapter();
                }
            }
        }
        return instance;
    }

    /**
     * 获取agg的extra数据
     *
     * @param handler 用于回调处理
     */
    public void fetchExtra(String bzId, @NonNull final BaseJsHandler handler) {
        if (TextUtils.isEmpty(bzId)) {
            handler.jsCallbackErrorMsg("bzId is null or empty");
            return;
        }
        // The client must already exist from startAggClient; no client is created here.
        final AggClient client = clientMap.get(bzId);
        if (client != null) {
            client.fetchExtra(new AuthCredential() {
                @Override
                public void onFailed(int i, String s) {
                    handler.jsCallbackError(i, s);
                }

                @Override
                public void onSuccess(@Nullable Map<String, String> map) {
                    JSONObject output = new JSONObject();
                    try {
                        // If converting the map throws, the warning is logged and the callback
                        // below still runs, so JS receives an object without the extra key rather
                        // than an error.
                        output.put("extra", JsonUtils.toJsonObject(map));
                    } catch (Exception e) {
                        PikeLog.logWarnWithThrowable(TAG, "parse extra error!", e);
                    }
                    handler.jsCallback(output);
                }
            });
        } else {
            handler.jsCallbackErrorMsg("init agg client first");
        }
    }

    /**
     * 初始化Pike Agg Client
     *
     * @param bzId  业务Id
     * @param alias 用户标识
     * @param extra json 格式 额外信息
     * @param handler 用于回调处理
     */
    public void startAggClient(Context context, String bzId, String alias, JSONObject extra, @NonNull final BaseJsHandler handler) {
        if (context == null) {
            handler.jsCallbackErrorMsg("context is null");
            return;
        }
        if (TextUtils.isEmpty(bzId)) {
            handler.jsCallbackErrorMsg("bzId is null or empty");
            return;
        }
        // A repeated start for the same bzId stops the old client first so only one client per
        // bzId stays active; unlike closeAggClient, its items callback is left set.
        AggClient client = clientMap.get(bzId);
        if (client != null) {
            client.stop();
            // 按配置决定以bzId或客户端对象作为移除的键
            if (LiveConfig.getCurrentConfig().isEnableFixAggKnbOom()) {
                clientMap.remove(bzId);
            } else {
                clientMap.remove(client);
            }
        }
        PikeAggConfig pikeAggConfig = new PikeAggConfig.Builder()
                .setBzId2(bzId)
                .setAlias2(alias)
                .setExtraInfo2(JsonUtils.toStringMap(extra))
                .build();
        client = AggClient.create(context, pikeAggConfig);
        // The client is stored before the callback is set and before JS is answered, so calls
        // arriving right after the start reply find it.
        clientMap.put(bzId, client);
        client.setAggItemsCallback(new AggItemsCallback() {
            @Override
            public void onItems(List<AggItem> list) {
                try {
                    // A null or empty batch is logged and dropped without any JS call.
                    if (list == null || list.isEmpty()) {
                        PikeLog.logWarnVerbose(TAG, "recv agg message list is empty");
                        return;
                    }
                    JSONArray messageList = new JSONArray();
                    // Each item becomes an object whose bzId is the item's tag, messageId its
                    // extra and content its content; a batch of two items yields a messageList of
                    // two such objects under status "action".
                    for (AggItem message : list) {
                        JSONObject messageObj = new JSONObject();
                        messageObj.put("bzId", message.getTag());
                        messageObj.put("messageId", message.getExtra());
                        messageObj.put("content", message.getContent());
                        messageList.put(messageObj);
                    }
                    JSONObject output = new JSONObject();
                    output.put("status", "action");
                    output.put("messageList", messageList);
                    handler.jsCallback(output);
                } catch (Exception e) {
                    PikeLog.logWarnWithThrowable(TAG, "agg message recv error!", e);
                }
            }
        });
        // This empty reply only confirms the start; messages arrive later through the same handler
        // via onItems.
        handler.jsCallback();
    }

    /**
     * 发送消息接口
     *
     * @param bzId    消息目标
     * @param content 消息体
     * @param handler 用于回调处理
     */
    public void sendMessage(Context context, String bzId, String content, @NonNull final BaseJsHandler handler) {
        if (TextUtils.isEmpty(bzId)) {
            handler.jsCallbackErrorMsg("bzId is null or empty");
            return;
        }
        // Sending requires a client created by startAggClient for this bzId.
        final AggClient client = clientMap.get(bzId);
        if (client != null) {
            // update receives the context, bzId and content before send is called with the same
            // content; success answers JS with no data and failure forwards the code and message.
            client.update(context, bzId, content);
            client.send(content, new PikeCallback() {
                @Override
                public void onSuccess(String msgId) {
                    handler.jsCallback();
                }

                @Override
                public void onFailed(int code, String msg) {
                    handler.jsCallbackError(code, msg);
                }
            });
        } else {
            handler.jsCallbackErrorMsg("init agg client first");
        }
    }

    /**
     * 连接接口
     *
     * @param handler 用于回调处理
     */
    public void connect(String bzId, @NonNull final BaseJsHandler handler) {
        if (TextUtils.isEmpty(bzId)) {
            handler.jsCallbackErrorMsg("bzId is null or empty");
            return;
        }
        // The connection outcome is reported once through the handler passed to this call, not the
        // one captured at start.
        final AggClient client = clientMap.get(bzId);
        if (client != null) {
            client.connect(new PikeCallback() {
                @Override
                public void onSuccess(String msgId) {
                    handler.jsCallback();
                }

                @Override
                public void onFailed(int code, String msg) {
                    handler.jsCallbackError(code, msg);
                }
            });
        } else {
            handler.jsCallbackErrorMsg("init agg client first");
        }
    }

    /**
     * 关闭客户端资源
     *
     * @param handler 用于回调处理
     */
    public void closeAggClient(String bzId, @NonNull final BaseJsHandler handler) {
        if (TextUtils.isEmpty(bzId)) {
            handler.jsCallbackErrorMsg("bzId is null or empty");
            return;
        }
        // Closing a bzId that has no client still answers with success below.
        AggClient client = clientMap.get(bzId);
        if (client != null) {
            client.stop();
            if (LiveConfig.getCurrentConfig().isEnableFixAggKnbReleaseOom()) {
                // With the config flag on, the items callback is cleared so the stopped client no
                // longer holds the callback that captured the start handler.
                client.setAggItemsCallback(null);
            }
            clientMap.remove(bzId);
        }
        handler.jsCallback();
    }

    /**
     * 发送优先级消息
     *
     * @param alias    user alias
     * @param priority 优先级
     * @param content  消息体
     * @param handler  用于回调处理
     */
    public void sendPriorityMessage(String bzId, String alias, int priority, String content, @NonNull final BaseJsHandler handler) {
        if (TextUtils.isEmpty(bzId)) {
            handler.jsCallbackErrorMsg("bzId is null or empty");
            return;
        }
        AggClient client = clientMap.get(bzId);
        if (client != null) {
            AggMessage message = new AggMessage();
            message.setAlias(alias);
            message.setContent(content);
            // Any priority above 1 maps to IMPORTENT; for example 2 gives IMPORTENT, while 1, 0 or
            // a negative value gives ORDINARY.
            message.setPriority(priority > 1 ? AggMessage.Priority.IMPORTENT : AggMessage.Priority.ORDINARY);
            client.sendMessage(message, new PikeCallback() {
                @Override
                public void onSuccess(String msgId) {
                    handler.jsCallback();
                }

                @Override
                public void onFailed(int code, String msg) {
                    handler.jsCallbackError(code, msg);
                }
            });
        } else {
            handler.jsCallbackErrorMsg("init agg client first");
        }

    }
}
