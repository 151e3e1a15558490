/*
 * Exposes the Pike client calls to the MSI bridge: init, start, stop, release, tag binding,
 * message listening and sending each wrap the ApiCallback in a ResponseCallback and delegate to
 * the PikeClientManager singleton, which reports the result. Incoming messages reach the page
 * through the one eventListener, which forwards to the dispatcher captured on the first
 * onMessageListener call and drops events before that. onDestroy hands that listener back to the
 * manager.
 */
package com.meituan.msi.pike.pike;

import android.support.annotation.NonNull;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.ResponseCallback;
import com.meituan.msi.bean.ApiCallback;
import com.meituan.msi.dispather.Dispatcher2;
import com.meituan.msi.lifecycle.LifecycleCallbacks;
import com.meituan.msi.pike.PikeBaseParams;
import com.meituan.msi.pike.PikeInitParams;
import com.meituan.msi.pike.PikeTagParam;
import com.meituan.msi.pike.PikeUploadMessage;
import com.meituan.msi.pike.PikeUtils;

public class PikeApi implements IMsiApi, LifecycleCallbacks {
    /**
     * Set once, from the first onMessageListener call, and kept for the object's lifetime.
     */
    private Dispatcher2 dispatcher = null;
    /**
     * A single listener shared by every bizId this object subscribes to, so messages from all of
     * them go through one dispatcher.
     */
    private PikeUtils.PikeListener eventListener = new PikeUtils.PikeListener() {
        @Override
        public void onMessage(@NonNull String eventName, @NonNull Object response) {
            if (dispatcher != null) {
                dispatcher.dispatchEvent(eventName, response);
            }
        }
    };

    @MsiApiMethod(name = "Pike.initClient", request = PikeInitParams.class, onSerializedThread = true)
    public void pikeInitClient(PikeInitParams params, final ApiCallback apiCallback) {
        // Init is the only call here that needs the Android context, which is taken from the
        // callback.
        PikeClientManager.getInstance().init(params, apiCallback.getContext(), new ResponseCallback<>(apiCallback));
    }

    @MsiApiMethod(name = "Pike.startClient", request = PikeBaseParams.class, onSerializedThread = true)
    public void startClient(PikeBaseParams params, ApiCallback apiCallback) {
        // Start, stop and release pass only the base params with the bizId; the manager answers
        // through the wrapped callback.
        PikeClientManager.getInstance().start(params, new ResponseCallback<>(apiCallback));
    }

    @MsiApiMethod(name = "Pike.stopClient", request = PikeBaseParams.class, onSerializedThread = true)
    public void stopClient(PikeBaseParams params, ApiCallback apiCallback) {
        PikeClientManager.getInstance().stop(params, new ResponseCallback<>(apiCallback));
    }

    @MsiApiMethod(name = "Pike.releaseClient", request = PikeBaseParams.class, onSerializedThread = true)
    public void pikeReleaseClient(PikeBaseParams params, ApiCallback apiCallback) {
        PikeClientManager.getInstance().release(params, new ResponseCallback<>(apiCallback));
    }

    @MsiApiMethod(name = "Pike.bindTag", request = PikeTagParam.class, onSerializedThread = true)
    public void bindTag(PikeTagParam params, ApiCallback apiCallback) {
        // Tag params go to the manager unchanged; bindTag and unbindTag differ only in the manager
        // method they call.
        PikeClientManager.getInstance().bindTag(params, new ResponseCallback<>(apiCallback));
    }

    @MsiApiMethod(name = "Pike.unbindTag", request = PikeTagParam.class, onSerializedThread = true)
    public void unbindTag(PikeTagParam params, ApiCallback apiCallback) {
        PikeClientManager.getInstance().unbindTag(params, new ResponseCallback<>(apiCallback));
    }

    @MsiApiMethod(name = "Pike.onMessageListener", request = PikeBaseParams.class, onSerializedThread = true)
    public void onMessageListener(PikeBaseParams params, ApiCallback apiCallback) {
        // Captured before addTagListener so that messages arriving for the new listener already
        // have a dispatcher to go to.
        if (dispatcher == null) {
            dispatcher = apiCallback.getDispatcher();
        }
        // The same eventListener object is added for every bizId; the outcome comes back through
        // the wrapped callback.
        PikeClientManager.getInstance().addTagListener(params.bizId, eventListener, new ResponseCallback<>(apiCallback));
        PikeUtils.logInfo("Pike", "onMessageListener bizId=" + params.bizId);
    }

    @MsiApiMethod(name = "Pike.offMessageListener", request = PikeBaseParams.class, onSerializedThread = true)
    public void offMessageListener(PikeBaseParams params, ApiCallback apiCallback) {
        // Only reports success; no listener is removed here.
        apiCallback.onSuccess("");
    }

    @MsiApiMethod(name = "Pike.sendMessage", request = PikeUploadMessage.class, onSerializedThread = true)
    public void sendMessage(PikeUploadMessage pikeMessageParams, final ApiCallback apiCallback) {
        // The upload message is passed as is, and the send result returns through the wrapped
        // callback.
        PikeClientManager.getInstance().sendMessage(pikeMessageParams, new ResponseCallback<>(apiCallback));
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
        // Hands the manager, through runOnWorker, the listener instance that onMessageListener
        // registered.
        PikeClientManager.getInstance().runOnWorker(eventListener);
    }
}
