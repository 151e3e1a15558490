/*
 * Binds the device for live-notification reporting and posts live notifications, each only after a
 * series of checks. bindHonorUuid asks a system content provider for a uuid and, when one comes
 * back, hands it to LiveReporter.startReport with reportBindSuccess as the callback.
 * createLiveNotification checks the OS version, the NotificationManager, HornUtil.isAllowed for
 * the app, the system notification setting and the push channel. It then starts a report keyed by
 * the notification id, whose callback posts the notification. Each step and failure is logged
 * through NotificationUtil.reportBizLog under the environment's app name.
 */
package com.meituan.android.livenotification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.dianping.base.push.pushservice.LoggerHolder;
import com.dianping.base.push.pushservice.PushManager;
import com.dianping.huaweipush.HuaweiPushChannel;
import com.meituan.android.livenotification.core.LiveReporter;
import com.meituan.android.livenotification.util.HornUtil;
import com.meituan.android.livenotification.util.NotificationLogger;
import com.meituan.android.livenotification.util.NotificationUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class LiveNotifier {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Reporter shared by both flows; it starts reports and registers the token listener after a
     * success.
     */
    public LiveReporter core;
    public Context context;
    public NotificationEnvironment environment;
    public NotificationManager notificationManager;

    public LiveNotifier(Context context, NotificationEnvironment environment) {
        if(PatchProxy.isSupport(new Object[]{context, environment}, this, changeQuickRedirect, 4015412)) {
            PatchProxy.accessDispatch(new Object[]{context, environment}, this, changeQuickRedirect, 4015412);
            return;
        }
        this.context = context;
        this.environment = environment;
        core = new LiveReporter(context, environment);
        // May be null if the service is unavailable; createLiveNotification checks it before
        // posting.
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        HornUtil.registerHornListener();
    }

    /**
     * Returns null, after logging, when either argument is null; otherwise builds the notifier on
     * the application context.
     */
    public static LiveNotifier create(Context context, NotificationEnvironment environment) {
        if(PatchProxy.isSupport(new Object[]{context, environment}, null, changeQuickRedirect, 13395128)) {
            return (LiveNotifier) PatchProxy.accessDispatch(new Object[]{context, environment}, null,
                    changeQuickRedirect, 13395128);
        }
        if (context == null || environment == null) {
            NotificationLogger.logError("context or environment is null");
            return null;
        }
        return new LiveNotifier(context.getApplicationContext(), environment);
    }

    public void bindHonorUuid() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6687966)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6687966);
            return;
        }
        NotificationUtil.reportBizLog(environment.getAppName(), "liveNotification_bind_start");
        try {
            ContentResolver contentResolver = context.getContentResolver();
            Uri uri = Uri.parse("content://com.hihonor.brain.kitservice.provider.KitProvider");
            Bundle params = new Bundle();
            // The request names the single field wanted, uuid, under queryParamList, and passes
            // takeout as the call's argument.
            ArrayList<String> paramsList = new ArrayList<>(1);
            paramsList.add("uuid");
            params.putStringArrayList("queryParamList", paramsList);

            Bundle bundle = contentResolver.call(uri, "queryBusinessData",
                    "takeout", params);
            // Each early return below reports its own event, so a failed bind shows which check
            // stopped it: empty reply, result false or empty uuid.
            if (bundle == null || bundle.isEmpty()) {
                NotificationUtil.reportBizLog(environment.getAppName(), "liveNotification_bind_all_null");
                NotificationLogger.logError("荣耀返回数据都为空");
                return;
            }
            boolean result = bundle.getBoolean("result");
            if (!result) {
                NotificationUtil.reportBizLog(environment.getAppName(), "liveNotification_bind_switch");
                NotificationLogger.logError("荣耀开关关闭");
                return;
            }
            String uuid = bundle.getString("uuid");
            if (TextUtils.isEmpty(uuid)) {
                NotificationUtil.reportBizLog(environment.getAppName(), "liveNotification_bind_uuid");
                NotificationLogger.logError("uuid 返回空");
                return;
            }
            // reportBindSuccess is passed as the callback, so the success event and the token
            // listener follow the report started here.
            core.startReport(uuid, this::reportBindSuccess);
        } catch (Throwable e) {
            NotificationUtil.reportBizLog(environment.getAppName(), "liveNotification_bind_execption");
            NotificationLogger.logError("获取信息异常: " + e);
        }
    }

    private void reportBindSuccess() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16559736)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16559736);
            return;
        }
        NotificationLogger.logError("上报成功");
        // The token listener is registered only after a successful report, in both the bind and
        // the create flows.
        core.registerTokenListener();
        NotificationUtil.reportBizLog(environment.getAppName(), "liveNotification_bind_success");
    }

    public void createLiveNotification(Notification notification) {
        if(PatchProxy.isSupport(new Object[]{notification}, this, changeQuickRedirect, 15448316)) {
            PatchProxy.accessDispatch(new Object[]{notification}, this, changeQuickRedirect, 15448316);
            return;
        }
        NotificationUtil.reportBizLog(environment.getAppName(), "liveNotification_create_start");
        // The checks run in this order, and the first one that fails reports its own event and
        // stops; nothing is posted unless all of them pass.
        if (!NotificationUtil.isHarmonyOsAboveOrEquals4()) {
            NotificationUtil.reportBizLog(environment.getAppName(), "liveNotification_create_harmonyOS_error");
            NotificationLogger.logError("非鸿蒙4.0手机系统");
            return;
        }
        if (notificationManager == null) {
            NotificationUtil.reportBizLog(environment.getAppName(), "liveNotification_create_manager_error");
            NotificationLogger.logError("NotificationManager null");
            return;
        }
        if (!HornUtil.isAllowed(environment.getAppName())) {
            NotificationUtil.reportBizLog(environment.getAppName(), "liveNotification_create_horn_error");
            NotificationLogger.logError("horn 开关关闭");
            return;
        }
        if (!NotificationUtil.notificationEnabled(context)) {
            NotificationUtil.reportBizLog(environment.getAppName(), "liveNotification_create_notification_enable_error");
            NotificationLogger.logError("系统通知开关关闭");
            return;
        }
        LoggerHolder.PushChannel channel = LoggerHolder.pushChannel;
        // Only a HuaweiPushChannel with a non-empty push token goes on; a different channel and an
        // empty token both fall through to the same token-error event below.
        if (channel instanceof HuaweiPushChannel) {
            String pushToken = PushManager.getPushToken(context, channel.getChannel());
            if (!TextUtils.isEmpty(pushToken)) {
                // The notification id doubles as the report key, and postNotification runs as the
                // report's callback with that same id.
                final int id = NotificationUtil.getNotifyId(context, environment);
                core.startReport(String.valueOf(id), () -> postNotification(id, notification));
                return;
            }
        }
        NotificationUtil.reportBizLog(environment.getAppName(), "liveNotification_create_huawei_token_error");
        NotificationLogger.logError("不是华为push渠道");
    }


    private void postNotification(int id, Notification notification) {
        if(PatchProxy.isSupport(new Object[]{id, notification}, this, changeQuickRedirect, 158310)) {
            PatchProxy.accessDispatch(new Object[]{id, notification}, this, changeQuickRedirect, 158310);
            return;
        }
        NotificationLogger.logError("开始创建实况通知");
        try {
            // Channel id and name match the id LiveNotificationBuilder uses, so the notification
            // has its channel before notify.
            NotificationUtil.createChannel(notificationManager,
                    "实况窗", "实况窗");
            // Cancelling first removes any notification already shown under this id, so notify
            // posts it anew rather than updating it in place.
            notificationManager.cancel(id);
            notificationManager.notify(id, notification);
            NotificationUtil.reportBizLog(environment.getAppName(), "liveNotification_create_success");
            core.registerTokenListener();
        } catch (Exception e) {
            NotificationLogger.logError("通知创建异常：" + e.toString());
        }
    }

}
