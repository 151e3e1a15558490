/*
 * Handles a click on an in-app order push. When the top activity is a live BaseActivity, it opens
 * a default message for the push's order through ImHelper and reports the click with the push's
 * content type as a tag. Otherwise the click does nothing.
 */
package com.meituan.qcs.core.android.app.push.inner.messageClickListener;

import android.app.Activity;

import com.meituan.android.qcsc.basesdk.reporter.LxReporter;
import com.meituan.android.qcsc.business.appstatus.AppStatusMonitor;
import com.meituan.android.qcsc.business.base.BaseActivity;
import com.meituan.android.qcsc.business.util.IntentUtils;
import com.meituan.qcs.android.utils.ImHelper;
import com.meituan.qcs.c.android.app.push.inner.Imp.ClickListener;
import com.meituan.qcs.core.android.app.push.model.InnerPushMessage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class OrderPushClickListener implements ClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onMessageClick(InnerPushMessage message) {
        // When PatchProxy reports support for this method, the whole call goes to accessDispatch
        // and the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, 1713431)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, 1713431);
            return;
        }
        Activity activity = AppStatusMonitor.getInstance().getTopActivity();
        // The top activity must be non-null, a BaseActivity and alive; any other case, including
        // no activity at all, drops the click silently and sends no report.
        if (activity != null && activity instanceof BaseActivity && IntentUtils.isActivityAlive(activity)) {
            ImHelper.sendMessageDefault(activity, message.orderId, null);
            // 把push的内容上报出来
            Map<String, Object> tags = new HashMap<>();
            tags.put("push_content_type", message.contentType);
            LxReporter.trackClickWithPageId("c_xu4f2f0", "b_5ah8jdwp", tags);
        }

    }

    @Override
    public void onDismiss() {

    }
}
