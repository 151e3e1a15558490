/*
 * A singleton that turns security notification pushes into a popup dialog on whichever activity is
 * on top. Push JSON arrives either as the rmsParam query parameter of an activity's intent data or
 * through a pike message listener, and is parsed into a SecurityNotifyEvent. Its ids drive a popup
 * request to ISecurityService, whose response is shown in a SecurityNotifyDialog, and button
 * clicks on that dialog are reported back to the service. The pending push fields, the isActive
 * flag and three subscriptions are shared state: showPending sets isActive and replays a stored
 * push, and destroy clears everything.
 */
package com.meituan.android.qcsc.business.basebizmodule.security.notifydialog;

import android.app.Activity;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.android.qcsc.basesdk.GsonHelper;
import com.meituan.android.qcsc.basesdk.reporter.LxReporter;
import com.meituan.android.qcsc.business.appstatus.AppStatusMonitor;
import com.meituan.android.qcsc.business.basebizmodule.security.emergency.EmergencyHelpUtils;
import com.meituan.android.qcsc.business.basebizmodule.security.icon.SceneObserverHub;
import com.meituan.android.qcsc.business.model.securityCenter.PopupInfo;
import com.meituan.android.qcsc.business.model.securityCenter.SecurityAction;
import com.meituan.android.qcsc.business.network.api.ISecurityService;
import com.meituan.android.qcsc.business.network.common.HandleTokenInvalidSubscriberAdapter;
import com.meituan.android.qcsc.business.util.IntentUtils;
import com.meituan.android.qcsc.business.ws.pike.MessageListener;
import com.meituan.android.qcsc.business.ws.pike.PikeManager;
import com.meituan.android.qcsc.network.ApiManager;
import com.meituan.android.qcsc.network.DefaultSubscriber;
import com.meituan.android.qcsc.network.converter.QcsNetworkException;
import com.meituan.android.qcsc.share.ShareManager;
import com.meituan.android.qcsc.share.ShareParams;
import com.meituan.android.qcsc.util.QcscLogger;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.qcs.xchannel.push.PushListener;
import com.sankuai.android.share.bean.ShareBaseBean;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as its own dialog listener: showDialog passes this to each new dialog, so button clicks
 * come back to onItemClick.
 */
public class SecurityNotifyController implements SecurityNotifyDialog.SecurityNotifyListener {
    public static final String ABNORMAL_ORDER_REMIND_KEY = "abnormal_order_remind";
    public SecurityNotifyDialog dialog;
    public PushListener pushChannel;
    public MessageListener pushListener; // push监听
    /**
     * Set true only by showPending and false only by resetActive; while false, pushes from the
     * pike channel are stored but no popup is requested.
     */
    public boolean isActive;
    /**
     * The pushed event fields are stored here so that showPending can request the popup later;
     * clearPendingData empties only eventId and orderId.
     */
    public String eventId;
    public String orderId;
    public int pushType;
    public String pushExtra;

    /**
     * Each of these subscriptions is unsubscribed before it is replaced, so only the latest
     * request or timer can deliver.
     */
    public Subscription popupSubscription;
    public Subscription reportSubscription;
    public Subscription delaySubscription;

    public SecurityNotifyController() {

    }

    /**
     * 单例
     */
    public static class InstanceHolder {
        /**
         * Built when InstanceHolder is first loaded, which happens on the first getInstance call.
         */
        public static SecurityNotifyController instance = new SecurityNotifyController();
    }

    public static SecurityNotifyController getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Only requests a popup when the intent data carries rmsParam; unlike handleIntent, it neither
     * registers the pike listener nor changes isActive.
     */
    public void handleLaunchIntent(Activity activity) {
        if (activity.getIntent() != null && activity.getIntent().getData() != null) {
            Uri uri = activity.getIntent().getData();
            QcscLogger.log("handlerPush:" + uri.getQuery());
            if (uri.getQueryParameterNames().contains("rmsParam")) {
                doRmsPush(uri.getQueryParameter("rmsParam"), activity);
            }
        }
    }

    /**
     * A new intent of the activity: its deep-link parameter is handled.
     */
    public void onNewIntent(Activity activity) {
        handleLaunchIntent(activity);
    }

    /**
     * showPending runs first so that a push stored while inactive is requested before the
     * deep-link parameter. rmsJson stays null without data, and doRmsPush then returns early,
     * leaving only the listener registration.
     */
    public void handleIntent(Activity activity) {
        showPending();
        String rmsJson = null;
        if (activity.getIntent() != null) {
            Uri uri = activity.getIntent().getData();
            if (uri != null) {
                QcscLogger.log("handlerPush:" + uri.getQuery());
                if (uri.getQueryParameterNames().contains("rmsParam")) {
                    rmsJson = uri.getQueryParameter("rmsParam");
                }
            }
        }
        handlePushData(rmsJson, activity);
    }

    public void handlePushData(@Nullable String rms, @Nullable Activity activity) {
        registerPushListener();
        doRmsPush(rms, activity);
    }

    /**
     * isActive becomes true even when no live activity is found, so later pushes are requested
     * immediately.
     */
    public void showPending() {
        Activity activity = getTopActivity();
        isActive = true;
        if (IntentUtils.isActivityAlive(activity)
                && !TextUtils.isEmpty(eventId) && !TextUtils.isEmpty(orderId)) {
            requestPopup(activity, orderId, eventId, pushType, pushExtra);
        }
    }

    /**
     * Steps out of the active state and the push channel first, then cancels all three
     * subscriptions so no late callback can show a dialog, then dismisses any open dialog.
     */
    public void destroy() {
        resetActive();
        unregisterPushListener();
        if (popupSubscription != null) {
            popupSubscription.unsubscribe();
            popupSubscription = null;
        }
        if (reportSubscription != null) {
            reportSubscription.unsubscribe();
            reportSubscription = null;
        }
        if (delaySubscription != null) {
            delaySubscription.unsubscribe();
            delaySubscription = null;
        }
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * 处理 pike 推送的消息
     *
     * @param message 里面包含eventId
     */
    private void handleRmsJson(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // Observers are notified before parsing, so they fire even when the JSON yields no model.
        SceneObserverHub.getInstance().notifyObservers();
        final SecurityNotifyEvent model = GsonHelper.getGson().fromJson(message, SecurityNotifyEvent.class);
        if (model == null) {
            return;
        }
        handlePushModel(model);
    }

    /**
     * 接受到push消息时显示弹窗
     *
     * @param model rms model
     */
    public final void handlePushModel(SecurityNotifyEvent model) {
        Activity activity = getTopActivity();
        // A push without an eventId is dropped, but an empty orderId is accepted.
        if (!IntentUtils.isActivityAlive(activity) || model == null || TextUtils.isEmpty(model.eventId)) {
            return;
        }
        // 保存 push 内容
        this.orderId = model.orderId;
        this.eventId = model.eventId;
        this.pushType = model.eventTypeId;
        this.pushExtra = model.eventName;

        // 处于活跃状态时直接触发请求
        if (isActive) {
            requestPopup(activity, orderId, eventId, pushType, pushExtra);
        }
    }

    /**
     * 注册当前页面push监听
     */
    public final void registerPushListener() {
        initPushListener();
        PikeManager.register(ABNORMAL_ORDER_REMIND_KEY, pushListener);
    }

    public final void initPushListener() {
        // A new listener object is created on each registration and points back to handleRmsJson.
        pushListener = this::handleRmsJson;
    }

    public final void unregisterPushListener() {
        pushListener = null;
        // The listener is unregistered by key only, so whatever is registered under
        // ABNORMAL_ORDER_REMIND_KEY is removed.
        PikeManager.unregister(ABNORMAL_ORDER_REMIND_KEY);
    }

    /**
     * 请求弹窗数据
     *
     * @param activity 当前 activity
     * @param orderId 拿到push后给后端的订单id
     * @param eventId push消息中的eventId
     * @param reportType push消息中的reportType
     */
    public final void requestPopup(@Nullable Activity activity, String orderId, String eventId, int reportType,
                              String pushContent) {
        // Cancels an in-flight request so a slower, older response cannot replace the dialog for a
        // newer push.
        if (popupSubscription != null && !popupSubscription.isUnsubscribed()) {
            popupSubscription.unsubscribe();
        }
        popupSubscription = ApiManager.getInstance().getApi(ISecurityService.class)
                .getSecurityNotifyPopup(orderId, eventId, reportType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleTokenInvalidSubscriberAdapter<PopupInfo>(activity) {
                    @Override
                    public void onSuccess(PopupInfo data) {
                        // The push values are written into spare PopupInfo fields, and
                        // toNotifyModel reads them back. For orderId "A" and eventId "E",
                        // data.subtitle is "A" and data.imageUrl is "E", which become model.title
                        // "A" and model.subtitle "E".
                        if (data != null) {
                            data.subtitle = orderId;
                            data.imageUrl = eventId;
                            data.displayType = reportType;
                            data.footer = pushContent;

                            showNotifyDialogDelayed(data);
                        } else {
                            // Emptying the ids stops showPending from requesting the same popup
                            // again; pushType and pushExtra are left as they were.
                            clearPendingData();
                        }
                    }

                    // Errors leave the pending fields in place, so the next showPending retries
                    // the same request.
                    @Override
                    public void onApiError(QcsNetworkException exception) {
                        // default do nothing
                    }

                    @Override
                    public void onTokenExpired(QcsNetworkException exception) {
                        // default do nothing
                    }
                });
    }

    /**
     * 展示弹窗，如果已经有弹窗，隐藏当前弹窗，再展示新弹窗
     *
     * @param data 弹窗model
     */
    public final void showNotifyDialogDelayed(PopupInfo data) {
        final Activity activity = getTopActivity();
        // The activity must be a FragmentActivity because showDialog casts it to one.
        if (activity == null || !(activity instanceof FragmentActivity)) {
            return;
        }
        // With no dialog on screen the popup shows at once. Otherwise the current dialog is
        // dismissed and the new one appears after 300 ms.
        if (dialog == null || !dialog.isShowing()) {
            showDialog(data, activity);
        } else {
            dialog.dismiss();
            // Rapid pushes cancel the earlier timer, so only the newest data is shown after the
            // delay.
            if (delaySubscription != null && !delaySubscription.isUnsubscribed()) {
                delaySubscription.unsubscribe();
            }
            // 先关闭当前弹窗，延迟后再展示新弹窗
            delaySubscription = Observable.timer(300, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            time -> showDialogAfterDelay(data, activity, time),
                            SecurityNotifyController::onTimerError);
        }
    }

    /**
     * The timer value is ignored; the parameter only lets the lambda's signature match.
     */
    private void showDialogAfterDelay(PopupInfo data, Activity activity, Long time) {
        showDialog(data, activity);
    }

    /**
     * Passing an error handler keeps RxJava from raising OnErrorNotImplementedException when the
     * timer fails.
     */
    public static void onTimerError(Throwable throwable) {

    }

    /**
     * The old dialog reference is overwritten, and the view event reports the controller's stored
     * ids rather than the ones in data.
     */
    public final void showDialog(PopupInfo data, Activity activity) {
        dialog = new SecurityNotifyDialog();
        dialog.setListener(this);

        Map<String, Object> map = new HashMap<>();
        map.put("eventId", this.eventId);
        map.put("order_id", this.orderId);

        LxReporter.trackView(activity, "b_qcs_z1fdfamf_mv", map);

        dialog.showDialog((FragmentActivity) activity, toNotifyModel(data));
    }

    /**
     * 清除当前等待展示的弹窗数据
     */
    public final void clearPendingData() {
        // Setting the ids to empty strings makes the TextUtils.isEmpty check in showPending skip
        // the request.
        orderId = "";
        eventId = "";
    }

    public final SecurityNotifyData toNotifyModel(PopupInfo data) {
        if (data == null) {
            return null;
        }
        SecurityNotifyData model = new SecurityNotifyData();
        model.info = data;
        model.subtitle = data.imageUrl;
        model.title = data.subtitle;
        model.showType = data.displayType;
        model.extraInfo = data.footer;
        // timeoutSeconds comes from dismissDuration and orderStatus from reportDuration.
        model.timeoutSeconds = data.dismissDuration;
        model.orderStatus = data.reportDuration;
        return model;
    }

    /**
     * 处理 rms push 参数并请求弹窗
     *
     * @param rms      rmsJson
     * @param activity activity
     */
    public final void doRmsPush(@NonNull String rms, @Nullable Activity activity) {
        // Null is accepted despite the annotation, since TextUtils.isEmpty treats null as empty
        // and handleIntent can pass null.
        if (TextUtils.isEmpty(rms)) {
            return;
        }
        // Parse failures are logged and no popup is requested.
        try {
            final SecurityNotifyEvent model = GsonHelper.getGson().fromJson(rms, SecurityNotifyEvent.class);
            if (model == null) {
                return;
            }
            // Unlike handlePushModel, this requests the popup directly, whatever isActive is, and
            // stores none of the pending fields.
            requestPopup(activity, model.orderId, model.eventId, model.eventTypeId, model.eventName);
        } catch (Throwable throwable) {
            ErrorLogger.Instance.logException(throwable,
                    "com.meituan.android.qcsc.business.basebizmodule.security.notifydialog.SecurityNotifyController",
                    "com.meituan.android.qcsc.business.basebizmodule.security.notifydialog.SecurityNotifyController.doRmsPush(java.lang.String,android.app.Activity)");
            QcscLogger.logError("handlerPush:" + throwable.getMessage());
        }
    }

    public final void reportEvent(Activity activity, int eventType, String orderId,
                             String eventId, int showType, String footer, int timeout) {
        if (reportSubscription != null && !reportSubscription.isUnsubscribed()) {
            reportSubscription.unsubscribe();
        }
        try {
            // If encoding throws, the exception is logged and the footer is sent unencoded.
            footer = URLEncoder.encode(footer, "utf-8");
        } catch (Throwable throwable) {
            ErrorLogger.Instance.logException(throwable,
                    "com.meituan.android.qcsc.business.basebizmodule.security.notifydialog.SecurityNotifyController",
                    "com.meituan.android.qcsc.business.basebizmodule.security.notifydialog.SecurityNotifyController.reportEvent(android.app.Activity,int,java.lang.String,java.lang.String,int,java.lang.String,int)");
        }
        // The response is ignored; only the request itself matters.
        reportSubscription = ApiManager.getInstance().getApi(ISecurityService.class)
                .reportNotify(eventType, orderId, eventId, showType, footer, timeout)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<>());
    }

    @Override
    public void onItemClick(SecurityNotifyData model, int btnType, String url, String text,
                            int timeoutSeconds) {
        Activity activity = getTopActivity();
        if (!IntentUtils.isActivityAlive(activity) || model == null) {
            return;
        }
        // Button type 1 skips the click tracking, but every button type is still reported through
        // reportEvent.
        if (btnType != 1) {
            Map<String, Object> map = new HashMap<>();
            // Per toNotifyModel, model.subtitle holds the pushed eventId and model.title the
            // orderId.
            map.put("eventId", model.subtitle);
            map.put("order_id", model.title);
            map.put("title", text);
            LxReporter.trackClickWithPageId("c_xu4f2f0", "b_qcs_rr0y8zw1_mc", map);
        }
        // 上报按钮点击事件
        reportEvent(activity, btnType, model.subtitle, model.title, model.showType, model.extraInfo, timeoutSeconds);

        // A non-empty url takes priority, so a type 3 or type 4 button that carries a url only
        // opens the page.
        if (!TextUtils.isEmpty(url)) {
            IntentUtils.openWebUrl(activity, url);
        } else if (btnType == 3) {
            EmergencyHelpUtils.reportEnter(activity, model.title, 12);
        } else if (btnType == 4) {
            // The share sheet opens only when share info exists with both a title and a url.
            if (model.info != null && model.info.shareInfo != null
                    && isValidAction(model.info.shareInfo)) {
                ShareParams.Builder builder = new ShareParams.Builder();
                ShareBaseBean bean =
                        new ShareBaseBean(model.info.shareInfo.title, model.info.shareInfo.content);
                bean.s0("c_xu4f2f0");
                bean.m1(model.info.shareInfo.url);
                bean.D0(model.info.shareInfo.imageUrl);
                builder.setShareBean(bean);

                ShareManager.getInstance().share(activity, builder.build(), null);

            }
        }
    }

    /**
     * 检查分享信息是否有效
     */
    public final boolean isValidAction(SecurityAction shareInfo) {
        if (shareInfo == null) {
            return false;
        }
        // Content and imageUrl may be empty; only a missing title or url makes the action invalid.
        return !(TextUtils.isEmpty(shareInfo.title) || TextUtils.isEmpty(shareInfo.url));
    }

    public final Activity getTopActivity() {
        // May return null or a finishing activity, which is why callers check it before use.
        return AppStatusMonitor.getInstance().getCurrentActivity();
    }

    public final void resetActive() {
        isActive = false;
    }
}
