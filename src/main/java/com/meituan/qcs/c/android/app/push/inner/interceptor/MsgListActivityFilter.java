/*
 * Push filter that reports true when the message's list is already on screen: type 4 pushes match
 * on the home or activity message list, type 5 pushes on the home or system list. The top activity
 * is compared by its component class name.
 */
package com.meituan.qcs.c.android.app.push.inner.interceptor;

import android.app.Activity;

import com.meituan.qcs.client.android.app.push.inner.InnerPushManager;
import com.meituan.qcs.c.android.app.push.inner.Imp.PushFilter;
import com.meituan.qcs.core.android.app.push.model.InnerPushMessage;
import com.meituan.qcs.client.android.ui.msg.activity.ActivityMsgListActivity;
import com.meituan.qcs.c.android.ui.msg.home.HomeMsgActivity;
import com.meituan.qcs.c.android.ui.msg.system.SystemMsgListActivity;

public class MsgListActivityFilter implements PushFilter {

    @Override
    public boolean matches(InnerPushMessage message) {
        Activity activity = InnerPushManager.getInstance().getTopActivity();

        // With no top activity known, every message matches, so the caller treats it as blocked.
        if (activity == null) {
            return true;
        }

        // Example: dataType 4 with HomeMsgActivity on top returns true, while dataType 4 with
        // SystemMsgListActivity on top falls through to false.
        if (message.dataType == 4 &&
                (activity.getComponentName().getClassName().equals(HomeMsgActivity.class.getName()) ||
                        activity.getComponentName().getClassName().equals(ActivityMsgListActivity.class.getName()))) {
            return true;
        } else if (message.dataType == 5 &&
                (activity.getComponentName().getClassName().equals(HomeMsgActivity.class.getName()) ||
                        activity.getComponentName().getClassName().equals(SystemMsgListActivity.class.getName()))) {
            return true;

        }
        return false;
    }
}
