/*
 * The presenter pushes the sorted sessions and their count to the view; the view is handed its
 * presenter through setPresenter.
 */
package com.sankuai.xm.imui.sessionlist;

import com.sankuai.xm.imui.session.entity.SessionItem;

import java.util.List;

/**
 * The session list's view and presenter.
 */
public interface SessionListContract {

    interface SessionListView {
        /**
         * The presenter comes as Object, so the view casts it to use it.
         */
        void setPresenter(Object presenter);

        void updateSessions(List<SessionItem> sessions);

        void onCountChanged(int count);

        void onVisibilityChanged(boolean visible);
    }

    interface SessionListPresenter {
        void start();

        void release();
    }
}
