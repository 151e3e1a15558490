/*
 * Resolves three message-centre links through the package manager to check which activity each one
 * opens, then builds that activity and lets its loading run with no server to answer. The home
 * list ends with only its top row and the service group, and the system and activity lists show
 * their failed hint. A separate case feeds HomeMsgAdapter a bundle directly to check the order of
 * groups and the effect of null data. Every case that builds an activity calls waitForLoad before
 * reading the view.
 */
package com.meituan.qcs.c.android.ui.msg.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.meituan.qcs.c.android.ui.msg.system.SystemMsgListActivity;
import com.meituan.qcs.client.android.ui.msg.activity.ActivityMsgListActivity;
import com.meituan.qcs.client.android.MApplication;
import com.meituan.qcs.client.android.model.msg.FullMessageBundle;
import com.meituan.qcs.client.android.model.msg.ServiceMessageGroup;

import java.time.Duration;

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

    /**
     * Gives background loads time to finish or fail: 50 rounds, each moving the main looper's
     * clock ahead by 100 ms and then sleeping 20 ms in real time so that other threads can post
     * their results. That is 5 s of looper time and about 1 s of real time in total.
     */
    private static void waitForLoad() {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early, and the assertions then run on whatever has
                // loaded by that point.
                return;
            }
        }
    }

    @Test
    public void theMessageCentreLinkOpensTheHomeListAndItShowsTheChatGroup() {
        // setPackage limits resolution to this app, so only its own manifest entries can answer
        // the link.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("rideapp://ride.example/cab/messageCenter"))
                .setPackage(app.getPackageName());
        // Resolving through the package manager checks the manifest's intent filter for the link,
        // not only the class that is built afterwards.
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        assertNotNull(info);
        assertEquals(HomeMsgActivity.class.getName(), info.activityInfo.name);

        HomeMsgActivity activity = Robolectric.buildActivity(HomeMsgActivity.class, intent).setup().get();
        // Lets the message load finish or fail before the list state is read.
        waitForLoad();

        // The message server cannot be reached here, so only the chat sessions, none yet, fill
        // the list: the top row and the service group header.
        assertFalse(activity.listView.isRefreshing());
        assertEquals(2, activity.adapter.getItemCount());
        assertTrue(activity.adapter.getItemData(1) instanceof ServiceMessageGroup);
    }

    @Test
    public void groupsAreOrderedByTheirLatestMessage() {
        // The adapter is built outside any activity with a null second argument; only setData and
        // the item reads are used.
        HomeMsgAdapter adapter = new HomeMsgAdapter(app, null);
        FullMessageBundle bundle = new FullMessageBundle();
        bundle.serviceMsg = new ServiceMessageGroup();
        // The service group has latest time 100 and the notice group 200, so the notice group is
        // the newer one and must sort first.
        bundle.serviceMsg.latestTime = 100;
        bundle.noticeMsg = new com.meituan.qcs.client.android.model.msg.NoticeMessageGroup();
        bundle.noticeMsg.latestTime = 200;
        adapter.setData(bundle);

        // Three rows: the top row plus the two groups, against the two rows in the first case,
        // where only the service group was present.
        assertEquals(3, adapter.getItemCount());
        // Row 1 must be the newer group (latest 200) and row 2 the older one (100); each is
        // identified by its dataType number.
        assertEquals(5, adapter.getItem(1).dataType);
        assertEquals(3, adapter.getItem(2).dataType);

        // Null data clears every row, including the top row, so the count is 0, not 1.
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
        // The first refresh fails here, and the wait lets that failure reach the view.
        waitForLoad();

        // The first refresh fails without a server: the list stays empty and offers a retry.
        assertFalse(activity.refreshList.isRefreshing());
        // The loading view stays visible after the failure, and its failed hint is what offers the
        // retry.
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

        // Refreshing has stopped, so the load is over, and the failed hint offers a retry as in
        // the system list.
        assertFalse(activity.msgList.isRefreshing());
        assertEquals(android.view.View.VISIBLE, activity.loadingView.failedHintLayout.getVisibility());
    }
}
