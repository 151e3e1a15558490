/*
 * Defines both sides of the message list screen: a presenter driven with refresh for page one and
 * loadMore for the next page, and a view it answers with full, appended, empty, no-more or error
 * results.
 */
package com.meituan.qcs.client.android.ui.msg.activity;

import com.meituan.android.qcsc.business.base.PresenterView;
import com.meituan.android.qcsc.business.base.Presenter;
import com.meituan.android.qcsc.network.converter.QcsNetworkException;
import com.meituan.qcs.client.android.model.msg.PicMessage;

import java.util.List;

public interface MsgListContract {

    public interface MsgListView extends PresenterView<MsgListPresenter> {
        void appendMessages(List<PicMessage> list);

        void showEmpty();

        /**
         * In the shown presenter, a failed loadMore leads to showErrorToast and a failed refresh
         * leads to showLoadError.
         */
        void showErrorToast(QcsNetworkException qcsNetworkException);

        void showLoadError(QcsNetworkException qcsNetworkException);

        void showMessages(List<PicMessage> list);

        void showNoMoreMessages();
    }

    public interface MsgListPresenter extends Presenter<MsgListView> {
        void loadMore();

        void refresh();
    }
}
