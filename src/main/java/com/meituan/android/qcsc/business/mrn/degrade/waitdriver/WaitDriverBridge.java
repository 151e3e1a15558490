package com.meituan.android.qcsc.business.mrn.degrade.waitdriver;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.NotificationManagerCompat;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactContext;
import com.meituan.android.qcsc.basesdk.BaseSdkGson;
import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.config.ConfigManager2;
import com.meituan.android.qcsc.business.im.common.model.NotificationPermissionHelper;
import com.meituan.android.qcsc.business.model.config.ConfigModel;
import com.meituan.android.qcsc.business.order.journey.JourneyHistoryActivity;
import com.meituan.android.qcsc.business.util.SystemSettingsUtils;
import com.meituan.android.qcsc.widget.dialog.SimpleDialog;

/**
 * What the wait-driver script page asks of the app: the app's config, the prompt to allow push
 * notifications (at most once per order, only while they are off) and the way back to the
 * order list of the user center.
 */
public class WaitDriverBridge {

    private SimpleDialog pushAuthorityDialog;

    /** The bridge needs nothing of the module's context: each call brings its activity or callback. */
    public void attach(ReactContext context) {
    }

    /** Answers the app's config as JSON, "{}" before it is loaded. */
    public void getConfigData(Callback callback) {
        if (callback == null) {
            return;
        }
        ConfigModel config = ConfigManager2.getInstance().getConfig();
        callback.invoke(config == null ? "{}" : BaseSdkGson.get().toJson(config));
    }

    public void showPushAuthorityPopView(final Activity activity, String source) {
        if (NotificationManagerCompat.from(activity).areNotificationsEnabled()
                || NotificationPermissionHelper.isSameOrder()) {
            return;
        }
        stopShowPushAuthorityPopView();
        pushAuthorityDialog = new SimpleDialog.Builder(activity)
                .setMessage(AppResources.lookup("string", "h21_mq_push_authority_message"))
                .setNegativeButton(AppResources.StringRes2.qcsc_cancel, null)
                .setPositiveButton(AppResources.lookup("string", "h21_mq_push_authority_open"),
                        (dialog, which) -> SystemSettingsUtils.openAppSettings(activity))
                .show();
    }

    public void stopShowPushAuthorityPopView() {
        if (pushAuthorityDialog != null && pushAuthorityDialog.isShowing()) {
            pushAuthorityDialog.dismiss();
        }
        pushAuthorityDialog = null;
    }

    /** Brings the user center's order list back to the front, opening it if it is gone. */
    public void recoverUserCenterOrderList(Activity activity) {
        activity.startActivity(new Intent(activity, JourneyHistoryActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
    }
}
