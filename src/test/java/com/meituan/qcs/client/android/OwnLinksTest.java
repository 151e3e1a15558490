package com.meituan.qcs.client.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.coloros.mcssdk.e.a_2;
import com.dianping.base.push.pushservice.PushResultSender;
import com.dianping.base.push.pushservice.oppo.OPPOPushService;
import com.meituan.android.qcsc.business.bizmodule.home.carhailing.mrn.MrnHomeLayerView;
import com.meituan.android.qcsc.business.bizmodule.home.carhailing.traveltailored.TravelTailoredItem;
import com.meituan.android.qcsc.business.bizmodule.lbs.FakeServer;
import com.meituan.android.qcsc.business.im.common.ImServiceLocator;
import com.meituan.android.qcsc.business.util.UrlUtils;
import com.meituan.msc.modules.container.MSCActivity;
import com.meituan.qcs.c.android.ui.main.MainActivity;
import com.meituan.qcs.c.android.ui.main.QcscHomeActivity;
import com.meituan.qcs.client.android.app.im.api.qcscapi.OrderMessage;
import com.meituan.qcs.client.android.app.im.api.qcscimpl.QcsImClientImpl;
import com.meituan.qcs.client.android.app.push.dispatch.PushMessageReceiver;
import com.meituan.qcs.client.android.app.push.inner.InnerPushManager;
import com.meituan.qcs.client.android.ui.splash.SplashActivity;
import com.meituan.qcs.legal.android.lawdialog.LawDialogPrefs;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.ImMessage;
import com.sankuai.xm.login.LoginSdk;
import com.sankuai.xm.ui.session.SessionActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.List;

/** The app's own links, from its start to the screens that take them. */
@RunWith(RobolectricTestRunner.class)
public class OwnLinksTest {
    private Application app;
    private ActivityController<SplashActivity> splash;
    private ActivityController<FragmentActivity> screen;

    @Before
    public void startWithConsent() {
        app = RuntimeEnvironment.getApplication();
        LawDialogPrefs.setNeedShowLawDialog(app, false);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        launcher.setClassName(app, app.getPackageManager().resolveActivity(launcher, 0).activityInfo.name);
        splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        assertTrue(((MApplication) app).isInitialized());
        // the screen the rider is on
        screen = Robolectric.buildActivity(FragmentActivity.class).setup();
    }

    @After
    public void tearDown() {
        IMClient.getInstance().uid = 0;
        PushResultSender.instance = null;
        PushMessageReceiver.dispatcher = null;
    }

    /** The rider leaves the app: its screens stop. */
    private void leaveTheApp() {
        splash.pause().stop();
        screen.pause().stop();
    }

    /** The intent a link starts, pointed at the screen of the app that takes it. */
    private Intent resolved(Intent intent, Class<? extends Activity> screen) {
        ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
        assertNotNull(intent.getDataString(), target);
        assertEquals(screen.getName(), target.activityInfo.name);
        return intent.setClassName(app, target.activityInfo.name);
    }

    /** The intent the last notification opens when tapped. */
    private Intent tapLastNotification() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertFalse(shown.isEmpty());
        return shadowOf(shown.get(shown.size() - 1).contentIntent).getSavedIntent();
    }

    @Test
    public void aDriversChatBannerTappedOpensTheChat() {
        FakeServer server = new FakeServer();
        server.replies.put("iapp/v1/im/preCheck", "{\"code\":0,\"message\":\"\",\"data\":{\"checkCode\":0,\"targetUserId\":9}}");
        server.install();
        IMClient.getInstance().uid = 42L;
        try {
            // the rider leaves the app; the driver writes
            leaveTheApp();
            InnerPushManager banners = InnerPushManager.getInstance();
            QcsImClientImpl im = (QcsImClientImpl) ImServiceLocator.getImClient();
            im.registerSessionListener(banners);
            OrderMessage message = new OrderMessage();
            message.fromUid = 9L;
            message.createTime = LoginSdk.getInstance().toServerTime(System.currentTimeMillis()) + 1000L;
            message.msgType = 1;
            message.contentSummary = "I am at the gate";
            message.orderId = "42";
            message.message = ImMessage.create("I am at the gate");
            im.notifySessionsLoaded(Collections.singletonList(message));
            shadowOf(Looper.getMainLooper()).idle();
            im.unregisterSessionListener(banners);

            Intent tap = tapLastNotification();
            // the banner's link writes its path as one segment (cab%2Fchat); it reads as /cab/chat
            assertEquals("meituanqcsc://qcs.meituan.com/cab/chat", UrlUtils.getUriBase(tap.getData()));
            assertEquals("42", tap.getData().getQueryParameter("orderId"));
            MainActivity router = Robolectric.buildActivity(MainActivity.class, resolved(tap, MainActivity.class)).setup().get();
            shadowOf(Looper.getMainLooper()).idle();

            assertTrue(server.wasSent("iapp/v1/im/preCheck", "orderId=42"));
            Intent chat = shadowOf(router).getNextStartedActivity();
            assertEquals(SessionActivity.class.getName(), chat.getComponent().getClassName());
        } finally {
            server.uninstall();
        }
    }

    @Test
    public void theDefaultPushHandlersLinkOpensTheHome() throws Exception {
        PushResultSender.instance = new PushResultSender(app) {
            @Override
            public void send(String receipt) {
            }
        };
        OPPOPushService push = Robolectric.buildService(OPPOPushService.class).create().get();
        leaveTheApp();

        // an in-app message for the home page while the app is in the background
        JSONObject extra = new JSONObject().put("msgid", "p5").put("message", new JSONObject().put("dataType", 4)
                .put("data", new JSONObject().put("reservedValue", 1).put("messageId", "m5")).toString());
        push.a(app, new a_2(new JSONObject().put("pushmsgid", "p5").put("passthrough", 1).put("title", "Coupon")
                .put("content", "A ride coupon for you").put("url", "rideapp://ride.example/cab/activity")
                .put("extra", extra).toString()));
        shadowOf(Looper.getMainLooper()).idle();

        Intent tap = tapLastNotification();
        assertEquals("rideapp://ride.example/cab/home", tap.getDataString());
        assertEquals("rideapp://ride.example/cab/activity", tap.getStringExtra("redirect"));
        QcscHomeActivity home = Robolectric.buildActivity(QcscHomeActivity.class, resolved(tap, QcscHomeActivity.class)).setup().get();
        assertFalse(home.isFinishing());
    }

    @Test
    public void theHomeLayersCooperationLinkOpensTheMiniProgramForItsApp() {
        MrnHomeLayerView layer = new MrnHomeLayerView(screen.get());
        TravelTailoredItem cooperation = new TravelTailoredItem();
        cooperation.type = 6;
        layer.onItemClick(null, cooperation);

        Intent link = shadowOf(screen.get()).getNextStartedActivity();
        MSCActivity container = Robolectric.buildActivity(MSCActivity.class, resolved(link, MSCActivity.class)).setup().get();
        assertFalse(container.isFinishing());
        assertEquals("YOUR_MMP_APP_ID", container.getAppId());
        assertEquals("/pages/cooperation/index", container.getTargetPath());
    }
}
