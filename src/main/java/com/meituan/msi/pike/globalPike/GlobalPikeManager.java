/*
 * Keeps one process-wide registry of Pike tunnel-state watchers keyed by bizId: listenerMap holds
 * the listeners to notify and stateListeners holds the one Connectable hooked into PikeClient2 for
 * that bizId. registerListener builds that hook on first use; its open and close callbacks turn
 * into a PikeTunnelResponse fanned out through PikeUtils.notifyListeners. releaseListener unhooks
 * it, notifies and clears the bizId, while queryTunnelState answers from PikeClient2 without
 * touching the maps. Both maps are plain HashMaps with no locking of their own.
 */
package com.meituan.msi.pike.globalPike;

import com.dianping.sdk.pike.Connectable;
import com.dianping.sdk.pike.PikeClient2;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.ResponseCallback;
import com.meituan.msi.pike.PikeBaseParams;
import com.meituan.msi.pike.PikeTunnelResponse;
import com.meituan.msi.pike.PikeUtils;
import com.meituan.msi.pike.aggPike.AggPikeManager;
import com.meituan.msi.util.TaskScheduler;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class GlobalPikeManager {
    private static final String TAG = "globalPike";
    /**
     * Passed to ApiError.fromCode, next to status 500 and the exception message, when
     * queryTunnelState catches an exception.
     */
    private static final int ERROR_CODE = 20001;
    private static volatile GlobalPikeManager instance;

    /**
     * Lazily builds the singleton with double-checked locking; the volatile field lets threads
     * that skip the lock see the fully built instance.
     */
    public static GlobalPikeManager getInstance() {
        if (instance == null) {
            synchronized (AggPikeManager.class) {
                if (instance == null) {
                    instance = new GlobalPikeManager();
                }
            }
        }
        return instance;
    }

    /**
     * At most one Connectable per bizId, so PikeClient2 gets a single hook however many callers
     * register for it.
     */
    private Map<String, Connectable> stateListeners;
    /**
     * Listeners per bizId; being a Set, registering the same listener twice leaves one entry.
     */
    private Map<String, Set<PikeUtils.PikeListener>> listenerMap;

    private GlobalPikeManager() {
        stateListeners = new HashMap<>();
        listenerMap = new HashMap<>();
    }

    public void registerListener(final PikeBaseParams params, ResponseCallback<Object> apiCallback, PikeUtils.PikeListener eventListener) {
        // The set is created on the first registration for a bizId and reused afterwards.
        Set<PikeUtils.PikeListener> bizListeners = listenerMap.get(params.bizId);
        if (bizListeners == null) {
            bizListeners = new HashSet<>();
            listenerMap.put(params.bizId, bizListeners);
        }
        bizListeners.add(eventListener);

        Connectable iConnectable = stateListeners.get(params.bizId);
        // Only the first registration for a bizId builds and attaches a hook; later ones just add
        // their listener and reuse it.
        if (iConnectable == null) {
            iConnectable = new Connectable() {
                @Override
                public void open() {
                    dispatchTunnelState(params.bizId, false);
                }

                @Override
                public void close() {
                    dispatchTunnelState(params.bizId, true);
                }
            };
            stateListeners.put(params.bizId, iConnectable);
            PikeClient2.addConnectable(params.bizId, iConnectable);
        }
        apiCallback.onSuccess("");
    }

    /**
     * The event name is pike_tunnel_ plus the bizId, so bizId "abc" gives "pike_tunnel_abc"; the
     * whole map and the bizId go to notifyListeners.
     */
    private void dispatchTunnelState(String bizId, boolean isReady) {
        PikeTunnelResponse pikeTunnelResponse = new PikeTunnelResponse();
        pikeTunnelResponse.isReady = isReady;
        PikeUtils.notifyListeners("pike_tunnel_" + bizId, bizId, listenerMap, pikeTunnelResponse, true);
    }

    public void queryTunnelState(PikeBaseParams params, ResponseCallback<Object> apiCallback) {
        // Any exception from the readiness query is turned into a failure callback instead of
        // escaping to the caller.
        try {
            PikeTunnelResponse pikeTunnelResponse = new PikeTunnelResponse();
            pikeTunnelResponse.isReady = PikeClient2.isTunnelReady(params.bizId);
            apiCallback.onSuccess(pikeTunnelResponse);
        } catch (Exception e) {
            apiCallback.onFail(500, e.getMessage(), ApiError.fromCode(ERROR_CODE));
        }
    }

    public void destroyListeners(final PikeUtils.PikeListener eventListener) {
        PikeUtils.logInfo(TAG, "onDestroy");
        ((TaskScheduler.Runner) null).post(new Runnable() {
            @Override
            public void run() {
                // Takes the whole listenerMap, since this call carries no bizId.
                PikeUtils.removeListener(eventListener, listenerMap);
            }
        });
    }

    public void releaseListener(PikeBaseParams params, ResponseCallback<Object> apiCallback, PikeUtils.PikeListener listener) {
        // Unhooks from PikeClient2 before dropping the map entry; a bizId that was never
        // registered skips this block.
        Connectable iConnectable = stateListeners.get(params.bizId);
        if (iConnectable != null) {
            PikeClient2.removeConnectable(params.bizId, iConnectable);
            stateListeners.remove(params.bizId);
        }
        // Listeners are told of the release, with the request params as payload, before their set
        // is removed; swapping these two lines would leave nobody to notify.
        PikeUtils.notifyListeners("global_pike_release", params.bizId, listenerMap, params, false);
        listenerMap.remove(params.bizId);
        apiCallback.onSuccess("");
    }
}
