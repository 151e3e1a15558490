/*
 * Forwards pushes from the x-channel socket to React Native JavaScript. JS calls
 * registerPushListener or unregisterPushListener with a topic: the order-change topic is routed
 * through PushDispatcher via an inner callback, and any other topic is registered with PushManager
 * using one shared ContextPushListener, recorded in mPushListeners. Both routes end in
 * ContextPushListener.onMessage, which hands the message to WsMessageHandler and then emits a JSON
 * string on the device event emitter. The real register and unregister methods are synchronized on
 * the module, so their updates to the dispatcher, manager and map never interleave.
 */
package com.sankuai.rn.qcsc.base.common;

import android.text.TextUtils;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.JsonObject;
import com.google.protobuf.ByteString;
import com.meituan.android.qcsc.business.transaction.push.PushDispatcher;
import com.meituan.android.qcsc.business.ws.WsMessageHandler;
import com.meituan.qcs.xchannel.push.PushCallback;
import com.meituan.qcs.xchannel.push.PushManager;
import com.meituan.qcs.xchannel.push.model.PushMessage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.rn.qcsc.QcscReactContextBaseJavaModule;
import com.sankuai.rn.qcsc.QcscTracer;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * description: x-channel 的 ws 推送实现
 */
public class QcscWsXChannelModule extends QcscReactContextBaseJavaModule {

    /**
     * In every method that checks it, PatchProxy.isSupport is asked first. When it returns true,
     * accessDispatch takes the call and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * JS gets every forwarded push under this one event name, whatever its topic, so it must tell
     * topics apart by the payload's topic field.
     */
    public static final String QCSC_EVENT_NAME_X_CHANNEL_PUSH = "qcsc_event_name_x_channel_push";

    /**
     * Register and unregister compare against this with TextUtils.equals. A match goes through
     * PushDispatcher instead of PushManager, and it is the only topic removed on teardown.
     */
    public String mOrderChangeTopic = "orderChangedEvent";
    public ReactApplicationContext mContext;
    /**
     * Created once in the constructor and shared by every PushManager topic and by the
     * order-change adapter, so all of them emit through the same context.
     */
    public PushCallback mCommonPushListener;

    /**
     * Adapter that sends order-change pushes from PushDispatcher into the same forwarding path as
     * other topics.
     */
    public PushDispatcher.OrderChangeCallback mOrderChangeCallback = new PushDispatcher.OrderChangeCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onOrderChanged(PushMessage.Message message) {
            if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect,
                    false, "a8775ab1408eaa52d7793f8520e53046", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect,
                        false, "a8775ab1408eaa52d7793f8520e53046");
                return;
            }
            if (mCommonPushListener != null) {
                mCommonPushListener.onMessage(message);
            }

        }
    };
    /**
     * Every value stored is mCommonPushListener, so the map only records which topics went to
     * PushManager. Registering a topic again overwrites its entry.
     */
    public Map<String, PushCallback> mPushListeners;

    /**
     * ws_push，实现监听推送
     */
    public QcscWsXChannelModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
        mPushListeners = new HashMap<>();
        mCommonPushListener = new ContextPushListener(reactContext);
    }

    @ReactMethod
    public void registerPushListener(String topic) {
        if (PatchProxy.isSupport(new Object[]{topic}, this, changeQuickRedirect, false, "0d270e8d5f043e1863772c09e21b6921", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{topic}, this, changeQuickRedirect, false, "0d270e8d5f043e1863772c09e21b6921");
            return;
        }
        QcscTracer.trace(getName() + ".registerPushListener");
        realRegisterPushListener(topic, mContext);
    }

    @ReactMethod
    public void unregisterPushListener(String topic) {
        QcscTracer.trace(getName() + ".unregisterPushListener");
        realUnregisterPushListener(topic);
    }


    public synchronized void realRegisterPushListener(String topic, ReactApplicationContext context) {
        if (PatchProxy.isSupport(new Object[]{topic, context}, this, changeQuickRedirect, false, "7c124563cc5f8d8287205ed068906bee", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{topic, context}, this, changeQuickRedirect, false, "7c124563cc5f8d8287205ed068906bee");
            return;
        }
        // A null topic never matches the order-change topic, so it takes the PushManager branch.
        if (TextUtils.equals(topic, mOrderChangeTopic)) {
            // Each registration of this topic calls init and then addCallback again.
            PushDispatcher.init();
            PushDispatcher.addCallback(mOrderChangeCallback);
        } else {
            PushManager.register(topic, mCommonPushListener);
            mPushListeners.put(topic, mCommonPushListener);
        }
    }

    public synchronized void realUnregisterPushListener(String topic) {
        if (PatchProxy.isSupport(new Object[]{topic}, this, changeQuickRedirect, false, "92da6789c21ab0ecf1234e2ca7483e96", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{topic}, this, changeQuickRedirect, false, "92da6789c21ab0ecf1234e2ca7483e96");
            return;
        }
        if (TextUtils.equals(topic, mOrderChangeTopic)) {
            PushDispatcher.removeCallback(mOrderChangeCallback);
        } else {
            PushManager.unregister(topic);
            // PushManager.unregister has already run whether or not the topic was recorded. This
            // check only skips the map removal for unknown topics.
            if (mPushListeners != null && mPushListeners.containsKey(topic)) {
                mPushListeners.remove(topic);
            }
        }
    }

    @Override
    public String getName() {
        return "QcscWsXChannelModule";
    }

    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
        // Only the order-change callback is removed here. Topics registered with PushManager are
        // left as they are by this method.
        realUnregisterPushListener(mOrderChangeTopic);
    }

    public static class ContextPushListener implements PushCallback {

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Held weakly so a listener kept by PushManager or PushDispatcher does not keep the React
         * context alive. Once the reference is cleared, messages still reach WsMessageHandler but
         * nothing is emitted to JS.
         */
        public WeakReference<ReactApplicationContext> contextRef;

        public ContextPushListener(ReactApplicationContext context) {
            contextRef = new WeakReference<>(context);
        }

        @Override
        public void onMessage(PushMessage.Message message) {
            if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "bb9eda5e04294a47b0701eea9b45e564", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "bb9eda5e04294a47b0701eea9b45e564");
                return;
            }
            // Runs before and outside the try, so native handling happens even without a context.
            // An exception thrown here reaches the caller instead of being swallowed.
            WsMessageHandler.handle(message);
            try {
                if (contextRef != null && contextRef.get() != null) {
                    ByteString payloadBytes = message.getContext();
                    // Null bytes become an empty string, so the context field is always present in
                    // the emitted JSON.
                    String payload = payloadBytes != null ? payloadBytes.toStringUtf8() : "";
                    JsonObject outputMsg = new JsonObject();
                    outputMsg.addProperty("topic", message.getContent());
                    outputMsg.addProperty("messageId", message.getMessageId());
                    // The channel's message names its topic in its content and carries its time, no
                    // expiry: that time goes out as expireTime.
                    outputMsg.addProperty("expireTime", message.getTimestamp());
                    outputMsg.addProperty("context", payload);
                    // Sent as a serialized string, for example
                    // {"topic":…,"messageId":…,"expireTime":…,"context":"…"}, so JS has to parse
                    // it. Any failure in building or emitting is swallowed by the catch below.
                    contextRef.get().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                            .emit(QCSC_EVENT_NAME_X_CHANNEL_PUSH, outputMsg.toString());
                }
            } catch (Throwable e) {
                // 转发到 JS 失败时忽略
            }
        }
    }
}
