package com.sankuai.xm.im.message.history;

import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.session.SessionId;

import java.util.List;

/**
 * The history of a session's messages, page by page.
 */
public class HistoryController {

    /** One page of a session's history, or why it could not be had. */
    public interface HistoryMessageCallback {
        void onFailure(int resultCode, String resultMsg);

        void onSuccess(SessionId session, List<IMMessage> messages, boolean hasMore);
    }
}
