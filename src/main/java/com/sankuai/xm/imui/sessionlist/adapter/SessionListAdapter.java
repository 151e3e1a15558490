/*
 * Keeps its own copy of the sessions and maps RecyclerView positions onto it, shifted by one when
 * a header view is set, which sits at position 0 as its own view type. setSessionList only
 * replaces the copy and calls no notify method.
 */
package com.sankuai.xm.imui.sessionlist.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sankuai.xm.imui.session.entity.SessionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the session list: the header view first (when set), then one row per session showing
 * the sender of its latest message.
 */
public class SessionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 1;

    private static final int TYPE_SESSION = 2;

    private final Context context;

    private View headerView;

    private final List<SessionItem> sessions = new ArrayList<>();

    public SessionListAdapter(Context context) {
        this.context = context;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public View getHeaderView() {
        return headerView;
    }

    public void setSessionList(List<SessionItem> list) {
        sessions.clear();
        if (list != null) {
            sessions.addAll(list);
        }
    }

    public SessionItem getSession(int position) {
        // With a header, position 1 is session 0; the header's position maps to -1, which returns
        // null, as does any index past the list.
        int index = headerView == null ? position : position - 1;
        return index >= 0 && index < sessions.size() ? sessions.get(index) : null;
    }

    @Override
    public int getItemViewType(int position) {
        return headerView != null && position == 0 ? TYPE_HEADER : TYPE_SESSION;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header type reuses the single header view; a session row is a bare TextView.
        View view = viewType == TYPE_HEADER ? headerView : new TextView(context);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SessionItem item = getSession(position);
        // A null item means the header row, which is left as set.
        if (item != null && holder.itemView instanceof TextView) {
            // When the latest message has no sender name, the session's chat id is shown.
            String name = item.lastMessage.getFromName();
            ((TextView) holder.itemView).setText(name != null ? name : String.valueOf(item.sessionId.getChatId()));
        }
    }

    @Override
    public int getItemCount() {
        // Three sessions and a header make four rows.
        return sessions.size() + (headerView == null ? 0 : 1);
    }
}
