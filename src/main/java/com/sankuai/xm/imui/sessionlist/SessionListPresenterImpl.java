/*
 * Copies the client's locally held messages, keeps each session's newest by creation time, sorts
 * the sessions newest first, then pushes the list and its size to the view. start can run again
 * for a fresh list; release drops the view so later starts do nothing.
 */
package com.sankuai.xm.imui.sessionlist;

import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.imui.session.entity.SessionItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the session list from the messages stored on the device: one row per session with its
 * latest message, the newest session first. The unread count is the number of rows.
 */
public class SessionListPresenterImpl implements SessionListContract.SessionListPresenter {

    private SessionListContract.SessionListView view;

    public SessionListPresenterImpl(SessionListContract.SessionListView view) {
        this.view = view;
        // The view holds its presenter from construction, before start runs.
        view.setPresenter(this);
    }

    @Override
    public void start() {
        if (view == null) {
            return;
        }
        // The loop walks a snapshot, not the client's own list.
        List<Message2> messages = new ArrayList<Message2>(IMClient.getInstance().localMessages);
        Map<SessionId, Message2> latest = new LinkedHashMap<>();
        for (Message2 message : messages) {
            SessionId sessionId = SessionId.fromMessage(message);
            Message2 current = latest.get(sessionId);
            // With >=, of two messages with the same cts the later one in the list wins: cts 5
            // then 5 keeps the second.
            if (current == null || message.getCts() >= current.getCts()) {
                latest.put(sessionId, message);
            }
        }
        List<SessionItem> sessions = new ArrayList<>();
        for (Map.Entry<SessionId, Message2> entry : latest.entrySet()) {
            sessions.add(new SessionItem(entry.getKey(), entry.getValue()));
        }
        Collections.sort(sessions, new Comparator<SessionItem>() {
            @Override
            public int compare(SessionItem a, SessionItem b) {
                // b before a gives descending order (cts 9, 7, 3); Long.compare sidesteps the
                // overflow that subtracting longs can cause.
                return Long.compare(b.lastMessage.getCts(), a.lastMessage.getCts());
            }
        });
        view.updateSessions(sessions);
        view.onCountChanged(sessions.size());
    }

    @Override
    public void release() {
        view = null;
    }
}
