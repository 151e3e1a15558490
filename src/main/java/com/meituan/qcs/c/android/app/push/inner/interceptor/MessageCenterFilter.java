/*
 * Static check for whether a push opens a message-center list page, decided by its URL containing
 * either list path; a null message or an empty URL counts as not.
 */
package com.meituan.qcs.c.android.app.push.inner.interceptor;

import android.text.TextUtils;

import com.meituan.qcs.core.android.app.push.model.InnerPushMessage;

public class MessageCenterFilter {

    public static final String SYSTEM_LIST_PATH = "cab/messageCenter/systemMessageList";

    public static final String ACTIVITY_LIST_PATH = "cab/messageCenter/activityMessageList";

    public static boolean isMessageCenterPush(InnerPushMessage message) {
        if (message != null &&
                !TextUtils.isEmpty(message.url) &&
                (message.url.contains(SYSTEM_LIST_PATH) || message.url.contains(ACTIVITY_LIST_PATH))) {
            return true;
        }
        return false;
    }
}
