/*
 * Drives the session list fragment in a Robolectric activity. Three messages are stored through
 * the UI manager, covering two chats. Attaching the fragment registers it as a client listener,
 * and its list adapter shows a header row followed by one row for each chat, the newest chat
 * first. The test then pushes connection events into the fragment to toggle the header, and checks
 * that removing the fragment unregisters it. Stored messages live in the client singleton, so
 * teardown empties them.
 */
package com.sankuai.xm.imui.sessionlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.connection.ConnectionState;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.imui.IMUIManager;
import com.sankuai.xm.imui.R;
import com.sankuai.xm.imui.sessionlist.adapter.SessionListAdapter;
import com.sankuai.xm.imui.sessionlist.view.SessionListHeader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The chat UI's session list, hosted in an activity: it lists the sessions of the messages stored
 * on the device, newest first, and its header follows the connection.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionListFragmentTest {

    @After
    public void tearDown() {
        // The client singleton outlives each test, so its stored messages are cleared here or the
        // next test would see these sessions.
        IMClient.getInstance().localMessages.clear();
    }

    /**
     * Builds a stored message with category 1 for the given chat. cts orders the messages, and the
     * sender name lets the test tell which message became a session's last one.
     */
    private static IMMessage message(long chatId, long cts, String from) {
        IMMessage message = new IMMessage();
        message.setChatId(chatId);
        message.setCategory(1);
        message.setCts(cts);
        message.setFromName(from);
        return message;
    }

    @Test
    public void listsStoredSessionsNewestFirstAndShowsTheConnection() {
        // Chat 1 gets messages at 100 and 200 and chat 2 gets one at 300. That makes chat 2 the
        // newest session and makes the second chat-1 message, inserted after the chat-2 message,
        // the one chat 1 must show.
        IMUIManager.getInstance().insertLocalMessage(message(1L, 100L, "driver"), false, null);
        IMUIManager.getInstance().insertLocalMessage(message(2L, 300L, "service"), false, null);
        IMUIManager.getInstance().insertLocalMessage(message(1L, 200L, "driver again"), false, null);

        SessionListFragment fragment = new SessionListFragment();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).create().start().resume().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Committing the fragment is what subscribes it to the client's events. The matching
        // removal at the end must unsubscribe it.
        assertTrue(IMClient.getInstance().listeners.contains(fragment));

        RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.session_list);
        SessionListAdapter adapter = (SessionListAdapter) list.getAdapter();
        // The header, then one row for each of the two sessions.
        assertEquals(3, adapter.getItemCount());
        // Position 0 is the header, so position 1 is the newest session: chat 2, whose 300 beats
        // chat 1's latest 200.
        assertEquals(2L, adapter.getSession(1).sessionId.getChatId());
        assertEquals(1L, adapter.getSession(2).sessionId.getChatId());
        // The row for chat 1 holds its latest message, the one with cts 200, not the first one
        // stored.
        assertEquals("driver again", adapter.getSession(2).lastMessage.getFromName());

        SessionListHeader header = (SessionListHeader) adapter.getHeaderView();
        // The header starts hidden. A disconnect shows it, and a later successful connect hides it
        // again.
        assertEquals(View.GONE, header.getVisibility());
        fragment.onConnectionStateChanged(ConnectionState.DISCONNECTED);
        assertEquals(View.VISIBLE, header.getVisibility());
        fragment.onConnected(7L, "token", "cookie", null);
        assertEquals(View.GONE, header.getVisibility());

        // commitNow removes the fragment synchronously, so the listener check can follow at once.
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        assertTrue(!IMClient.getInstance().listeners.contains(fragment));
    }
}
