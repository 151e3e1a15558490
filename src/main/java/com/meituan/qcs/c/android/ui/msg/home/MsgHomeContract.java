package com.meituan.qcs.c.android.ui.msg.home;

import com.meituan.android.qcsc.business.base.BasePresenter;
import com.meituan.android.qcsc.business.base.BaseView;
import com.meituan.android.qcsc.network.converter.QcsNetworkException;
import com.meituan.qcs.client.android.model.msg.FullMessageBundle;

/**
 * Contract between the message home screen and its presenter.
 */
public interface MsgHomeContract {
    interface Presenter extends BasePresenter<View> {
        void loadHomeMsg();

        /**
         * Asks the server to mark messages read; the presenter ignores the outcome.
         */
        void markRead(String type, int id);
    }

    interface View extends BaseView<Presenter> {
        /**
         * Shown when the loaded bundle is null or contains no group at all.
         */
        void showEmpty();

        void showError(QcsNetworkException error);

        void showHomeMsg(FullMessageBundle fullMessageBundle);
    }
}
