/*
 * Exposes the GlobalPike tunnel-state calls to the MSI bridge and hands each one to the
 * GlobalPikeManager singleton, wrapping the ApiCallback in a ResponseCallback. Tunnel-state events
 * come back through the single eventListener, which forwards them to the dispatcher taken from the
 * first addTunnelStateListener call and drops them until that call has happened. onDestroy gives
 * the manager that same listener.
 */
package com.meituan.msi.pike.globalPike;

import android.support.annotation.NonNull;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.ResponseCallback;
import com.meituan.msi.bean.ApiCallback;
import com.meituan.msi.dispather.Dispatcher2;
import com.meituan.msi.lifecycle.LifecycleCallbacks;
import com.meituan.msi.pike.PikeBaseParams;
import com.meituan.msi.pike.PikeTunnelResponse;
import com.meituan.msi.pike.PikeUtils;

public class GlobalPikeApi implements IMsiApi, LifecycleCallbacks {
    /**
     * Volatile and set once, from the first add call's callback; later calls keep that first
     * dispatcher even if they carry another one.
     */
    private volatile Dispatcher2 dispatcher = null;
    /**
     * One instance per API object, so each bizId set in the manager holds it at most once and
     * destroyListeners gets the very object that was registered.
     */
    private PikeUtils.PikeListener eventListener = new PikeUtils.PikeListener() {
        @Override
        public void onMessage(@NonNull String eventName, @NonNull Object response) {
            if (dispatcher != null) {
                dispatcher.dispatchEvent(eventName, response);
            }
        }
    };
    @Override
    public void onCreate() {

    }

    @MsiApiMethod(name = "GlobalPike.addTunnelStateListener", request = PikeBaseParams.class, onSerializedThread = true)
    public void addTunnelStateListener(PikeBaseParams params, ApiCallback apiCallback) {
        if (dispatcher == null) {
            dispatcher = apiCallback.getDispatcher();
        }
        // The manager files the listener under params.bizId and reports success through the
        // wrapped callback itself.
        GlobalPikeManager.getInstance().registerListener(params, new ResponseCallback<>(apiCallback), eventListener);
    }

    @MsiApiMethod(name = "GlobalPike.releaseTunnelStateListener", request = PikeBaseParams.class, onSerializedThread = true)
    public void releaseTunnelStateListener(PikeBaseParams params, ApiCallback apiCallback) {
        // Release clears the whole bizId entry in the manager, so listeners of other API objects
        // on the same bizId are dropped too, not only this one.
        GlobalPikeManager.getInstance().releaseListener(params, new ResponseCallback<>(apiCallback), eventListener);
    }

    @MsiApiMethod(name = "GlobalPike.removeTunnelStateListener", request = PikeBaseParams.class, onSerializedThread = true)
    public void removeTunnelStateListener(PikeBaseParams params, ApiCallback apiCallback) {
        // Only reports success; no listener is removed here.
        apiCallback.onSuccess("");
    }

    @MsiApiMethod(name = "GlobalPike.getTunnelState", request = PikeBaseParams.class, response = PikeTunnelResponse.class)
    public void getTunnelState(PikeBaseParams params, ApiCallback apiCallback) {
        // Readiness is read directly from the Pike client for the bizId; no listener or dispatcher
        // is needed for this call.
        GlobalPikeManager.getInstance().queryTunnelState(params, new ResponseCallback<>(apiCallback));
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
        // Hands the manager the same listener instance that addTunnelStateListener registered.
        GlobalPikeManager.getInstance().destroyListeners(eventListener);
    }
}
