/*
 * Puts a ListView inside PullToRefreshBase by overriding the base's hooks for making the inner
 * view and for deciding whether a pull may begin. The setters pass straight through to that inner
 * list.
 */
package com.sankuai.xm.ui.util.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.sankuai.xm.imui.common.view.pulltorefresh.PullToRefreshBase;

/**
 * A list (id {@code android.R.id.list}) that loads more when pulled down past its first item.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        // The fixed id lets other code find the list by android.R.id.list.
        listView.setId(android.R.id.list);
        return listView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView listView = getRefreshableView();
        // An empty list has nothing to scroll, so a pull may start at once.
        if (listView.getCount() == 0) {
            return true;
        }
        View first = listView.getChildAt(0);
        // Ready only when the first item is fully at the top: with a top padding of 8, a first
        // child whose top is 0 gives false, because it is partly scrolled under the padding. A
        // missing child also gives false.
        return listView.getFirstVisiblePosition() == 0 && first != null && first.getTop() >= listView.getPaddingTop();
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setSelection(int position) {
        getRefreshableView().setSelection(position);
    }

    public void setTranscriptMode(int mode) {
        getRefreshableView().setTranscriptMode(mode);
    }
}
