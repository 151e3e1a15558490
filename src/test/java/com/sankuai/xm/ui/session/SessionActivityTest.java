package com.sankuai.xm.ui.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sankuai.xm.base.util.StringUtils;
import com.sankuai.xm.chatkit.msg.view.ChatFileMsgView;
import com.sankuai.xm.chatkit.msg.view.ChatTextMsgView;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.FileMessage;
import com.sankuai.xm.im.message.bean.TextMessage;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.imui.IMUIManager;
import com.sankuai.xm.imui.common.activity.FileDownloadActivity;
import com.sankuai.xm.imui.listener.CallerVerifier;
import com.sankuai.xm.imui.listener.ConfirmClickFactory;
import com.sankuai.xm.ui.R;
import com.sankuai.xm.ui.messagefragment.CustomMessageFragment;
import com.sankuai.xm.ui.messagefragment.EmotionMessageFragment;
import com.sankuai.xm.ui.messagefragment.FileMessageFragment;
import com.sankuai.xm.ui.messagefragment.GeneralMessageFragment;
import com.sankuai.xm.ui.messagefragment.LocationMessageFragment;
import com.sankuai.xm.ui.messagefragment.PictureMessageFragment;
import com.sankuai.xm.ui.messagefragment.SingleLinkMessageFragment;
import com.sankuai.xm.ui.messagefragment.TextMessageFragment;
import com.sankuai.xm.ui.messagefragment.UnKnownMessageFragment;
import com.sankuai.xm.ui.messagefragment.VCardMessageFragment;
import com.sankuai.xm.ui.messagefragment.VideoMessageFragment;
import com.sankuai.xm.ui.messagefragment.VoiceMessageFragment;
import com.sankuai.xm.ui.tag.MessageTags;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * The chat screen opened with its session: the messages kept on the device show as rows drawn by
 * the message fragments, and a text sent from the send panel shows as a row that fails for want of
 * the IM server.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionActivityTest {

    private static final SessionId SESSION = new SessionId(7L, 1, (short) 0, (short) 0);

    /** The screens opened by a test, closed after it so that they no longer answer the database. */
    private static final List<ActivityController<SessionActivity>> SCREENS = new ArrayList<>();

    @After
    public void tearDown() {
        for (int i = SCREENS.size() - 1; i >= 0; i--) {
            SCREENS.get(i).pause().stop().destroy();
        }
        SCREENS.clear();
        IMClient.getInstance().uid = 0;
        IMClient.getInstance().localMessages.clear();
        SessionCenter.getInstance().setSessionId(null);
    }

    private static SessionActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.application, SessionActivity.class)
                .putExtra(SessionFragment.IM_SESSION, SESSION);
        ActivityController<SessionActivity> screen = Robolectric.buildActivity(SessionActivity.class, intent).setup();
        SCREENS.add(screen);
        SessionActivity activity = screen.get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static ListView listOf(SessionActivity activity) {
        SessionFragment fragment = (SessionFragment) activity.getSupportFragmentManager().findFragmentById(R.id.xmui_session_fragment_container);
        return (ListView) fragment.messageListView.findViewById(android.R.id.list);
    }

    private static TextMessage kept(String text, long from, long cts) {
        TextMessage message = new TextMessage();
        message.setText(text);
        message.setMsgUuid("uuid-" + cts);
        message.setChatId(7L);
        message.setCategory(1);
        message.setFromUid(from);
        message.setCts(cts);
        return message;
    }

    @Test
    public void keptMessagesShowAsRowsOfTheirMessageFragment() {
        IMClient.getInstance().uid = 42L;
        IMClient.getInstance().insertLocalMessage(kept("coming", 42L, 2000));
        IMClient.getInstance().insertLocalMessage(kept("driver is here", 9L, 1000));
        IMClient.getInstance().insertLocalMessage(kept("other chat", 9L, 1500));
        IMClient.getInstance().localMessages.get(2).setChatId(8L);

        SessionActivity activity = open();
        ListView list = listOf(activity);
        assertEquals(2, list.getAdapter().getCount());
        ChatTextMsgView row = (ChatTextMsgView) list.getAdapter().getView(0, null, list);
        assertEquals("driver is here", ((TextView) row.getContentView()).getText().toString());
        assertEquals(1, ((MessageTags.BaseTag) row.getTag()).type);
        // The screen's list hosts the fragment of each kind of message it draws.
        FragmentManager rows = activity.getSupportFragmentManager().findFragmentById(R.id.xmui_session_fragment_container)
                .getChildFragmentManager();
        for (Class<?> kind : new Class<?>[]{TextMessageFragment.class, FileMessageFragment.class, LocationMessageFragment.class,
                PictureMessageFragment.class, GeneralMessageFragment.class, EmotionMessageFragment.class,
                SingleLinkMessageFragment.class, CustomMessageFragment.class, UnKnownMessageFragment.class,
                VoiceMessageFragment.class, VCardMessageFragment.class, VideoMessageFragment.class}) {
            assertTrue(kind.getName(), rows.findFragmentByTag(kind.getName()).isAdded());
        }
    }

    @Test
    public void aMessageTheAppInsertsThroughTheUiManagerShows() {
        IMClient.getInstance().uid = 42L;
        IMUIManager.getInstance().insertLocalMessage(kept("inserted by the app", 9L, 1000), false, null);
        assertEquals(1, listOf(open()).getAdapter().getCount());
    }

    @Test
    public void aClickOnAFileRowReachesTheFileFragmentWhichOpensTheFileScreen() {
        IMClient.getInstance().uid = 42L;
        FileMessage invoice = new FileMessage();
        invoice.fileName = "invoice.pdf";
        invoice.url = "https://files.invalid/f/invoice.pdf";
        invoice.setMsgUuid("uuid-file");
        invoice.setChatId(7L);
        invoice.setCategory(1);
        invoice.setFromUid(9L);
        invoice.setCts(1000);
        invoice.setExtension("");
        IMClient.getInstance().insertLocalMessage(invoice);

        SessionActivity activity = open();
        ListView list = listOf(activity);
        ChatFileMsgView row = (ChatFileMsgView) list.getAdapter().getView(0, null, list);
        assertTrue(row.fileIconView.getDrawable().getIntrinsicWidth() > 0);
        while (Shadows.shadowOf(activity).getNextStartedActivity() != null) {
        }
        row.container.performClick();
        Intent opened = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(FileDownloadActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("invoice.pdf", opened.getStringExtra("name"));
    }

    @Test
    public void theDownloadOfAFileShowsItsProgressInTheFileRow() {
        IMClient.getInstance().uid = 42L;
        FileMessage invoice = new FileMessage();
        invoice.fileName = "invoice.pdf";
        invoice.fileSize = 2048;
        invoice.url = "https://files.invalid/f/invoice.pdf";
        invoice.setMsgUuid("uuid-file");
        invoice.setChatId(7L);
        invoice.setCategory(1);
        invoice.setCts(1000);
        invoice.setExtension("");
        IMClient.getInstance().insertLocalMessage(invoice);
        SessionActivity activity = open();
        ListView list = listOf(activity);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        ShadowLooper.idleMainLooper();

        // The downloader tells its listeners; the screen follows the files of its session.
        for (CallerVerifier listener : ConfirmClickFactory.getInstance().getListeners()) {
            listener.onProgress(invoice.url, 50);
        }
        ChatFileMsgView row = (ChatFileMsgView) list.getChildAt(0);
        assertEquals(StringUtils.formatFileSize(1024) + "/" + StringUtils.formatFileSize(2048), row.fileSizeView.getText().toString());
    }

    @Test
    public void sentTextShowsAsARowThatFailsWithoutTheServer() {
        IMClient.getInstance().uid = 42L;
        SessionActivity activity = open();
        activity.sendPanel.inputView.setText("on my way");
        activity.sendPanel.sendButton.performClick();
        ShadowLooper.idleMainLooper();

        ListView list = listOf(activity);
        assertEquals(1, list.getAdapter().getCount());
        TextMessage sent = (TextMessage) list.getAdapter().getItem(0);
        assertEquals("on my way", sent.getText());
        assertEquals(42L, sent.getFromUid());
        assertEquals(4, sent.getMsgStatus());
        assertEquals("", activity.sendPanel.inputView.getText().toString());
    }

    @Test
    public void textGoesToTheScreensOwnSessionAfterAnotherChatOpened() {
        IMClient.getInstance().uid = 42L;
        SessionActivity activity = open();
        SCREENS.add(Robolectric.buildActivity(SessionActivity.class, new Intent(RuntimeEnvironment.application, SessionActivity.class)
                .putExtra(SessionFragment.IM_SESSION, new SessionId(8L, 1, (short) 0, (short) 0))).setup());
        activity.sendPanel.inputView.setText("on my way");
        activity.sendPanel.sendButton.performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(7L, IMClient.getInstance().localMessages.get(0).getChatId());
    }

    @Test
    public void emptyTextOrNobodyLoggedInIsNotSent() {
        SessionActivity activity = open();
        activity.sendPanel.inputView.setText("hello");
        activity.sendPanel.sendButton.performClick();
        ShadowLooper.idleMainLooper();

        IMClient.getInstance().uid = 42L;
        activity.sendPanel.inputView.setText("  ");
        activity.sendPanel.sendButton.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, listOf(activity).getAdapter().getCount());
        assertTrue(IMClient.getInstance().localMessages.isEmpty());
    }

    @Test
    public void withoutASessionTheScreenCloses() {
        SessionActivity activity = Robolectric.buildActivity(SessionActivity.class,
                new Intent(RuntimeEnvironment.application, SessionActivity.class)).setup().get();
        assertTrue(activity.isFinishing());
    }
}
