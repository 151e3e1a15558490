/*
 * On a click of an in-app push, opens the message URL in a web page when one is present, reports
 * the click with the content type and message id, and tells the server through
 * IMsgService.remarkMsg which message was clicked. All of this runs only while a live top activity
 * exists; a null message or no live activity ends the call with no effect. The server request runs
 * on the io scheduler, and its outcome, success or API error, is ignored on the main thread.
 */
package com.meituan.qcs.core.android.app.push.inner.messageClickListener;

import android.app.Activity;
import android.text.TextUtils;

import com.meituan.android.qcsc.basesdk.reporter.LxReporter;
import com.meituan.android.qcsc.business.appstatus.AppStatusMonitor;
import com.meituan.android.qcsc.business.network.common.DefaultRequestFactory;
import com.meituan.android.qcsc.business.util.IntentUtils;
import com.meituan.android.qcsc.network.ApiManager;
import com.meituan.android.qcsc.network.SubscriberAdapter;
import com.meituan.android.qcsc.network.converter.QcsNetworkException;
import com.meituan.android.qcsc.util.QcscLogger;
import com.meituan.qcs.c.android.app.push.inner.Imp.ClickListener;
import com.meituan.qcs.core.android.app.push.model.InnerPushMessage;
import com.meituan.qcs.c.android.network.service.IMsgService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

// push被点击后：打开链接、打点，并向后台反馈被点击的消息id
public class RemarkPushClickListener implements ClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onMessageClick(InnerPushMessage message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, 9246160)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, 9246160);
            return;
        }
        // A null message returns before the activity lookup, so nothing is opened, reported or
        // sent.
        if (message == null) {
            return;
        }
        Activity activity = AppStatusMonitor.getInstance().getTopActivity();
        if (activity != null && IntentUtils.isActivityAlive(activity)) {
            // An empty or null url skips navigation, but the report and the server call below
            // still run.
            if (!TextUtils.isEmpty(message.url)) {
                IntentUtils.openWebUrlWithCommonParam(activity, message.url);
            }
            // 把push的内容、id上报出来
            Map<String, Object> tags = new HashMap<>();
            tags.put("push_content_type", message.contentType);
            tags.put("push_message_id", message.messageId);
            LxReporter.trackClickWithPageId("c_xu4f2f0", "b_5ah8jdwp", tags);
            // 反馈后台，点击的消息id是什么
            int remarkType;
            // A message with dataType 4 is sent with remark type 1; any other dataType, for
            // example 5 or 0, is sent with 2.
            if (message.dataType != 4) {
                remarkType = 2;
            } else {
                remarkType = 1;
            }

            QcscLogger.log("innerPush", "messageId:"+message.messageId);

            // subscribe is what starts the request; since both callbacks are empty, a failed
            // remark is neither retried nor shown to the user.
            ApiManager.getInstance()
                    .createApi(IMsgService.class, DefaultRequestFactory.class)
                    .remarkMsg(message.messageId, remarkType)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SubscriberAdapter<Object>() {
                        @Override
                        public void onSuccess(Object obj) {
                        }

                        @Override
                        public void onApiError(QcsNetworkException e) {
                        }
                    });

        }
    }

    @Override
    public void onDismiss() {

    }
}
