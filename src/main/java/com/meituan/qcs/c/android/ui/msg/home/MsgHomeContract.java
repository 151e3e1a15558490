package com.meituan.qcs.c.android.ui.msg.home;

import com.meituan.android.qcsc.network.converter.QcsNetworkException;
import com.meituan.qcs.client.android.model.msg.FullMessageBundle;

/**
 * Contract between the message home screen and its presenter.
 */
public interface MsgHomeContract {

    /**
     * The screen, as the presenter drives it.
     */
    interface View {
        /**
         * Shown when the loaded bundle is null or contains no group at all.
         */
        void showEmpty();

        void showError(QcsNetworkException error);

        void showHomeMsg(FullMessageBundle fullMessageBundle);
    }

    /**
     * The screen that owns the presenter.
     */
    interface Presenter extends View {
    }

    /**
     * The presenter, as the screen uses it.
     */
    interface View2 {
        void loadHomeMsg();

        /**
         * Asks the server to mark messages read; the presenter ignores the outcome.
         */
        void markRead(String type, int id);

        void setView(View view);

        default void attachView(View view) {
            setView(view);
        }

        void stop();
    }
}
