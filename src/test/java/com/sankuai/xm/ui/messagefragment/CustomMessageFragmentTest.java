package com.sankuai.xm.ui.messagefragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ArrayAdapter;

import com.meituan.qcs.client.android.MApplication;
import com.sankuai.xm.chatkit.msg.view.ChatCustomMsgView;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.CustomMessage;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.imui.common.activity.WebViewActivity;
import com.sankuai.xm.ui.session.SessionCenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Collections;

/**
 * The card message's fragment, asked for its row the way the kit's message list asks: the card's
 * texts, its buttons from the extension's "custom" links, and the pages its links open.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomMessageFragmentTest {

    @After
    public void tearDown() {
        SessionCenter.getInstance().setSessionId(null);
        IMClient.getInstance().uid = 0;
        IMClient.getInstance().readMessages.clear();
    }

    private CustomMessage card(String extension) {
        CustomMessage message = new CustomMessage();
        message.setMsgId(31L);
        message.setChatId(7L);
        message.setFromUid(8L);
        message.title = "Trip finished";
        message.content = "Fare 23.5";
        message.linkText = "Details";
        message.linkUrl = "https://trip.example/detail";
        message.setExtension(extension);
        return message;
    }

    @Before
    public void setUp() {
        // The app is started as before any screen of it opens; else its start sends the screen
        // started here to the splash.
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
    }

    @Test
    public void aCardRowShowsItsButtonsAndItsLinksOpenTheirPages() {
        IMClient.getInstance().uid = 42L;
        SessionCenter.getInstance().setSessionId(new SessionId(7L, 1, (short) 0, (short) 0));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).create().start().resume().get();
        CustomMessageFragment fragment = new CustomMessageFragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "custom").commitNow();
        assertEquals(13, fragment.getItemType());

        CustomMessage message = card("{\"custom\":{\"group\":{\"header\":{\"text\":\"More\",\"url\":\"https://trip.example/more\"},"
                + "\"buttons\":[{\"text\":\"Pay\",\"url\":\"https://trip.example/pay\"},{\"text\":\"Help\",\"url\":\"https://trip.example/help\"}]}}}");
        ArrayAdapter<IMMessage> adapter = new ArrayAdapter<IMMessage>(activity, 0, Collections.<IMMessage>singletonList(message));
        ChatCustomMsgView row = (ChatCustomMsgView) fragment.getView(adapter, null, 0, message);

        assertEquals("Trip finished", row.titleView.getText().toString());
        assertEquals("Fare 23.5", row.contentView.getText().toString());
        assertEquals(View.GONE, row.linkLayout.getVisibility());
        assertEquals("More>", row.clickLinkView.getText().toString());
        // Two buttons with one separator between them.
        assertEquals(3, row.buttonContainer.getChildCount());
        // Someone else's unread card shows the unread mark.
        assertEquals(View.VISIBLE, row.unreadView.getVisibility());

        row.buttonContainer.getChildAt(2).performClick();
        Intent opened = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://trip.example/help", opened.getStringExtra("link_url"));
        row.clickLinkView.performClick();
        assertEquals("https://trip.example/more", Shadows.shadowOf(activity).getNextStartedActivity().getStringExtra("link_url"));
    }

    @Test
    public void aReusedRowDropsTheButtonsOfItsEarlierCard() {
        SessionCenter.getInstance().setSessionId(new SessionId(7L, 1, (short) 0, (short) 0));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).create().start().resume().get();
        CustomMessageFragment fragment = new CustomMessageFragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "custom").commitNow();
        View row = fragment.getView(null, null, 0, card("{\"custom\":{\"group\":{\"buttons\":[{\"text\":\"Pay\",\"url\":\"https://trip.example/pay\"}]}}}"));

        ChatCustomMsgView reused = (ChatCustomMsgView) fragment.getView(null, row, 0,
                card("{\"custom\":{\"group\":{\"header\":{\"text\":\"More\",\"url\":\"https://trip.example/more\"}}}}"));
        assertSame(row, reused);
        assertEquals(View.GONE, reused.buttonContainer.getVisibility());
        assertEquals(0, reused.buttonContainer.getChildCount());
    }

    @Test
    public void aPlainCardShowsItsLinkRowAndOpeningItMarksTheCardRead() {
        SessionCenter.getInstance().setSessionId(new SessionId(7L, 1, (short) 0, (short) 0));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).create().start().resume().get();
        CustomMessageFragment fragment = new CustomMessageFragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "custom").commitNow();
        CustomMessage message = card(null);
        ChatCustomMsgView row = (ChatCustomMsgView) fragment.getView(null, null, 0, message);

        assertEquals(View.VISIBLE, row.linkLayout.getVisibility());
        assertEquals(View.GONE, row.buttonContainer.getVisibility());
        assertEquals("Details", row.linkView.getText().toString());

        row.linkLayout.performClick();
        assertEquals(11, message.getMsgStatus());
        assertEquals(View.GONE, row.unreadView.getVisibility());
        assertTrue(IMClient.getInstance().readMessages.get(SessionId.fromMessage(message)).contains(31L));
        Intent opened = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("https://trip.example/detail", opened.getStringExtra("link_url"));
        assertEquals("Details", opened.getStringExtra("title"));
    }
}
