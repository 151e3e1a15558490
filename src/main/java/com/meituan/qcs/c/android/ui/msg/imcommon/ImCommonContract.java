/*
 * Pairs a presenter, which takes a chat id and starts the connection, with a view that the
 * presenter drives through loading, chat, error and stop callbacks. Each side is typed against the
 * other through the shared base interfaces.
 */
package com.meituan.qcs.c.android.ui.msg.imcommon;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.android.qcsc.business.im.common.ImCheckInfo;
import com.meituan.android.qcsc.network.converter.QcsNetworkException;

public interface ImCommonContract {
    interface Presenter extends com.meituan.android.qcsc.business.base.Presenter<View2> {
        void connect(@NonNull Context context, String str);
    }

    interface View2 extends com.meituan.android.qcsc.business.base.PresenterView<Presenter> {
        void showChat(ImCheckInfo imInfo, String chatId);

        void showError(QcsNetworkException e);

        void showLoading();

        void startChat(String chatId);

        void stop();
    }
}
