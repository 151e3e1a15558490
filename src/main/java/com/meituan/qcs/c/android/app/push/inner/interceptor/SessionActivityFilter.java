/*
 * Decides whether an instant-message push (data type 3) should be held back. It matches when no
 * activity is on top, when the chat session screen is on top, or when the message was created
 * before the manager's start time.
 */
package com.meituan.qcs.c.android.app.push.inner.interceptor;

import android.app.Activity;

import com.meituan.qcs.client.android.app.push.inner.InnerPushManager;
import com.meituan.qcs.c.android.app.push.inner.Imp.PushFilter;
import com.meituan.qcs.core.android.app.push.model.InnerPushMessage;
import com.sankuai.xm.ui.session.SessionActivity;

public class SessionActivityFilter implements PushFilter {

    @Override
    public boolean matches(InnerPushMessage message) {
        Activity activity = InnerPushManager.getInstance().getTopActivity();
        return message.dataType == 3 &&
                (activity == null ||
                        activity.getComponentName().getClassName().equals(SessionActivity.class.getName()) ||
                                message.createTime < InnerPushManager.getInstance().getStartTime());
    }
}
