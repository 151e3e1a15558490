package com.sankuai.rn.qcsc.qcsccore.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.google.protobuf.ByteString;
import com.meituan.android.qcsc.business.transaction.push.PushDispatcher;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.qcs.xchannel.push.model.PushMessage;
import com.meituan.qcs.xchannel.websocket.connection.ConnectionManager;
import com.meituan.qcs.xchannel.websocket.connection.WebSocketConnection;
import com.sankuai.rn.qcsc.qcsccore.QcscCorePackage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

@RunWith(RobolectricTestRunner.class)
public class QCSRemotePushUtilModuleTest {

    private QCSRemotePushUtilModule push;
    private final List<Object> answers = new ArrayList<>();
    private final Promise promise = new Promise() {
        @Override
        public void resolve(Object value) {
            answers.add(value);
        }

        @Override
        public void reject(String code, String message) {
        }

        @Override
        public void reject(String code, Throwable e) {
        }

        @Override
        public void reject(String code, String message, Throwable e) {
        }

        @Override
        public void reject(String message) {
        }

        @Override
        public void reject(Throwable reason) {
        }
    };

    @Before
    public void setUp() {
        ContextSingleton.setContext(RuntimeEnvironment.getApplication());
        ReactApplicationContext reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        for (NativeModule module : new QcscCorePackage().createNativeModules(reactContext)) {
            if ("QCSRemotePushUtil".equals(module.getName())) {
                push = (QCSRemotePushUtilModule) module;
            }
        }
        assertNotNull(push);
    }

    @After
    public void tearDown() {
        ConnectionManager.getInstance().connection = null;
        PushDispatcher.callbacks.clear();
    }

    private static void socketUp() {
        WebSocketConnection connection = new WebSocketConnection();
        connection.setState(2);
        ConnectionManager.getInstance().connection = connection;
    }

    @Test
    public void withTheSocketDownNothingIsSubscribed() {
        push.startWebSocketPush("orderChangedEvent", 30000, promise);
        assertEquals(false, answers.get(0));
        assertTrue(PushDispatcher.callbacks.isEmpty());
        assertTrue(push.mPushTimeOutMap.isEmpty());
    }

    @Test
    public void anOrderChangeRearmsTheTimeoutUntilThePushIsStopped() {
        socketUp();
        push.startWebSocketPush("orderChangedEvent", 30000, promise);
        assertEquals(true, answers.get(0));
        assertEquals(1, PushDispatcher.callbacks.size());
        Subscription first = (Subscription) push.mPushTimeOutMap.get("orderChangedEvent").get(1);

        PushMessage.Message message = PushMessage.Message.newBuilder()
                .setContent("orderChangedEvent")
                .setContext(ByteString.copyFromUtf8("{\"orderUid\":\"o1\",\"expireTime\":1}"))
                .build();
        PushDispatcher.ORDER_CHANGE_LISTENER.onMessage(message);
        Subscription second = (Subscription) push.mPushTimeOutMap.get("orderChangedEvent").get(1);
        assertNotSame(first, second);
        assertTrue(first.isUnsubscribed());

        // a push without a payload leaves the timer alone
        PushDispatcher.ORDER_CHANGE_LISTENER.onMessage(PushMessage.Message.newBuilder().setContent("orderChangedEvent").build());
        assertTrue(push.mPushTimeOutMap.get("orderChangedEvent").get(1) == second);

        push.stopWebSocketPush("orderChangedEvent", promise);
        assertEquals(false, answers.get(1));
        assertTrue(PushDispatcher.callbacks.isEmpty());
        assertTrue(second.isUnsubscribed());
        assertTrue(push.mPushTimeOutMap.isEmpty());
    }
}
