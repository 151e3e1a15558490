package com.sankuai.xm.ui.service;

import com.sankuai.xm.ui.model.SessionInfo;

/**
 * A chat screen's part in what the kit learns about its session: a member's new info, a status
 * error, a tip for its title.
 */
public interface UiCallback {

    void onUploadStatus(long chatId, SessionInfo sessionInfo);

    void onStatusError(int resultCode, String resultMsg);

    void showTip(CharSequence tipText);
}
