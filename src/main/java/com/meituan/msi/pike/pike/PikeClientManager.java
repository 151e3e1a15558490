/*
 * Keeps one Pike client per business id in a process-wide singleton and exposes init, start, stop,
 * tag binding, sending and release, each reporting through a ResponseCallback. init must run first
 * for a bizId. It creates the client, records it with its alias in clients, and installs a
 * listener that turns incoming payloads into strings and passes them, with bizTagListeners, to
 * PikeUtils.notifyListeners. start, stop, bindTag, unbindTag and sendMessage look up the entry by
 * bizId and fail with an error code when there is none. release drops the entry and the bizId's
 * listeners.
 */
package com.meituan.msi.pike.pike;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dianping.sdk.pike.PikeClient;
import com.dianping.sdk.pike.PikeConfig;
import com.dianping.sdk.pike.message.MessageListener;
import com.dianping.sdk.pike.message.PikeSendMessage;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.ResponseCallback;
import com.meituan.msi.pike.PikeBaseParams;
import com.meituan.msi.pike.PikeInitParams;
import com.meituan.msi.pike.PikeMessageResponse;
import com.meituan.msi.pike.PikeTagParam;
import com.meituan.msi.pike.PikeUploadMessage;
import com.meituan.msi.pike.PikeUtils;
import com.meituan.msi.util.TaskScheduler;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PikeClientManager {
    /**
     * Error codes go in the second argument of ApiError. The first argument is 1 alongside the
     * 10001 codes and CODE_CONTEXT_NULL, and 2 alongside the 2000x codes.
     */
    public static final int CODE_ALIAS_CONFLICT = 10001;
    public static final int CODE_UNBIND_NO_CLIENT = 10001;
    public static final int CODE_STOP_NO_CLIENT = 10001;
    public static final int CODE_START_NO_CLIENT = 20001;

    public static final int CODE_NOT_INITIALIZED = 20003;
    public static final int CODE_SEND_NO_CLIENT = 20004;
    public static final int CODE_CONTEXT_NULL = 19998;


    /**
     * volatile so that the unsynchronized first check in getInstance sees a fully constructed
     * instance.
     */
    public static volatile PikeClientManager instance;
    /**
     * 所有的pike client，key为biz_id
     */
    public Map<String, ClientEntry> clients = new HashMap<>();
    /**
     * Listener sets keyed by bizId. addTagListener fills them, incoming messages and release are
     * announced to them, and release removes the bizId's set afterwards.
     */
    public Map<String, Set<PikeUtils.PikeListener>> bizTagListeners = new HashMap<>();
    public String logTag = "Pike";

    /**
     * Pairs a client with the aliases it was created under. The constructor seeds exactly one
     * alias, and init only ever creates entries this way.
     */
    public static class ClientEntry{
        public PikeClient client;
        public Set<String> aliases = new HashSet<>();
        public ClientEntry(@NonNull PikeClient client, @NonNull String alias){
            this.client = client;
            this.aliases.add(alias);
        }
        public boolean hasAlias(String alias){
            return aliases.contains(alias);
        }
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists yet, and the second
     * check stops two racing threads from both constructing one.
     */
    public static PikeClientManager getInstance() {
        if (instance == null) {
            synchronized (PikeClientManager.class) {
                if (instance == null) {
                    instance = new PikeClientManager();
                }
            }
        }
        return instance;
    }


    public void init(final PikeInitParams params, Context context, ResponseCallback<Object> callback) {
        ClientEntry clientEntry = clients.get(params.bizId);
        // Repeat init is idempotent per alias. If bizId "a" was initialized with alias "x", a
        // second call with "x" succeeds without a new client, while a call with "y" fails with
        // CODE_ALIAS_CONFLICT and a message built from the existing aliases.
        if (clientEntry != null && clientEntry.client != null && !clientEntry.aliases.isEmpty()) {
            if(clientEntry.hasAlias(params.alias)){
                callback.onSuccess("");
                return;
            }
            callback.onFail(500, PikeUtils.buildDuplicateInitMessage(params.bizId, clientEntry.aliases), new ApiError(1, CODE_ALIAS_CONFLICT));
            return;
        }
        // The context is checked only after the duplicate check, so re-initializing an existing
        // alias succeeds even when context is null.
        if(context == null){
            callback.onFail(500, "context is null", new ApiError(1, CODE_CONTEXT_NULL));
            return;
        }
        PikeClient client = PikeClient.newClient(context, new PikeConfig.Builder()
                .bzId(params.bizId)
                .alias(params.alias)
                .extraInfo(PikeUtils.toStringMap(params.extra)).build());
        PikeUtils.logInfo(logTag, params.display());
        //保存client实例
        clients.put(params.bizId, new ClientEntry(client, params.alias));
        client.setMessageListener(new MessageListener() {
            @Override
            public void onMessageReceived(List<com.dianping.sdk.pike.message.PikeMessage> list) {
                try {
                    // An empty or null batch is only logged; no listener is notified.
                    if (list == null || list.isEmpty()) {
                        PikeUtils.logInfo(logTag, "收到pike消息，但是message为空");
                        return;
                    }
                    PikeMessageResponse response = new PikeMessageResponse();
                    for (com.dianping.sdk.pike.message.PikeMessage message : list) {
                        // Null messages are skipped. If every message is null, listeners are still
                        // notified with an empty messageList.
                        if (message == null) {
                            continue;
                        }
                        PikeMessageResponse.Message msg = new PikeMessageResponse.Message();
                        msg.bizId = message.getBzId();
                        msg.messageId = message.getMessageId();
                        //响应结果
                        msg.content = new String(message.getPayload(), Charset.defaultCharset());
                        response.messageList.add(msg);
                    }
                    // The event name carries the bizId, e.g. "pike_client_a" for bizId "a".
                    PikeUtils.notifyListeners("pike_client_" + params.bizId, params.bizId, bizTagListeners, response, true);
                } catch (Throwable e) {
                    //避免整个应用因此问题crash
                    PikeUtils.logInfo(logTag, "get pike message exception" + e.getMessage());
                }
            }
        });
        // Success means the client exists and has a listener; init does not start it, so start
        // must be called separately.
        callback.onSuccess("");
    }

    public void start(PikeBaseParams params, ResponseCallback<Object> callback) {
        ClientEntry clientEntry = clients.get(params.bizId);
        if (clientEntry == null || clientEntry.client == null) {
            callback.onFail(500, "start, init client first", new ApiError(2, CODE_START_NO_CLIENT));
            return;
        }
        // Only existence is checked, so start and stop can be called in any order or repeated; the
        // callback succeeds once the client call returns.
        clientEntry.client.start();
        callback.onSuccess("");
        PikeUtils.logInfo(logTag, "start pike client bizId is " + params.bizId);
    }

    public void stop(PikeBaseParams params, ResponseCallback<Object> callback) {
        ClientEntry clientEntry = clients.get(params.bizId);
        if (clientEntry == null || clientEntry.client == null) {
            callback.onFail(500, "stop, init client first", new ApiError(1, CODE_STOP_NO_CLIENT));
            return;
        }
        clientEntry.client.stop();
        callback.onSuccess("");
        PikeUtils.logInfo(logTag, "stop client bizId = " + params.bizId);
    }

    public void bindTag(PikeTagParam params, ResponseCallback<Object> callback) {
        ClientEntry clientEntry = clients.get(params.bizId);
        if (clientEntry == null || clientEntry.client == null) {
            callback.onFail(500, "init client first", new ApiError(2, CODE_NOT_INITIALIZED));
            return;
        }
        // The outcome reaches the caller through the adapter from PikeUtils.createCallback, not
        // here. The log line only records that the request was issued.
        clientEntry.client.bindTag(params.tag, PikeUtils.createCallback(callback));
        PikeUtils.logInfo(logTag, "bindTag bizId = " + params.bizId + " tag= " + params.tag);
    }


    public void unbindTag(PikeTagParam params, ResponseCallback<Object> callback) {
        ClientEntry clientEntry = clients.get(params.bizId);
        if (clientEntry == null || clientEntry.client == null) {
            callback.onFail(500, "init client first", new ApiError(1, CODE_UNBIND_NO_CLIENT));
            return;
        }
        clientEntry.client.unbindTag(params.tag, PikeUtils.createCallback(callback));
        PikeUtils.logInfo(logTag, "unbindTag bizId = " + params.bizId + " tag= " + params.tag);
    }

    public void sendMessage(PikeUploadMessage uploadMessage, ResponseCallback<Object> callback) {
        ClientEntry clientEntry = clients.get(uploadMessage.bizId);
        if (clientEntry == null || clientEntry.client == null) {
            callback.onFail(500, "init client first", new ApiError(2, CODE_SEND_NO_CLIENT));
            return;
        }
        PikeSendMessage message = new PikeSendMessage();
        message.setAlias(uploadMessage.alias);
        // Encoded with the default charset, matching the decoding of received payloads in init.
        message.setPayload(uploadMessage.content.getBytes());
        clientEntry.client.sendMessage(message, PikeUtils.createCallback(callback));
        PikeUtils.logInfo(logTag, "pike sendMessage bizId is " + uploadMessage.bizId + "alias is" + uploadMessage.alias);
    }

    public void release(PikeBaseParams params, ResponseCallback<Object> callback) {
        // Removed up front, so the bizId is freed for a fresh init even when its client was null.
        ClientEntry clientEntry = clients.remove(params.bizId);
        if (clientEntry != null && clientEntry.client != null) {
            clientEntry.client.stop();
            PikeUtils.logInfo(logTag, "stop pike client bizId is " + params.bizId);
        } else {
            PikeUtils.logInfo(logTag, "client is empty,bizId is " + params.bizId);
        }
        // Listeners are notified before their set is removed, so those registered for this bizId
        // still receive the release event carrying params.
        PikeUtils.notifyListeners("pike_client_release", params.bizId, bizTagListeners, params, false);
        bizTagListeners.remove(params.bizId);
        // release always reports success, whether or not a client existed.
        callback.onSuccess("");
    }

    public void addTagListener(@NonNull String bizId, @NonNull PikeUtils.PikeListener msgListener, ResponseCallback<Object> callback) {
        Set<PikeUtils.PikeListener> listeners = bizTagListeners.get(bizId);
        // The set is created on first use. Since it is a HashSet, adding the same listener twice
        // keeps a single entry.
        if (listeners == null) {
            listeners = new HashSet<>();
            bizTagListeners.put(bizId, listeners);
        }
        listeners.add(msgListener);
        callback.onSuccess("");
    }

    /**
     * Removal is posted to TaskScheduler.Worker, so it happens later on that worker. A listener
     * may still be in bizTagListeners when this method returns.
     */
    public void runOnWorker(PikeUtils.PikeListener listener) {
        TaskScheduler.Worker.post(new Runnable() {
            @Override
            public void run() {
                PikeUtils.removeListener(listener, bizTagListeners);
            }
        });
    }
}
