package com.sankuai.xm.ui.service;

import com.sankuai.xm.im.message.bean.IMMessage;

/**
 * A presenter of the chat kit that takes part in resending a failed message.
 */
public interface ChangeDestinationPresenterImpl {

    boolean canResend(IMMessage message);

    void onResendFailed(IMMessage message, int code);
}
