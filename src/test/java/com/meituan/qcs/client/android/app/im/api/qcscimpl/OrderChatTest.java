package com.meituan.qcs.client.android.app.im.api.qcscimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.meituan.android.qcsc.business.basebizmodule.communication.im.ImStatusReporter;
import com.meituan.android.qcsc.business.bizmodule.lbs.FakeServer;
import com.meituan.android.qcsc.business.im.common.ImCheckInfo;
import com.meituan.android.qcsc.business.im.common.ImManager;
import com.meituan.android.qcsc.business.im.common.ImServiceLocator;
import com.meituan.android.qcsc.business.im.common.ImUtils;
import com.meituan.qcs.c.android.ui.main.MainActivity;
import com.meituan.qcs.c.android.ui.msg.home.HomeMsgActivity;
import com.meituan.qcs.c.android.ui.msg.home.HomeMsgActivityTest;
import com.meituan.qcs.client.android.MApplication;
import com.meituan.qcs.client.android.app.im.api.qcscapi.ImMessageSummary;
import com.meituan.qcs.client.android.app.im.api.qcscapi.OrderMessage;
import com.meituan.qcs.client.android.app.push.inner.InnerPushManager;
import com.meituan.qcs.client.android.ui.splash.SplashActivity;
import com.meituan.qcs.legal.android.lawdialog.LawDialogPrefs;
import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;
import com.sankuai.xm.base.IMToolsInstaller;
import com.sankuai.xm.chatkit.msg.view.ChatFileMsgView;
import com.sankuai.xm.chatkit.msg.view.ChatVoiceMsgView;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.AudioMessage;
import com.sankuai.xm.im.message.bean.FileMessage;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.message.bean.ImMessage;
import com.sankuai.xm.im.message.bean.ImageMessage;
import com.sankuai.xm.im.message.bean.LinkMessage;
import com.sankuai.xm.im.message.bean.TextMessage;
import com.sankuai.xm.imui.common.activity.FileDownloadActivity;
import com.sankuai.xm.imui.common.activity.WebViewActivity;
import com.sankuai.xm.imui.common.panel.SendPanel;
import com.sankuai.xm.imui.common.panel.adapter.DefaultSendPanelAdapter;
import com.sankuai.xm.imui.session.SessionFragment;
import com.sankuai.xm.imui.session.entity.UIMessage;
import com.sankuai.xm.imui.session.view.BaseMsgView;
import com.sankuai.xm.imui.session.view.LinkMsgView;
import com.sankuai.xm.integration.mediapreviewer.MediaPreviewActivity;
import com.sankuai.xm.login.LoginSdk;
import com.sankuai.xm.ui.R;
import com.sankuai.xm.ui.session.SessionActivity;
import com.sankuai.xm.ui.session.SessionCenter;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The order's chat, from the program's start: the driver's message, then the chat it opens. */
@RunWith(RobolectricTestRunner.class)
public class OrderChatTest {
    private Application app;
    private ActivityController<SplashActivity> splash;
    private ActivityController<FragmentActivity> screen;

    @Before
    public void startWithConsent() {
        app = RuntimeEnvironment.getApplication();
        // Android creates the app's declared providers (the chat SDK's installer among them)
        // before the application; this host leaves that to the test.
        Robolectric.setupContentProvider(IMToolsInstaller.class, app.getPackageName() + ".IMToolsInstaller");
        LawDialogPrefs.setNeedShowLawDialog(app, false);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        launcher.setClassName(app, app.getPackageManager().resolveActivity(launcher, 0).activityInfo.name);
        splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        assertTrue(((MApplication) app).isInitialized());
        screen = Robolectric.buildActivity(FragmentActivity.class).setup();
    }

    @After
    public void tearDown() {
        IMClient.getInstance().uid = 0;
        IMClient.getInstance().localMessages.clear();
        SessionCenter.getInstance().setSessionId(null);
    }

    private static OrderMessage fromTheDriver(String text) {
        OrderMessage message = new OrderMessage();
        message.fromUid = 9L;
        message.createTime = LoginSdk.getInstance().toServerTime(System.currentTimeMillis()) + 1000L;
        message.msgType = 1;
        message.contentSummary = text;
        message.orderId = "42";
        message.message = ImMessage.create(text);
        return message;
    }

    /** Keeps the driver's messages on the device, then opens the order's chat as its screen does. */
    private ActivityController<SessionActivity> openChatWith(IMMessage... kept) {
        for (int i = 0; i < kept.length; i++) {
            IMMessage message = kept[i];
            message.setMsgUuid("uuid-" + i);
            message.setMsgId(100 + i);
            message.setChatId(9L);
            message.setCategory(1);
            message.setChannel(ImManager.CHANNEL);
            message.setFromUid(9L);
            message.setCts(1000 + i);
            IMClient.getInstance().insertLocalMessage(message);
        }
        ImCheckInfo info = new ImCheckInfo();
        info.checkCode = 0;
        info.targetUserId = 9L;
        ImStatusReporter.openChatDefault(info, "42", screen.get());
        ActivityController<SessionActivity> chatController = Robolectric.buildActivity(SessionActivity.class,
                shadowOf(screen.get()).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return chatController;
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * A driver's message shows no banner over the app's own screens; in the background it comes as
     * a notification, which opens the order's chat.
     */
    @Test
    public void aDriversMessageComesAsANotificationWhoseChatIsTheOrdersAndSendsWithTheOrder() {
        FakeServer server = new FakeServer();
        server.replies.put("iapp/v1/im/preCheck", "{\"code\":0,\"message\":\"\",\"data\":{\"checkCode\":0,"
                + "\"targetUserId\":9,\"targetUserName\":\"王师傅\",\"orderStatus\":3}}");
        server.install();
        IMClient.getInstance().uid = 42L;
        try {
            QcsImClientImpl im = (QcsImClientImpl) ImServiceLocator.getImClient();
            // the banner manager hears the chat from the start, before any push
            assertTrue(im.sessionCallbacks.stream().anyMatch(InnerPushManager.class::isInstance));
            InnerPushManager banners = InnerPushManager.getInstance();
            banners.dialog = null;
            im.notifySessionsLoaded(Collections.singletonList(fromTheDriver("I am at the gate")));
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(banners.dialog);
            assertTrue(notifications().isEmpty());

            // the rider leaves the app; the driver writes
            splash.pause().stop();
            screen.pause().stop();
            im.notifySessionsLoaded(Collections.singletonList(fromTheDriver("I am at the gate")));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, notifications().size());

            Intent tap = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
            tap.setClassName(app, app.getPackageManager().resolveActivity(tap, 0).activityInfo.name);
            MainActivity router = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            Intent chat = shadowOf(router).getNextStartedActivity();
            ActivityController<SessionActivity> chatController = Robolectric.buildActivity(SessionActivity.class, chat).setup();
            SessionActivity chatScreen = chatController.get();
            shadowOf(Looper.getMainLooper()).idle();

            QcsChatSessionFragment fragment = (QcsChatSessionFragment) chatScreen.getSupportFragmentManager()
                    .findFragmentById(R.id.xmui_session_fragment_container);
            assertEquals("42", fragment.orderId);
            assertEquals(9L, fragment.orderInfo.targetUserId);
            TextView title = fragment.getView().findViewById(com.meituan.android.qcsc.business.R.id.im_driver_name);
            assertEquals("王师傅", title.getText().toString());
            // the chat's own send panel, none of the screen's
            assertNull(chatScreen.sendPanel);
            // the lifecycle listener handed on: the report-number panel listens while the chat shows
            assertNotNull(im.viewListeners.get(2));

            fragment.onSend("我在门口");
            List<UIMessage> shown = fragment.r5();
            UIMessage sent = shown.get(shown.size() - 1);
            // the rider's row lies on the rider's side
            LinearLayout row = (LinearLayout) fragment.rows.getView(shown.size() - 1, null, fragment.listView);
            assertEquals(Gravity.END, row.getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK);
            Map<String, Object> extension = ImUtils.jsonToMap(sent.m().getExtension());
            assertEquals("42", extension.get("orderId"));
            assertEquals(3, ((Number) extension.get("sourceType")).intValue());
            assertEquals(9L, ((Number) extension.get("driverMtAccountId")).longValue());

            // closed, the chat's listener is gone
            chatController.pause().stop().destroy();
            assertNull(im.viewListeners.get(2));
        } finally {
            server.uninstall();
        }
    }

    /**
     * The driver's link and picture in the order's chat: the link's row shows its title and opens
     * its page under it, the picture's shows the one its server sends at its size and opens the
     * previewer; the message centre's chat row then counts nothing unread; a sent text leaves the
     * input empty.
     */
    @Test
    public void theOrdersChatShowsLinksAndPicturesAndEmptiesTheInputOnSend() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        HttpServer files = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        files.createContext("/p/gate.png", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        files.start();
        IMClient.getInstance().uid = 42L;
        LinkMessage link = new LinkMessage();
        link.title = "行程分享";
        link.url = "https://trip.example/share/42";
        ImageMessage picture = new ImageMessage();
        picture.originUrl = "https://files.invalid/p/gate.jpg";
        picture.thumbnailUrl = "http://localhost:" + files.getAddress().getPort() + "/p/gate.png";
        picture.width = 800;
        picture.height = 600;
        picture.orientation = 90;
        ActivityController<SessionActivity> chatController = openChatWith(link, picture, new LinkMessage());
        SessionActivity chat = chatController.get();
        QcsChatSessionFragment fragment = (QcsChatSessionFragment) chat.getSupportFragmentManager()
                .findFragmentById(R.id.xmui_session_fragment_container);

        LinkMsgView linkRow = (LinkMsgView) fragment.rows.getView(0, null, fragment.listView);
        assertEquals("行程分享", linkRow.titleView.getText().toString());
        linkRow.contentView.performClick();
        Intent page = shadowOf(chat).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(link.url, page.getStringExtra("link_url"));
        assertEquals("行程分享", page.getStringExtra("title"));

        // turned on its side, at most 160dp long
        BaseMsgView pictureRow = (BaseMsgView) fragment.rows.getView(1, null, fragment.listView);
        pictureRow.measure(0, 0);
        ImageView image = pictureRow.contentView.findViewById(R.id.xmui_chat_img_view);
        assertEquals(120, image.getMeasuredWidth());
        assertEquals(160, image.getMeasuredHeight());
        for (int i = 0; i < 100 && !(image.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        files.stop(0);
        assertEquals(8, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        pictureRow.contentView.performClick();
        Intent preview = shadowOf(chat).getNextStartedActivity();
        assertEquals(MediaPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(Collections.singletonList(Uri.parse(picture.originUrl)), preview.getParcelableArrayListExtra(MediaPreviewActivity.EXTRA_URIS));

        FakeServer server = new FakeServer();
        server.install();
        HomeMsgActivity centre = Robolectric.buildActivity(HomeMsgActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("rideapp://ride.example/cab/messageCenter")).setPackage(app.getPackageName())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        server.uninstall();
        assertEquals(0, ((ImMessageSummary) centre.adapter.getItemData(2)).unreadCount);

        // a link without its address shows all the same
        assertEquals("", ((LinkMsgView) fragment.rows.getView(2, null, fragment.listView)).detailView.getText().toString());

        SendPanel panel = ((DefaultSendPanelAdapter) fragment.sendPanelAdapter).sendPanel;
        panel.inputView.setText("我在门口");
        panel.sendButton.performClick();
        assertEquals("", panel.inputView.getText().toString());
        assertEquals("我在门口", ((TextMessage) fragment.r5().get(3).getRawMessage()).getText());
        chatController.pause().stop().destroy();
    }

    /**
     * The driver's voice and file in the order's chat: the voice's row shows its length and plays
     * it on a tap, the file's shows its name and opens the file's download screen.
     */
    @Test
    public void theOrdersChatShowsAndPlaysVoiceAndOpensFiles() throws Exception {
        IMClient.getInstance().uid = 42L;
        File clip = new File(app.getFilesDir(), "gate.amr");
        clip.createNewFile();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getPath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        AudioMessage voice = new AudioMessage();
        voice.url = "https://files.invalid/v/gate.amr";
        voice.path = clip.getPath();
        voice.length = 2;
        FileMessage file = new FileMessage();
        file.url = "https://files.invalid/f/receipt.pdf";
        file.fileName = "receipt.pdf";
        file.fileSize = 2048;
        ActivityController<SessionActivity> chatController = openChatWith(voice, file);
        SessionActivity chat = chatController.get();
        QcsChatSessionFragment fragment = (QcsChatSessionFragment) chat.getSupportFragmentManager()
                .findFragmentById(R.id.xmui_session_fragment_container);
        ListView list = fragment.listView.findViewById(android.R.id.list);

        ChatVoiceMsgView voiceRow = (ChatVoiceMsgView) list.getChildAt(0);
        assertEquals("2\"", voiceRow.lengthView.getText().toString());
        voiceRow.container.performClick();
        assertTrue(voiceRow.playing);
        // played to its end
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(voiceRow.playing);
        assertNull(IMClient.getInstance().voicePlayer);

        ChatFileMsgView fileRow = (ChatFileMsgView) list.getChildAt(1);
        assertEquals("receipt.pdf", fileRow.fileNameView.getText().toString());
        fileRow.container.performClick();
        Intent download = shadowOf(chat).getNextStartedActivity();
        assertEquals(FileDownloadActivity.class.getName(), download.getComponent().getClassName());
        assertEquals("receipt.pdf", download.getStringExtra("name"));
        assertEquals(file.url, download.getStringExtra("url"));
        chatController.pause().stop().destroy();
    }

    /**
     * Signed in after the start, with IM not yet connected: the message centre's chat row connects
     * IM and opens the order's chat, whose driver's text shows beside its avatar.
     */
    @Test
    public void theMessageCentresChatRowConnectsImAndOpensTheOrdersChat() {
        FakeServer server = new FakeServer();
        server.replies.put("iapp/v1/im/preCheck", "{\"code\":0,\"message\":\"\",\"data\":{\"checkCode\":0,\"targetUserId\":9}}");
        server.install();
        User user = new User();
        user.id = 42;
        user.token = "t";
        UserCenter.getInstance(app).loginSuccess(user);
        TextMessage text = new TextMessage();
        text.setText("I am at the gate");
        text.setMsgUuid("uuid-t");
        text.setChatId(9L);
        text.setCategory(1);
        text.setChannel(ImManager.CHANNEL);
        text.setFromUid(9L);
        text.setCts(1000);
        text.setExtension("{\"orderId\":\"42\",\"driverMtAccountId\":9}");
        IMClient.getInstance().insertLocalMessage(text);
        try {
            HomeMsgActivity centre = Robolectric.buildActivity(HomeMsgActivity.class, new Intent(Intent.ACTION_VIEW,
                    Uri.parse("rideapp://ride.example/cab/messageCenter")).setPackage(app.getPackageName())).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            Intent chat = HomeMsgActivityTest.tap(centre, ImMessageSummary.class);
            assertTrue(server.wasSent("iapp/v1/im/preCheck", "orderId=42"));
            assertEquals(42L, IMClient.getInstance().getUid());

            ActivityController<SessionActivity> chatController = Robolectric.buildActivity(SessionActivity.class, chat).setup();
            shadowOf(Looper.getMainLooper()).idle();
            QcsChatSessionFragment fragment = (QcsChatSessionFragment) chatController.get().getSupportFragmentManager()
                    .findFragmentById(R.id.xmui_session_fragment_container);
            assertEquals("42", fragment.orderId);
            SessionFragment.TextRow row = (SessionFragment.TextRow) fragment.rows.getView(0, null, fragment.listView);
            row.measure(0, 0);
            assertEquals("I am at the gate", row.content.getText().toString());
            assertEquals(40, row.avatar.getMeasuredWidth());
            assertEquals(40, row.avatar.getMeasuredHeight());
            chatController.pause().stop().destroy();
        } finally {
            UserCenter.getInstance(app).positiveLogout();
            server.uninstall();
        }
    }

    /** With nobody signed in, the home's chat link tells that the chat cannot be had now. */
    @Test
    public void theHomesChatLinkWithNobodySignedInShowsTheChatIsUnusable() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("meituanqcsc://qcs.meituan.com/cab/chat?orderId=42"))
                .setPackage(app.getPackageName());
        link.setClassName(app, app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        MainActivity home = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(HomeMsgActivityTest.shows(home.getWindow().getDecorView(), "消息服务暂不可用，请稍后再试"));
        assertEquals(0L, IMClient.getInstance().getUid());
    }
}
