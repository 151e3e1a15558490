package com.sankuai.xm.ui.messagefragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.sankuai.xm.chatkit.msg.view.BaseMsgView;
import com.sankuai.xm.chatkit.msg.view.ChatVCardMsgView;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.VCardMessage;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.ui.R;
import com.sankuai.xm.ui.entity.VCardInfo;
import com.sankuai.xm.ui.session.SessionActivity;
import com.sankuai.xm.ui.session.SessionCenter;
import com.sankuai.xm.ui.session.SessionFragment;
import com.sankuai.xm.ui.tag.MessageTags;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The card message's fragment with its row, as the chat screen's list draws it: the row shows the
 * card once its query answers and hands clicks on to the fragment.
 */
@RunWith(RobolectricTestRunner.class)
public class VCardMessageFragmentTest {

    private ActivityController<SessionActivity> chat;

    @After
    public void tearDown() {
        // The chat screen is closed, so that it no longer answers the database in later tests.
        if (chat != null) {
            chat.pause().stop().destroy();
        }
        IMClient.getInstance().uid = 0;
        IMClient.getInstance().localMessages.clear();
        SessionCenter.getInstance().setSessionId(null);
        IMClient.getInstance().context = null;
    }

    @Test
    public void theChatScreenDrawsACardAsTheCardFragmentsRowWhichShowsTheAnsweredCard() {
        IMClient.getInstance().uid = 42L;
        IMClient.getInstance().context = RuntimeEnvironment.getApplication();
        VCardMessage card = new VCardMessage();
        card.uid = 11L;
        card.setMsgUuid("uuid-card");
        card.setChatId(7L);
        card.setCategory(1);
        card.setChannel((short) 5);
        card.setFromUid(9L);
        card.setCts(1000);
        IMClient.getInstance().insertLocalMessage(card);
        Intent intent = new Intent(RuntimeEnvironment.application, SessionActivity.class)
                .putExtra(SessionFragment.IM_SESSION, new SessionId(7L, 1, (short) 0, (short) 5));
        chat = Robolectric.buildActivity(SessionActivity.class, intent).setup();
        SessionActivity activity = chat.get();
        ShadowLooper.idleMainLooper();
        SessionFragment screen = (SessionFragment) activity.getSupportFragmentManager().findFragmentById(R.id.xmui_session_fragment_container);
        ListView list = (ListView) screen.messageListView.findViewById(android.R.id.list);
        ChatVCardMsgView row = (ChatVCardMsgView) list.getAdapter().getView(0, null, list);
        assertEquals(10, ((MessageTags.BaseTag) row.getTag()).type);
        VCardMessageFragment fragment = (VCardMessageFragment) screen.getChildFragmentManager()
                .findFragmentByTag(VCardMessageFragment.class.getName());
        assertNotNull(fragment);

        VCardInfo info = new VCardInfo();
        info.name = "Driver Wang";
        info.avatarUrl = "";
        new VCardDataListener(fragment, row).onDataReceived(info);
        assertEquals("Driver Wang", row.nickView.getText().toString());
        assertEquals("", row.detailView.getText().toString());
    }

    @Test
    public void aClickOnTheRowReachesTheRowFragmentsItemClick() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).create().start().resume().get();
        final List<View> clicked = new ArrayList<>();
        final List<View> longClicked = new ArrayList<>();
        MessageFragment fragment = new MessageFragment() {
            @Override
            public void onItemClick(View view) {
                clicked.add(view);
            }

            @Override
            public void onItemLongClick(View view) {
                longClicked.add(view);
            }
        };
        SessionCenter.getInstance().setSessionId(new SessionId(9L, 1, (short) 1, (short) 5));
        ChatVCardMsgView row = new ChatVCardMsgView(activity, 0);
        // The fragment takes the row's clicks as it binds the row.
        fragment.updateNickVisibility(row, false);
        SessionCenter.getInstance().setSessionId(null);

        row.container.performClick();
        row.container.performLongClick();
        assertEquals(1, clicked.size());
        assertSame(row, clicked.get(0));
        assertEquals(1, longClicked.size());
    }
}
