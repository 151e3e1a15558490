package com.meituan.qcs.client.android.app.push.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.widget.Button;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meituan.android.qcsc.basesdk.CoreStorage;
import com.meituan.android.qcsc.business.im.common.ImServiceLocator;
import com.meituan.qcs.c.android.ui.about.AboutActivity;
import com.meituan.qcs.client.android.app.im.api.qcscapi.OrderMessage;
import com.meituan.qcs.client.android.app.im.api.qcscimpl.QcsImClientImpl;
import com.meituan.qcs.c.android.ui.msg.home.HomeMsgActivity;
import com.meituan.qcs.client.android.MApplication;
import com.meituan.qcs.client.android.R;
import com.meituan.qcs.client.android.app.push.handler.FallbackHandler;
import com.meituan.qcs.client.android.app.push.handler.OrderMessageHandler;
import com.meituan.qcs.client.android.app.push.handler.InnerMessageHandler;
import com.meituan.qcs.client.android.app.push.inner.InnerPushDialog;
import com.meituan.qcs.client.android.app.push.inner.InnerPushManager;
import com.meituan.qcs.client.android.app.push.inner.InnerPushFragment;
import com.meituan.qcs.client.android.app.push.inner.InnerPushManager2;
import com.meituan.qcs.client.android.app.push.inner.InnerPushShowHolder;
import com.meituan.qcs.core.android.app.push.model.BasePushMessage;
import com.meituan.qcs.core.android.app.push.model.InnerPushMessage;
import com.meituan.qcs.core.android.app.push.model.PushMsgDeserializer;

import com.sankuai.xm.im.message.bean.ImMessage;
import com.sankuai.xm.login.LoginSdk;

import java.time.Duration;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushDispatcherTest {

    private MApplication app;
    private PushDispatcher dispatcher;
    private Gson gson;

    @Before
    public void setUp() {
        app = (MApplication) RuntimeEnvironment.getApplication();
        app.initApp();
        // The banner manager is one per JVM: a push an earlier test showed leaves it loading.
        InnerPushManager inner = InnerPushManager.getInstance();
        inner.loading = false;
        inner.lastTick = 0;
        inner.sameActivity = false;
        inner.pendingMessage = null;
        inner.pushShower = new InnerPushManager2();
        dispatcher = new PushDispatcher();
        dispatcher.registerHandler(7, BasePushMessage.class, new FallbackHandler(app));
        dispatcher.registerHandler(8, BasePushMessage.class, new OrderMessageHandler(app));
        gson = new GsonBuilder().registerTypeAdapter(BasePushMessage.class, new PushMsgDeserializer()).create();
    }

    private BasePushMessage parse(int dataType, String url) {
        String inner = "{\"dataType\":" + dataType + ",\"data\":{\"messageId\":\"m" + dataType + "\"}}";
        String raw = "{\"title\":\"Trip\",\"content\":\"Your driver is near\","
                + (url == null ? "" : "\"url\":\"" + url + "\",")
                + "\"extra\":{\"msgid\":\"1\",\"message\":" + gson.toJson(inner) + "}}";
        return gson.fromJson(raw, BasePushMessage.class);
    }

    @Test
    public void aPushWithoutUrlBecomesANotificationThatOpensTheMessageCentre() {
        BasePushMessage message = parse(7, null);
        assertEquals(7, message.dataType);

        dispatcher.dispatch(message);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        Notification notification = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Trip", shadowOf(notification).getContentTitle().toString());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        ResolveInfo target = app.getPackageManager().resolveActivity(tap, 0);
        assertNotNull(target);
        assertEquals(HomeMsgActivity.class.getName(), target.activityInfo.name);
    }

    @Test
    public void anOrderPushInTheForegroundOnlyStoresTheOrder() {
        dispatcher.dispatch(parse(8, "rideapp://ride.example/cab/order?orderid=42"));

        assertEquals("42", CoreStorage.getMultiProcess(app).getString("OrderMessageHandler_orderId", null));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
    }

    @Test
    public void nullIsDroppedAndAnUnregisteredTypeHasNoHandler() {
        dispatcher.dispatch(null);
        BasePushMessage unknown = parse(99, null);
        assertEquals(0, unknown.dataType);
        try {
            dispatcher.dispatch(unknown);
        } catch (NullPointerException expected) {
            return;
        }
        throw new AssertionError("a type without handler must not be handled");
    }

    @Test
    public void anInnerPushShowsABannerOverTheScreenOnTop() {
        dispatcher.registerHandler(9, InnerPushMessage.class, new InnerMessageHandler(app));
        AboutActivity top = Robolectric.buildActivity(AboutActivity.class,
                new Intent(app, AboutActivity.class)).setup().get();

        BasePushMessage message = gson.fromJson("{\"title\":\"Coupon\",\"content\":\"A ride coupon for you\","
                + "\"url\":\"rideapp://ride.example/cab/activity\",\"extra\":{\"msgid\":\"2\",\"message\":"
                + gson.toJson("{\"dataType\":9,\"data\":{\"reservedValue\":2,\"messageId\":\"m9\"}}") + "}}",
                BasePushMessage.class);
        assertTrue(message instanceof InnerPushMessage);
        dispatcher.dispatch(message);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Fragment banner = top.getFragmentManager().findFragmentByTag(InnerPushShowHolder.FRAGMENT_TAG);
        assertTrue(banner instanceof InnerPushFragment);
        Dialog dialog = ((InnerPushFragment) banner).getDialog();
        assertTrue(dialog instanceof InnerPushDialog);
        assertTrue(dialog.isShowing());
        assertEquals("m9", ((InnerPushFragment) banner).message.messageId);
        // the banner's texts sit on its own opaque background, not on the screen below
        assertEquals(PixelFormat.OPAQUE, ((InnerPushDialog) dialog).contentView.getBackground().getOpacity());
    }

    /**
     * The app's home link has its screen (the router, which opens the mini-program's home), so
     * InnerPushManager shows no reply banner of its own over the screen on top; in the background
     * the message comes as a notification (OwnLinksTest).
     */
    @Test
    public void aChatMessageShowsNoReplyBannerOnceTheHomeLinkHasItsScreen() {
        Robolectric.buildActivity(AboutActivity.class, new Intent(app, AboutActivity.class)).setup();
        InnerPushManager manager = receiveAChatMessage();

        assertNull(manager.dialog);
    }

    /**
     * The reply banner shows only where the home link has no screen (this build's router has
     * one), so the test takes the router away; the banner sizes 去回复 152x30 dp.
     */
    @Test
    public void aChatMessageBannersReplyButtonShowsItsWholeWords() {
        shadowOf(app.getPackageManager()).removeActivity(
                new ComponentName(app, "com.meituan.qcs.c.android.ui.main.MainActivity"));
        Robolectric.buildActivity(AboutActivity.class, new Intent(app, AboutActivity.class)).setup();
        InnerPushManager manager = receiveAChatMessage();

        Button reply = (Button) manager.dialog.contentView.findViewById(R.id.btn_skip);
        assertEquals("去回复", reply.getText().toString());
        // the text size stands for the words' height: Robolectric's font metrics are made up
        assertTrue(reply.getHeight() >= reply.getPaddingTop() + reply.getTextSize() + reply.getPaddingBottom());
    }

    /** A driver's chat message arrives through the IM client, whose sessions the banner manager hears. */
    private static InnerPushManager receiveAChatMessage() {
        InnerPushManager manager = InnerPushManager.getInstance();
        manager.dialog = null;
        QcsImClientImpl im = (QcsImClientImpl) ImServiceLocator.getImClient();
        im.registerSessionListener(manager);

        OrderMessage chat = new OrderMessage();
        chat.fromUid = 12345L;
        chat.createTime = LoginSdk.getInstance().toServerTime(System.currentTimeMillis()) + 1000L;
        chat.msgType = 1;
        chat.contentSummary = "I am at the gate";
        chat.orderId = "42";
        chat.message = ImMessage.create("I am at the gate");
        im.notifySessionsLoaded(Collections.singletonList(chat));
        shadowOf(Looper.getMainLooper()).idle();
        return manager;
    }

    @Test
    public void messageCentrePushesAreNotQueuedAsBanners() {
        InnerPushManager2 queue = new InnerPushManager2();
        InnerPushMessage centre = new InnerPushMessage();
        centre.url = "rideapp://ride.example/cab/messageCenter/systemMessageList";
        queue.enqueue(app, centre);
        assertTrue(queue.pendingMessages.isEmpty());
    }
}
