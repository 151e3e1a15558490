/*
 * Defines the contract between the system message list screen and its presenter: the view side
 * receives first-page results, further pages, and empty or failed states, while the presenter side
 * offers a full refresh and a next-page load.
 */
package com.meituan.qcs.c.android.ui.msg.system;

import com.meituan.android.qcsc.business.base.PresenterView;
import com.meituan.android.qcsc.network.converter.QcsNetworkException;
import com.meituan.qcs.client.android.model.msg.NoticeMessageDetail;

import java.util.List;

public interface SystemMsgContract {

    interface View2 extends PresenterView<SystemMsgContract.Presenter> {

        /**
         * Used when a later page fails, so the rows already shown stay on screen; a failed first
         * page goes to showLoadFailed instead.
         */
        void showError(QcsNetworkException throwable);

        void showLoadFailed(QcsNetworkException exception);

        void showRefreshedMessages(List<NoticeMessageDetail> noticeMessageDetails);

        void showEmpty();

        void appendMessages(List<NoticeMessageDetail> noticeMessageDetails);

        void showNoMore();
    }

    interface Presenter extends com.meituan.android.qcsc.business.base.Presenter<SystemMsgContract.View2> {

        void refresh();

        void loadMore();
    }
}
