/*
 * Keeps one shared manager that tracks AggClient objects by business id and attaches aggregation
 * handlers to a PikeConnection. initClient adds a listener to the shared static message handler,
 * which sends released status-ack packets back through that connection. It then registers the
 * response, message and ack handlers when the tunnel service grants a handler for the key, or once
 * per process when the key is empty. addClient and removeClient lock the map itself, and adding a
 * client releases any client already stored under the same id.
 */
package com.dianping.sdk.pike.agg;

import android.text.TextUtils;

import com.dianping.sdk.pike.PikeConnection;
import com.dianping.sdk.pike.PikeLog;
import com.dianping.sdk.pike.handler.AggAckHandler;
import com.dianping.sdk.pike.handler.AggMessageHandler;
import com.dianping.sdk.pike.handler.AggResponseHandler;
import com.dianping.sdk.pike.packet.StatusAckPacket;
import com.dianping.sdk.pike.util.StringUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class PikeAggClientManager {

    /**
     * Goes from false to true at most once per process, so only the first empty-key initClient
     * call registers handlers through the default path.
     */
    public static final AtomicBoolean defaultInitialized = new AtomicBoolean(false);

    /**
     * Shared by every connection, and each initClient call adds one more listener to it.
     */
    public static final AggMessageHandler aggHandler = new AggMessageHandler();

    public Map<String, AggClient> clientsByKey;

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    public static volatile PikeAggClientManager instance;

    public PikeAggClientManager() {
        clientsByKey = new HashMap<>();
    }

    public static PikeAggClientManager getInstance() {
        if (instance == null) {
            synchronized (PikeAggClientManager.class) {
                if (instance == null) {
                    instance = new PikeAggClientManager();
                }
            }
        }
        return instance;
    }

    /**
     * The response and ack handlers are new for each call, while the message handler is the shared
     * static one; each handler is bound to two codes.
     */
    public final void registerHandlers(PikeConnection baseClient) {
        AggResponseHandler responseHandler = new AggResponseHandler();
        AggAckHandler aggAckHandler = new AggAckHandler();
        baseClient.registerHandler(31, responseHandler);
        baseClient.registerHandler(32, responseHandler);
        baseClient.registerHandler(27, aggHandler);
        baseClient.registerHandler(28, aggHandler);
        baseClient.registerAckHandler(29, aggAckHandler);
        baseClient.registerAckHandler(30, aggAckHandler);
    }

    public void initClient(final PikeConnection baseClient, String currentTunnelKey) {
        aggHandler.addListener(new AggMessageHandler.AggListener() {
            @Override
            public void onRelease(StatusAckPacket packet) {
                baseClient.sendPacket(packet);
            }
        });
        boolean isInitHandler = LiveTunnelServiceManager.getInstance().acquireTunnelHandler(currentTunnelKey);
        PikeLog.logWarnVerbose("PikeAggClientManager", "isInitHandler:" + isInitHandler);
        if (isInitHandler) {
            registerHandlers(baseClient);
        }
        //如果没在配置中设置网关的key值，而是使用默认的，那么初始化默认的agg
        if (TextUtils.isEmpty(currentTunnelKey) && defaultInitialized.compareAndSet(false, true)) {
            PikeLog.logWarnVerbose("PikeAggClientManager", "default-currentTunnelKey:" + currentTunnelKey);

            registerHandlers(baseClient);
        }
    }

    public void addClient(String bizId, AggClient client) {
        if (StringUtil.isEmpty(bizId) || client == null) {
            return;
        }
        synchronized (clientsByKey) {
            if (clientsByKey.containsKey(bizId)) {
                AggClient oldClient = clientsByKey.get(bizId);
                // Runs even when the same client object is added again, so that object is released
                // and then stored.
                oldClient.release(); //释放之前的订阅关系
            }
            clientsByKey.put(bizId, client);
        }
    }

    /**
     * Removes the entry only while it still holds the given client.
     */
    public void removeClient(String bizId, AggClient client) {
        if (StringUtil.isEmpty(bizId) || client == null) {
            return;
        }
        synchronized (clientsByKey) {
            // Compares by reference, so a late remove from a client that was already replaced
            // leaves the newer client in place.
            if (clientsByKey.get(bizId) == client) {
                clientsByKey.remove(bizId);
            }
        }
    }

}
