/*
 * Blocks a push when the activity on top is one listed for the push's data type, such as the
 * matching message list, the splash screen or the advertising screen. The lookup table is built
 * once in the constructor and read by matches on every call.
 */
package com.meituan.qcs.c.android.app.push.inner.interceptor;

import android.app.Activity;

import com.meituan.android.qcsc.business.appstatus.AppStatusMonitor;
import com.meituan.android.qcsc.business.util.IntentUtils;
import com.meituan.qcs.c.android.app.push.inner.Imp.PushFilter;
import com.meituan.qcs.core.android.app.push.model.InnerPushMessage;
import com.meituan.qcs.c.android.ui.advertise.AdvertiseActivity;
import com.meituan.qcs.client.android.ui.msg.activity.ActivityMsgListActivity;
import com.meituan.qcs.c.android.ui.msg.home.HomeMsgActivity;
import com.meituan.qcs.driver.android.ui.msg.im.ImMsgListActivity;
import com.meituan.qcs.c.android.ui.msg.system.SystemMsgListActivity;
import com.meituan.qcs.client.android.ui.splash.SplashActivity;
import com.sankuai.xm.ui.session.SessionActivity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class TypeActivityFilter implements PushFilter {

    // Data type -> activities on which such a push is not shown.
    public HashMap<Integer, List<String>> typeActivities;

    public TypeActivityFilter() {
        typeActivities = new HashMap<>();
        // Each list comes from Arrays.asList, so it has a fixed size: entries can be replaced but
        // not added or removed later.
        typeActivities.put(4, Arrays.asList(ActivityMsgListActivity.class.getCanonicalName(),
                HomeMsgActivity.class.getCanonicalName(), SplashActivity.class.getCanonicalName(), AdvertiseActivity.class.getCanonicalName(),
                HomeMsgActivity.class.getCanonicalName()));

        typeActivities.put(5, Arrays.asList(SystemMsgListActivity.class.getCanonicalName(),
                HomeMsgActivity.class.getCanonicalName(), SplashActivity.class.getCanonicalName(), AdvertiseActivity.class.getCanonicalName(),
                HomeMsgActivity.class.getCanonicalName()));

        typeActivities.put(3, Arrays.asList(SessionActivity.class.getCanonicalName(),
                ImMsgListActivity.class.getCanonicalName(), HomeMsgActivity.class.getCanonicalName(), SplashActivity.class.getCanonicalName(),
                AdvertiseActivity.class.getCanonicalName()));
    }

    @Override
    public boolean matches(InnerPushMessage message) {
        Activity activity = AppStatusMonitor.getInstance().getTopActivity();
        // When there is no live top activity, or the message is null, nothing is blocked.
        if (activity != null && IntentUtils.isActivityAlive(activity) && message != null) {
            // The int data type is boxed for the lookup. A type with no entry yields null, so that
            // push is not blocked.
            List<String> packageNames = typeActivities.get(message.dataType);
            // The comparison uses the exact canonical class name, so a subclass of a listed
            // activity does not match. For example, a type 5 push while SystemMsgListActivity is
            // on top returns true.
            if (packageNames != null && packageNames.contains(activity.getClass().getCanonicalName())) {
                return true;
            }
        }
        return false;
    }
}
