/*
 * Exercises message fragments attached to a bare activity, then the full chat screen. It covers
 * the row types the fragments report, the nick and time-stamp rules of the base fragment, and
 * resending a failed message, which rewrites the message to the open session before the SDK sends
 * it. The last test opens the session screen on a stored video, checks the list's video row and
 * its download progress updates, and expects a click to start a video viewer for the local file.
 * Teardown resets every singleton the tests touch.
 */
package com.sankuai.xm.ui.messagefragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import android.content.Intent;
import android.net.Uri;

import com.sankuai.xm.chatkit.msg.view.BaseMsgView;
import com.sankuai.xm.chatkit.msg.view.ChatVideoMsgView;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.message.bean.VideoMessage;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.ui.R;
import com.sankuai.xm.ui.adapter.MsgAdapter;
import com.sankuai.xm.ui.listener.ListenerManager;
import com.sankuai.xm.ui.session.SessionActivity;
import com.sankuai.xm.ui.session.SessionCenter;
import com.sankuai.xm.ui.session.SessionFragment;
import com.sankuai.xm.ui.tag.MessageTags;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import java.util.Arrays;

/**
 * The chat kit's message fragments, hosted the way the kit's message list hosts them: the row
 * rules of the base fragment (nick, time stamp) and resending a failed message through the SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {

    /**
     * Session, user id, stored messages, the session callback for chat 7 and the client's context
     * are all global, so each is reset here.
     */
    @After
    public void tearDown() {
        SessionCenter.getInstance().setSessionId(null);
        IMClient.getInstance().uid = 0;
        IMClient.getInstance().localMessages.clear();
        ListenerManager.getInstance().unregisterSessionCallback("7");
        IMClient.getInstance().context = null;
    }

    /**
     * Attaches the fragment with no container view and commits it synchronously, so the fragment
     * is ready when the helper returns.
     */
    private FragmentActivity host(MessageFragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).create().start().resume().get();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "msg").commitNow();
        return activity;
    }

    @Test
    public void eventAndMultiLinkFragmentsStartWithTheirRowTypes() {
        EventMessageFragment event = new EventMessageFragment();
        host(event);
        // Once attached, the event fragment reports row type 12 and has built its emotion parser.
        assertEquals(12, event.getItemType());
        assertNotNull(event.emotionParser);

        MultiLinkMessageFragment multiLink = new MultiLinkMessageFragment();
        host(multiLink);
        // The multi-link fragment reports row type 7.
        assertEquals(7, multiLink.getItemType());
    }

    @Test
    public void nickAndStampFollowTheSessionAndTheGapBetweenMessages() {
        EventMessageFragment fragment = new EventMessageFragment();
        FragmentActivity activity = host(fragment);
        // A group session (category 2) shows the nick on other people's messages only.
        SessionCenter.getInstance().setSessionId(new SessionId(9L, 2, (short) 1, (short) 0));
        BaseMsgView mine = new BaseMsgView(activity);
        // true marks the view as the user's own message, whose nick stays hidden.
        fragment.updateNickVisibility(mine, true);
        assertEquals(View.GONE, mine.nickVisibility);
        BaseMsgView theirs = new BaseMsgView(activity);
        fragment.updateNickVisibility(theirs, false);
        assertEquals(View.VISIBLE, theirs.nickVisibility);
        // Others' messages in this session also get unread support.
        assertTrue(theirs.supportUnread);

        // cts values 1000, 301000 and 301001 put the second message exactly 300000 ms after the
        // first and the third 1 ms beyond that.
        IMMessage first = new IMMessage();
        first.setCts(1000L);
        IMMessage close = new IMMessage();
        close.setCts(1000L + 300000L);
        IMMessage late = new IMMessage();
        late.setCts(1000L + 300000L + 1L);
        ArrayAdapter<IMMessage> adapter = new ArrayAdapter<>(activity, 0, Arrays.asList(first, close));
        BaseMsgView row = new BaseMsgView(activity);
        // Position 0 has no earlier message to compare with, so its stamp is shown.
        fragment.updateStampVisibility(row, first, 0, adapter);
        assertEquals(View.VISIBLE, row.stampVisibility);
        // Exactly five minutes after the previous message: no stamp; one millisecond more: a stamp.
        fragment.updateStampVisibility(row, close, 1, adapter);
        // The gap from the message at position 0 is 300000 ms, which does not exceed the limit.
        assertEquals(View.GONE, row.stampVisibility);
        fragment.updateStampVisibility(row, late, 1, adapter);
        // The gap of 300001 ms exceeds it, so the stamp returns.
        assertEquals(View.VISIBLE, row.stampVisibility);
    }

    @Test
    public void resendReaddressesTheFailedMessageToTheOpenSessionAndSendsItThroughTheSdk() {
        EventMessageFragment fragment = new EventMessageFragment();
        FragmentActivity activity = host(fragment);
        IMClient.getInstance().uid = 42L;
        // The open session is chat 77, category 1, with 3 as the third argument and 5 as the
        // fourth.
        SessionCenter.getInstance().setSessionId(new SessionId(77L, 1, (short) 3, (short) 5));
        IMMessage message = new IMMessage();
        // Chat 1 and category 4 differ from the session, so each field the resend rewrites can be
        // seen changing.
        message.setChatId(1L);
        message.setCategory(4);
        // The click handler reads the message from the holder set as the clicked view's tag.
        MsgAdapter.ViewHolder holder = new MsgAdapter.ViewHolder();
        holder.message = message;
        View button = new View(activity);
        button.setTag(holder);

        fragment.onSendFailedBtnClick(button);

        // The message now targets the session: chat and receiver 77, category 1, channel from the
        // fourth argument (5) and receiver app from the third (3).
        assertEquals(77L, message.getChatId());
        assertEquals(77L, message.getToUid());
        assertEquals(1, message.getCategory());
        assertEquals((short) 5, message.getChannel());
        assertEquals((short) 3, message.getToAppId());
        // The SDK took the message from the logged-in user (and, with no server, failed it).
        assertEquals(42L, message.getFromUid());
    }

    @Test
    public void theChatScreenDrawsAVideoAsTheVideoFragmentsRowWhoseClickPlaysIt() throws Exception {
        // The logged-in user 42 differs from the sender 9, so the video is someone else's.
        IMClient.getInstance().uid = 42L;
        IMClient.getInstance().context = RuntimeEnvironment.getApplication();
        // An existing file at the message's path means the video is already on the device.
        File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "clip.mp4");
        assertTrue(video.createNewFile());
        VideoMessage message = new VideoMessage();
        message.setPath(video.getPath());
        message.setUrl("https://files.example/clip.mp4");
        message.setMsgUuid("uuid-video");
        message.setChatId(7L);
        message.setCategory(1);
        message.setFromUid(9L);
        message.setCts(1000);
        // The message is stored in the client so the session screen loads it into its list.
        IMClient.getInstance().insertLocalMessage(message);
        // The session to open is passed in the IM_SESSION extra.
        Intent intent = new Intent(RuntimeEnvironment.application, SessionActivity.class)
                .putExtra(SessionFragment.IM_SESSION, new SessionId(7L, 1, (short) 0, (short) 0));
        SessionActivity activity = Robolectric.buildActivity(SessionActivity.class, intent).setup().get();
        // Running the main looper's queued work lets the screen finish loading before the list is
        // read.
        ShadowLooper.idleMainLooper();
        SessionFragment screen = (SessionFragment) activity.getSupportFragmentManager().findFragmentById(R.id.xmui_session_fragment_container);
        ListView list = (ListView) screen.messageListView.findViewById(android.R.id.list);
        // The list's adapter draws the video as a row tagged with type 3.
        ChatVideoMsgView row = (ChatVideoMsgView) list.getAdapter().getView(0, null, list);
        assertEquals(3, ((MessageTags.BaseTag) row.getTag()).type);
        // Drawing the row has added the video fragment as a child fragment tagged with its class
        // name.
        assertNotNull(screen.getChildFragmentManager().findFragmentByTag(VideoMessageFragment.class.getName()));
        // The video is on the device: no download progress.
        assertEquals(View.GONE, row.progressBar.getVisibility());
        // The row drawn in the list follows its download.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        // Laying the list out at 480 by 800 creates the on-screen child that the progress updates
        // must reach.
        list.layout(0, 0, 480, 800);
        // Progress is addressed by the message's URL. After the looper runs, the shown row's bar
        // is at 50.
        screen.onFileProgress(message.getUrl(), 50);
        ShadowLooper.idleMainLooper();
        ChatVideoMsgView shown = (ChatVideoMsgView) list.getChildAt(0);
        assertEquals(50, shown.progressBar.getProgress());
        // Once the thumbnail is ready and the file status reports the local path, the bar is
        // hidden again.
        shown.onThumbnailReady();
        screen.onFileStatusChanged(message.getUrl(), video.getPath());
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, shown.progressBar.getVisibility());

        // The click goes to the adapter-built row, and the viewer it starts is checked below.
        row.performClick();

        Intent played = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, played.getAction());
        assertEquals(Uri.fromFile(video), played.getData());
        assertEquals("video/*", played.getType());
    }
}
