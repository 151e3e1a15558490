package com.sankuai.xm.ui.messagefragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.sankuai.xm.chatkit.msg.entity.ChatMessage;
import com.sankuai.xm.chatkit.msg.view.BaseMsgView;
import com.sankuai.xm.chatkit.msg.view.ChatVCardMsgView;
import com.sankuai.xm.im.message.bean.VCardMessage;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.ui.entity.VCardInfo;
import com.sankuai.xm.ui.session.SessionCenter;
import com.sankuai.xm.ui.tag.MessageTags;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The card message's fragment with its row: the row shows the card once its query answers and hands
 * clicks on to its listener; the fragment leaves a click alone when the channel has no host handler
 * and no settings, and shows no menu when the channel has none.
 */
@RunWith(RobolectricTestRunner.class)
public class VCardMessageFragmentTest {

    @Test
    public void theCardRowShowsTheAnsweredCardAndTheFragmentHandlesItsClicks() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).create().start().resume().get();
        VCardMessageFragment fragment = new VCardMessageFragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "vcard").commitNow();
        assertEquals(10, fragment.getItemType());

        VCardMessage card = new VCardMessage();
        card.setChannel((short) 5);
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.content = card;
        ChatVCardMsgView row = new ChatVCardMsgView(activity, 0);
        row.setMessage(chatMessage);
        MessageTags.BaseTag tag = new MessageTags.BaseTag();
        tag.message = card;
        tag.view = row;
        row.setTag(tag);

        VCardInfo info = new VCardInfo();
        info.name = "Driver Wang";
        info.avatarUrl = "";
        new VCardDataListener(fragment, row).onDataReceived(info);
        assertEquals("Driver Wang", row.nickView.getText().toString());
        assertEquals("", row.detailView.getText().toString());

        final List<View> clicked = new ArrayList<>();
        row.setOnMsgClickListener(new BaseMsgView.OnMsgClickListener() {
            @Override
            public void onMsgClick(View view) {
                clicked.add(view);
            }
        });
        row.container.performClick();
        assertEquals(1, clicked.size());
        assertSame(row, clicked.get(0));

        // No host handler and no channel settings: the click ends there; no menu items: no menu.
        fragment.onItemClick(row);
        fragment.onItemLongClick(row);
        assertNull(ShadowDialog.getLatestDialog());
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
