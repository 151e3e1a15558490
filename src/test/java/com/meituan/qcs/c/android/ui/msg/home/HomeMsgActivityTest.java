package com.meituan.qcs.c.android.ui.msg.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.qcsc.business.bizmodule.lbs.FakeServer;
import com.meituan.android.qcsc.business.basebizmodule.communication.im.ImStatusReporter;
import com.meituan.android.qcsc.business.im.common.ImCheckInfo;
import com.meituan.android.qcsc.business.provider.ProviderRegistry;
import com.meituan.android.qcsc.network.ApiManager;
import com.meituan.qcs.c.android.ui.msg.system.SystemMsgListActivity;
import com.meituan.qcs.client.android.ui.msg.activity.ActivityMsgListActivity;
import com.meituan.qcs.client.android.MApplication;
import com.meituan.qcs.client.android.app.im.api.qcscapi.ImMessageSummary;
import com.meituan.qcs.client.android.model.msg.FullMessageBundle;
import com.meituan.qcs.client.android.model.msg.MessageItem;
import com.meituan.qcs.client.android.model.msg.NoticeMessage;
import com.meituan.qcs.client.android.model.msg.ServiceMessageGroup;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.imui.session.SessionFragment;
import com.sankuai.xm.ui.R;
import com.sankuai.xm.ui.session.SessionActivity;
import com.sankuai.xm.ui.session.SessionCenter;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeMsgActivityTest {

    private MApplication app;

    @Before
    public void setUp() {
        app = (MApplication) RuntimeEnvironment.getApplication();
        app.initApp();
    }

    private static void waitForLoad() {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    @Test
    public void theMessageCentreLinkOpensTheHomeListAndItShowsTheChatGroup() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("rideapp://ride.example/cab/messageCenter"))
                .setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        assertNotNull(info);
        assertEquals(HomeMsgActivity.class.getName(), info.activityInfo.name);

        HomeMsgActivity activity = Robolectric.buildActivity(HomeMsgActivity.class, intent).setup().get();
        waitForLoad();

        // The message server cannot be reached here, so only the chat sessions, none yet, fill
        // the list: the top row and the service group header, under the chat group's name.
        assertFalse(activity.listView.isRefreshing());
        assertEquals(2, activity.adapter.getItemCount());
        assertTrue(activity.adapter.getItemData(1) instanceof ServiceMessageGroup);
        assertTrue(shows(activity.getWindow().getDecorView(), "行程消息"));
    }

    public static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void theMessageCentreShowsTheTitlesOfTheNoticesItsServerSends() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/c/api/iapp/v1/message/home", exchange -> {
            byte[] body = ("{\"code\":0,\"message\":\"\",\"data\":{\"noticeMsg\":{\"displayName\":\"系统公告\","
                    + "\"latestTime\":200,\"messageList\":[{\"messageId\":\"n1\",\"title\":\"春节出行提示\",\"time\":200},"
                    + "{\"messageId\":\"n2\",\"title\":\"服务协议更新\",\"time\":100}]}}}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            // The app's call factory setting: its requests go to the stand-in server.
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
                HttpUrl url = chain.request().url().newBuilder().scheme("http").host("127.0.0.1")
                        .port(server.getAddress().getPort()).build();
                return chain.proceed(chain.request().newBuilder().url(url).build());
            }).build();
            ProviderRegistry.getInstance().setRawProvider(
                    () -> com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttpCallFactory.create(client));
            ApiManager.getInstance().clearCache();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("rideapp://ride.example/cab/messageCenter"))
                    .setPackage(app.getPackageName());

            HomeMsgActivity activity = Robolectric.buildActivity(HomeMsgActivity.class, intent).setup().get();
            waitForLoad();

            View screen = activity.getWindow().getDecorView();
            assertTrue(shows(screen, "系统公告"));
            assertTrue(shows(screen, "春节出行提示"));
            assertTrue(shows(screen, "服务协议更新"));
        } finally {
            server.stop(0);
            ApiManager.getInstance().clearCache();
        }
    }

    /** The list's row that shows the given data, laid out. */
    private static View row(HomeMsgActivity activity, Class<?> rowData) {
        RecyclerView list = activity.listView.getRefreshableView();
        for (int i = 0; i < activity.adapter.getItemCount(); i++) {
            Object data = activity.adapter.getItemData(i);
            if (data != null && data.getClass() == rowData) {
                list.scrollToPosition(i);
                list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 480, 800);
                return list.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        throw new AssertionError("no row of " + rowData);
    }

    private static int iconColour(View row) {
        ImageView icon = row.findViewById(com.meituan.qcs.client.android.R.id.iv_type_icon);
        return ((GradientDrawable) icon.getDrawable()).getColor().getDefaultColor();
    }

    /** Taps the list's row that shows the given data and answers the screen it opens. */
    public static Intent tap(HomeMsgActivity activity, Class<?> rowData) {
        row(activity, rowData).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void eachRowOfTheHomeListOpensWhatItHolds() {
        FakeServer server = new FakeServer();
        server.replies.put("iapp/v1/message/home", "{\"code\":0,\"message\":\"\",\"data\":{"
                + "\"activityMsg\":{\"latestTime\":300,\"messageList\":[{\"messageId\":\"a1\",\"title\":\"立减5元\",\"skipUrl\":\"https://ride.example/offer\"}]},"
                + "\"noticeMsg\":{\"latestTime\":200,\"messageList\":[{\"messageId\":\"n1\",\"title\":\"春节出行提示\",\"skipUrl\":\"https://ride.example/notice\"}]}}}");
        server.replies.put("iapp/v1/im/preCheck", "{\"code\":0,\"message\":\"\",\"data\":{\"checkCode\":0,\"targetUserId\":9}}");
        server.install();
        // signed in to IM, the rider writes in the chat of order 42 (its driver 9), which the SDK keeps
        IMClient.getInstance().uid = 42L;
        ImCheckInfo info = new ImCheckInfo();
        info.targetUserId = 9L;
        info.bizType = 2;
        FragmentActivity order = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ImStatusReporter.openChatDefault(info, "42", order);
        SessionActivity orderChat = Robolectric.buildActivity(SessionActivity.class, shadowOf(order).getNextStartedActivity()).setup().get();
        ((SessionFragment) orderChat.getSupportFragmentManager().findFragmentById(R.id.xmui_session_fragment_container)).onSend("我在门口");
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("rideapp://ride.example/cab/messageCenter"))
                    .setPackage(app.getPackageName());
            HomeMsgActivity activity = Robolectric.buildActivity(HomeMsgActivity.class, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();

            // the offers group ends with its divider, and the chat of the taxi order shows its tag
            View offer = row(activity, MessageItem.class);
            assertTrue(activity.listView.getRefreshableView().getLayoutManager().getBottomDecorationHeight(offer) > 1);
            View tag = row(activity, ImMessageSummary.class).findViewById(com.meituan.qcs.client.android.R.id.iv_biz_type);
            assertTrue(tag.isShown() && tag.getWidth() > 1 && tag.getHeight() > 1);
            // the offer's and the notice's type icons are told apart by their colours
            assertNotEquals(iconColour(row(activity, MessageItem.class)), iconColour(row(activity, NoticeMessage.class)));

            // an offer and a notice open their pages in the web screen (with the message's id appended)
            assertTrue(Uri.decode(tap(activity, MessageItem.class).getData().getQueryParameter("url")).startsWith("https://ride.example/offer"));
            assertTrue(server.wasSent("iapp/v1/message/read/remark", "messageId=a1&type=1"));
            assertTrue(Uri.decode(tap(activity, NoticeMessage.class).getData().getQueryParameter("url")).startsWith("https://ride.example/notice"));
            assertTrue(server.wasSent("iapp/v1/message/read/remark", "messageId=n1&type=2"));
            assertEquals(SessionActivity.class.getName(), tap(activity, ImMessageSummary.class).getComponent().getClassName());
            assertTrue(server.wasSent("iapp/v1/im/preCheck", "orderId=42"));
        } finally {
            IMClient.getInstance().localMessages.clear();
            IMClient.getInstance().uid = 0;
            SessionCenter.getInstance().setSessionId(null);
            server.uninstall();
        }
    }

    @Test
    public void groupsAreOrderedByTheirLatestMessage() {
        HomeMsgAdapter adapter = new HomeMsgAdapter(app, null);
        FullMessageBundle bundle = new FullMessageBundle();
        bundle.serviceMsg = new ServiceMessageGroup();
        bundle.serviceMsg.latestTime = 100;
        bundle.noticeMsg = new com.meituan.qcs.client.android.model.msg.NoticeMessageGroup();
        bundle.noticeMsg.latestTime = 200;
        adapter.setData(bundle);

        assertEquals(3, adapter.getItemCount());
        assertEquals(5, adapter.getItem(1).dataType);
        assertEquals(3, adapter.getItem(2).dataType);

        adapter.setData(null);
        assertEquals(0, adapter.getItemCount());
    }

    @Test
    public void theSystemListLinkOpensItsListWhichShowsTheNetworkError() {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("rideapp://ride.example/cab/messageCenter/systemMessageList")).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        assertEquals(SystemMsgListActivity.class.getName(), info.activityInfo.name);

        SystemMsgListActivity activity = Robolectric.buildActivity(SystemMsgListActivity.class, intent).setup().get();
        waitForLoad();

        // The first refresh fails without a server: the list stays empty and offers a retry.
        assertFalse(activity.refreshList.isRefreshing());
        assertEquals(android.view.View.VISIBLE, activity.loadingView.getVisibility());
        assertEquals(android.view.View.VISIBLE, activity.loadingView.failedHintLayout.getVisibility());
    }

    @Test
    public void theActivityListLinkOpensItsListWhichOffersARetry() {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("rideapp://ride.example/cab/messageCenter/activityMessageList")).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        assertEquals(ActivityMsgListActivity.class.getName(), info.activityInfo.name);

        ActivityMsgListActivity activity = Robolectric.buildActivity(ActivityMsgListActivity.class, intent).setup().get();
        waitForLoad();

        assertFalse(activity.msgList.isRefreshing());
        assertEquals(android.view.View.VISIBLE, activity.loadingView.failedHintLayout.getVisibility());
    }
}
