/*
 * Checks how the XChannel module carries push messages to the script. The React context is backed
 * by a bridge whose JS modules are proxies that record every call into emitted, so each event the
 * module sends can be read back as its arguments. Order-change pushes go through the static
 * PushDispatcher callbacks, which tearDown empties after each test; other topics are held in the
 * module's own mPushListeners map. A listener must be registered before a push arrives for it to
 * be sent on, and after unregistering, the same push sends nothing.
 */
package com.sankuai.rn.qcsc.base.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.protobuf.ByteString;
import com.meituan.android.qcsc.business.transaction.push.PushDispatcher;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.qcs.xchannel.push.model.PushMessage;
import com.sankuai.rn.qcsc.BareCatalyst;
import com.sankuai.rn.qcsc.base.BaseRNPackage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QcscWsXChannelModuleTest {

    /**
     * Each entry is the argument array of one JS call; for device events that is the event name
     * followed by the payload.
     */
    private final List<Object[]> emitted = new ArrayList<>();
    private QcscWsXChannelModule channel;

    /** A bridge whose event emitter records what the module sends to the script. */
    private class EmittingCatalyst extends BareCatalyst {
        @Override
        @SuppressWarnings("unchecked")
        public <T extends JavaScriptModule> T getJSModule(Class<T> type) {
            return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) {
                    emitted.add(args);
                    return null;
                }
            });
        }
    }

    @Before
    public void setUp() {
        ContextSingleton.setContext(RuntimeEnvironment.getApplication());
        ReactApplicationContext reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        reactContext.initializeWithInstance(new EmittingCatalyst());
        for (NativeModule module : new BaseRNPackage().createNativeModules(reactContext)) {
            if ("QcscWsXChannelModule".equals(module.getName())) {
                channel = (QcscWsXChannelModule) module;
            }
        }
        assertNotNull(channel);
    }

    @After
    public void tearDown() {
        // The dispatcher's callbacks are static and outlive the test, so a registration left here
        // would get pushes in later tests.
        PushDispatcher.callbacks.clear();
    }

    /**
     * Message id 7 and the UTF-8 JSON context are the values the first test expects to find again
     * in the emitted payload.
     */
    private static PushMessage.Message orderChange() {
        return PushMessage.Message.newBuilder()
                .setContent("orderChangedEvent")
                .setMessageId(7L)
                .setTimestamp(1000L)
                .setContext(ByteString.copyFromUtf8("{\"orderUid\":\"o1\"}"))
                .build();
    }

    @Test
    public void anOrderChangePushReachesTheScriptWhileItListens() throws Exception {
        channel.registerPushListener("orderChangedEvent");
        // Calling the dispatcher's listener directly stands in for a push arriving from the
        // channel.
        PushDispatcher.ORDER_CHANGE_LISTENER.onMessage(orderChange());

        assertEquals(1, emitted.size());
        assertEquals(QcscWsXChannelModule.QCSC_EVENT_NAME_X_CHANNEL_PUSH, emitted.get(0)[0]);
        // The payload is sent as a JSON string holding the topic, the message id and the context
        // decoded back to text.
        JSONObject event = new JSONObject((String) emitted.get(0)[1]);
        assertEquals("orderChangedEvent", event.getString("topic"));
        assertEquals(7L, event.getLong("messageId"));
        assertEquals("{\"orderUid\":\"o1\"}", event.getString("context"));

        channel.unregisterPushListener("orderChangedEvent");
        PushDispatcher.ORDER_CHANGE_LISTENER.onMessage(orderChange());
        // The count is still 1: once unregistered, the same push is not sent on.
        assertEquals(1, emitted.size());
    }

    @Test
    public void otherTopicsAreKeptApartFromTheOrderCallbacks() {
        // A topic other than the order change goes into the module's own map and leaves the
        // dispatcher's callbacks empty.
        channel.registerPushListener("driverLocation");
        assertTrue(channel.mPushListeners.containsKey("driverLocation"));
        assertTrue(PushDispatcher.callbacks.isEmpty());
        channel.unregisterPushListener("driverLocation");
        assertTrue(channel.mPushListeners.isEmpty());
    }
}
