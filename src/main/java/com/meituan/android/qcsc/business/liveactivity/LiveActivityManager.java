/*
 * Fetches live-activity content for an order and shows it as a live notification.
 * fetchLiveActivity goes ahead only when LiveUtil.isHarmonyAboveOs4 is true. It requests
 * LiveActivityApi on the io scheduler and, on the main thread, passes the returned title and text
 * to showNotification. That method builds a view intent for a mini-program guide page, wraps it in
 * a PendingIntent, and hands the notification to a LiveNotifier built from LiveNotificationParams,
 * where the order id becomes the business name.
 */
package com.meituan.android.qcsc.business.liveactivity;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;

import com.meituan.android.livenotification.LiveNotificationBuilder;
import com.meituan.android.livenotification.LiveNotifier;
import com.meituan.android.livenotification.template.TypeOneTemplate;
import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.util.UrlUtils;
import com.meituan.android.qcsc.network.ApiManager;
import com.meituan.android.qcsc.network.SubscriberAdapter;
import com.meituan.android.qcsc.network.converter.QcsNetworkException;
import com.meituan.android.singleton.ApplicationSingleton;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LiveActivityManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String LIVE_ACTIVITY_ORDER_ID_KEY = "live_activity_orderId_key";

    // 展示灵动岛
    public void showNotification(String title, String contentText, String bizName) {
        if (PatchProxy.isSupport(new Object[]{title, contentText, bizName}, this, changeQuickRedirect, 515956)) {
            PatchProxy.accessDispatch(new Object[]{title, contentText, bizName}, this, changeQuickRedirect, 515956);
            return;
        }
        Application context = ApplicationSingleton.getApplication();

        //跳转小程序的引导页
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // 引导页地址
        Uri routerUri = UrlUtils.buildMmpUri(null, "/pages/index/index", false);
        // 设置引导页的屏蔽启动页的参数
        intent.putExtra("relaunch", true);
        // relaunch travels both as the intent extra above and as a query parameter of the data
        // URI, next to two outside_station parameters.
        intent.setData(routerUri.buildUpon()
                .appendQueryParameter("relaunch", "true")
                .appendQueryParameter("outside_station_reach_type", "live_activity")
                .appendQueryParameter("outside_station_scene_type", "2")
                .build()
        );

        // The template disables external display; the title and text come from the caller's
        // arguments.
        TypeOneTemplate template = new TypeOneTemplate.TypeOneBuilder()
                .setExternalEnable(false)
                .build();
        Notification liveNotification = new LiveNotificationBuilder(context)
                .setContentTitle(title)
                .setContentText(contentText)
                .setSmallIcon(AppResources.DrawableRes2.qcsc_capsule_logo)
                .applyTemplate(template)
                .build();

        LiveNotificationParams params = new LiveNotificationParams();
        // bizName, which fetchLiveActivity fills with the order id, is what
        // LiveNotificationParams.getBusinessName returns.
        params.setOrderId(bizName);

        // The action, data and category are the same on every call and the request code is 0, so
        // each call matches the same PendingIntent, and FLAG_UPDATE_CURRENT refreshes its extras.
        liveNotification.contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        LiveNotifier liveNotifier = LiveNotifier.create(context, params);
        liveNotifier.createLiveNotification(liveNotification);
    }



    public void fetchLiveActivity(String orderId) {
        if (PatchProxy.isSupport(new Object[]{orderId}, this, changeQuickRedirect, 5098329)) {
            PatchProxy.accessDispatch(new Object[]{orderId}, this, changeQuickRedirect, 5098329);
            return;
        }
        // On any other system the method returns before making a network request.
        if (!LiveUtil.isHarmonyAboveOs4()) {
            return;
        }
        ApiManager.getInstance().getApi(LiveActivityApi.class).liveActivity(orderId, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberAdapter<LiveData>() {

                    // API errors are ignored, so no notification appears and nothing is logged.
                    @Override
                    public void onApiError(QcsNetworkException error) {

                    }

                    @Override
                    public void onSuccess(LiveData liveData) {
                        // A null body or null content shows nothing; a null title or text is
                        // passed on as is.
                        if (liveData != null) {
                            LiveContentData content = liveData.content;
                            if (content != null) {
                                showNotification(content.title, content.text, orderId);
                            }
                        }
                    }
                });
    }
}
