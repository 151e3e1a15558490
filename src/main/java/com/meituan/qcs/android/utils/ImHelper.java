/*
 * Opens an IM chat for an order. sendMessage checks the activity and order id. If the shared IM
 * client is connected, it runs the server pre-check at once. Otherwise it first initialises the
 * client and lets the client's listener continue the flow. A successful pre-check is passed to
 * ImStatusReporter.openChat on the main thread. The caller's ImCallback is completed through
 * notifyCallback on bad input, a dead activity, a missing client, a status change, success and an
 * API error.
 */
package com.meituan.qcs.android.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.meituan.android.qcsc.business.basebizmodule.communication.im.ImStatusReporter;
import com.meituan.android.qcsc.business.base.BaseActivity;
import com.meituan.android.qcsc.business.im.common.ImCheckInfo;
import com.meituan.android.qcsc.business.im.common.ImClient;
import com.meituan.android.qcsc.business.im.common.ImServiceLocator;
import com.meituan.android.qcsc.business.network.api.IIMService;
import com.meituan.android.qcsc.business.util.IntentUtils;
import com.meituan.android.qcsc.network.ApiManager;
import com.meituan.android.qcsc.network.SubscriberAdapter;
import com.meituan.android.qcsc.network.converter.QcsNetworkException;
import com.meituan.qcs.client.android.R;
import com.meituan.qcs.client.android.app.im.api.qcscapi.ChatSessionApi;
import com.meituan.qcs.uicomponents.widgets.toast.ToastUtils;
import com.trello.rxlifecycle.android.ActivityEvent;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * im 相关接口封装
 */
public class ImHelper {
    public interface ImCallback {
        void onComplete(Activity activity);
    }

    /**
     * 发送请求，如果未连接，则同步连接以发送消息
     */
    public static void sendIfConnected(final Activity activity, final String source,
                                       final String path, final ImCallback callback) {
        final ImClient client = ImServiceLocator.getImClient();
        // A dead activity or absent client finishes at once, so the caller is not left waiting.
        if (!IntentUtils.isActivityAlive(activity) || (client == null)) {
            notifyCallback(activity, callback);
            return;
        }
        // The client is initialised with this activity and its listener is replaced; from here the
        // listener drives the rest of the flow.
        client.init(activity);
        client.setStateListener(new ImClient.MessageListener() {

            @Override
            public void onStatusChanged(final int status) {
                // A status change is treated as the IM being unusable. The toast shows only while
                // the activity is alive, but the callback runs either way.
                if (IntentUtils.isActivityAlive(activity)) {
                    ToastUtils.showErrorRes(activity, R.string.qcsc_im_unusable);
                }
                notifyCallback(activity, callback);
            }



            @Override
            public void onMessage(long orderId, String message) {
                // The client is looked up again, not reused from above, and must be a connected
                // ChatSessionApi before the pre-check is sent.
                final ChatSessionApi currentClient = (ChatSessionApi) ImServiceLocator.getImClient();
                if (!IntentUtils.isActivityAlive(activity)
                        || currentClient == null || !currentClient.isConnected()) {
                    notifyCallback(activity, callback);
                    return;
                }
                // Here source carries the order id and path the ext string, matching how
                // sendMessage passes them in.
                sendMessageAsync(activity, source, path, callback);
            }
        });
    }

    /**
     * 已经连接上 IM 的情况下，发送请求到服务器
     */
    public static void sendPreCheckedMessage(final Activity activity,
                                             final String focusedOrderId, final String ext, final ImCallback callback) {
        // preCheck runs on the IO scheduler and delivers on the main thread, where the UI work in
        // onSuccess is allowed.
        Observable<ImCheckInfo> observable = ApiManager.getInstance().getApi(IIMService.class)
                .preCheck(focusedOrderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        /* 如果 Activity 可销毁，在 Activity 销毁时，停止网络回调 */
        if (activity instanceof BaseActivity) {
            // Bound to DESTROY, the subscription is dropped when the activity is destroyed, so
            // neither handler, and thus not the callback, runs after that.
            observable = observable.compose(((BaseActivity) activity).bindUntilEvent(ActivityEvent.DESTROY));
        }

        observable.subscribe(new SubscriberAdapter<ImCheckInfo>() {
            @Override
            public void onSuccess(ImCheckInfo info) {
                if (IntentUtils.isActivityAlive(activity)) {
                    // A null ext falls back to an empty JSON object string, the same value
                    // sendMessageDefault passes.
                    String extCopy = (ext == null) ? "{}" : ext;
                    ImStatusReporter.openChat(info, focusedOrderId, extCopy, activity);
                }
                notifyCallback(activity, callback);
            }

            @Override
            public void onApiError(QcsNetworkException exception) {
                // No chat is opened here; the caller is only told the attempt is over.
                notifyCallback(activity, callback);
            }
        });
    }

    /**
     * 连接成功后，发送请求到服务器
     */
    public static void sendMessageAsync(final Activity activity,
                                        final String focusedOrderId, final String ext, final ImCallback callback) {
        sendPreCheckedMessage(activity, focusedOrderId, ext, callback);
    }

    public static void sendMessage(final Activity activity,
                                   final String focusedOrderId, final String ext, final ImCallback callback) {
        // A null client from the locator is handed to sendIfConnected, which completes the caller.
        final ImClient client = (ChatSessionApi) ImServiceLocator.getImClient();
        // A null activity, or a null or empty order id, ends before any client work.
        if ((activity == null) || TextUtils.isEmpty(focusedOrderId)) {
            notifyCallback(activity, callback);
            return;
        }

        if ((client == null) || !client.isConnected()) {
            sendIfConnected(activity, focusedOrderId, ext, callback);
            return;
        }

        sendPreCheckedMessage(activity, focusedOrderId, ext, callback);
    }

    public static void notifyCallback(Activity activity, ImCallback callback) {
        if (callback != null) {
            callback.onComplete(activity);
        }
    }

    public static void sendMessageDefault(final Activity activity,
                                          final String orderId, final ImCallback callback) {
        sendMessage(activity, orderId, "{}", callback);
    }
}
