package com.sankuai.xm.ui.service;

import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.message.bean.MediaMessage;

import java.util.List;

/**
 * The messages of an open session: received ones, the fate of sent ones and the progress of their files.
 */
public interface SessionUiCallback extends IMClient.ReceiveMessageListener {

    List<IMMessage> getMessageList();

    void onFileProgress(String uuid, int percent);

    void onFileStatusChanged(String uuid, String localPath);

    void onUploadProgress(MediaMessage message, double executed, double total);

    boolean isMessageVisible(IMMessage message);

    void onSendSuccess(IMMessage message);

    void onSendFailure(IMMessage message, int code);

    void onStatusChanged(IMMessage message, int status);
}
