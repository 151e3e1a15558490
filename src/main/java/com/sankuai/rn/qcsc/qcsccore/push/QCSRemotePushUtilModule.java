/*
 * Bridges React Native calls that start and stop WebSocket push listening for a topic, and checks
 * for pushes that don't arrive in time. The order-change topic goes through one PushDispatcher
 * callback, and every other topic is registered with PushManager. Both paths feed handleMessage,
 * which decodes the payload as UTF-8 JSON and reports it. For order changes it also compares
 * expireTime with SNTP time. mPushTimeOutMap holds one timeout timer per topic: a valid JSON
 * message restarts it, and stopWebSocketPush cancels it and drops its entry.
 */
package com.sankuai.rn.qcsc.qcsccore.push;

import android.text.TextUtils;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.meituan.android.qcsc.business.monitor.BaseReportManager;
import com.meituan.android.qcsc.business.monitor.QcscBaseReport;
import com.meituan.android.qcsc.business.statistics.LBSReporter;
import com.meituan.android.qcsc.basesdk.BaseSdkGson;
import com.meituan.android.qcsc.business.config.ConfigManager;
import com.meituan.android.qcsc.business.transaction.push.OrderChangeEvent;
import com.meituan.android.qcsc.business.transaction.push.PushDispatcher;
import com.meituan.android.qcsc.business.util.EventReporter;
import com.meituan.android.qcsc.business.ws.WsMessageHandler;
import com.meituan.android.qcsc.util.QcscLog;
import com.meituan.android.time.SntpClock;
import com.meituan.qcs.carrier.CarrierLog;
import com.meituan.qcs.xchannel.push.PushCallback;
import com.meituan.qcs.xchannel.push.PushManager;
import com.meituan.qcs.xchannel.push.model.PushMessage;
import com.meituan.qcs.xchannel.websocket.connection.ConnectionManager;
import com.sankuai.rn.qcsc.QcscReactContextBaseJavaModule;
import com.sankuai.rn.qcsc.QcscTracer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class QCSRemotePushUtilModule extends QcscReactContextBaseJavaModule {
    /**
     * Compared with TextUtils.equals in start, stop and handleMessage to choose the dispatcher
     * path over the PushManager path.
     */
    public String mOrderChangeTopic = "orderChangedEvent";
    /**
     * Holds at most one callback, replaced on each start for the order topic and removed on stop
     * and on instance destroy.
     */
    public PushDispatcher.OrderChangeCallback mOrderChangeCallback;
    /**
     * Each value is a two-element list: index 0 is the timeout in milliseconds as an Integer,
     * index 1 is its Subscription. The casts in the other methods depend on this order.
     */
    public HashMap<String, List<Object>> mPushTimeOutMap = new HashMap<>();
    public PushDispatcher mDispatchPush;

    public QCSRemotePushUtilModule(@Nonnull ReactApplicationContext context) {
        super(context);
    }

    @Nonnull
    @Override
    public String getName() {
        // JavaScript reaches this module's methods under this name.
        return "QCSRemotePushUtil";
    }

    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
        // Without this removal, the dispatcher would keep a callback that calls handleMessage on
        // this module after the instance is destroyed.
        if (mOrderChangeCallback != null) {
            PushDispatcher.removeCallback(mOrderChangeCallback);
        }
    }

    @ReactMethod
    public void startWebSocketPush(final String topic, int timeOut, Promise promise) {
        QcscTracer.trace(getName() + ".startWebSocketPush");
        boolean isActive = ConnectionManager.getInstance().isActive();
        // The promise is resolved at once with the connection state. When the connection is
        // inactive, nothing is registered and no timer starts; only the log and the report below
        // run.
        promise.resolve(isActive);
        if (isActive) {
            if (TextUtils.equals(topic, mOrderChangeTopic)) {
                // Each call for the order-change topic replaces any earlier callback, so a later
                // stop reaches the only registered one.
                if (mOrderChangeCallback != null) {
                    PushDispatcher.removeCallback(mOrderChangeCallback);
                }
                PushDispatcher.init();
                mOrderChangeCallback = new PushDispatcher.OrderChangeCallback() {
                    @Override
                    public void onOrderChanged(PushMessage.Message message) {
                        handleMessage(topic, message);
                    }
                };
                PushDispatcher.addCallback(mOrderChangeCallback);
            } else {
                // For other topics each message goes first to WsMessageHandler and then to
                // handleMessage.
                PushManager.register(topic, new PushCallback() {
                    @Override
                    public void onMessage(PushMessage.Message message) {
                        WsMessageHandler.handle(message);
                        handleMessage(topic, message);
                    }
                });
            }
            //WebSocket 推送 超时检测
            if (timeOut > 0) {
                // The timeout is in milliseconds, and zero or a negative value turns the check
                // off. For example, 5000 fires the timeout report 5 s after start unless a message
                // arrives first and restarts the timer.
                startCheckPushTimeOut(topic, timeOut);
            }
        }
        QcscLog.log("QCSRemotePushUtilModule","startWebSocketPush topic:"+topic+";timeOut:"+timeOut+":isActive:"+isActive);
        BaseReportManager.getInstance().report(QcscBaseReport.ReportChannel.wspush, QcscBaseReport.ReportModule.push.name(), QcscBaseReport.ReportStage.responseData, "startWebSocketPush topic:"+topic+";timeOut:"+timeOut+":isActive:"+isActive);
    }

    private void startCheckPushTimeOut(final String topic, int pushTimeOut) {
        // Observable.timer emits once after the delay and the result is observed on the main
        // thread, so each subscription fires at most once. The error action does nothing.
        Subscription checkTimeOutSub = Observable
                .timer(pushTimeOut, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        handleTimeout(aLong);
                    }

                    public void handleTimeout(Long aLong) {
                        // Records the connection state at the moment the timer fires. The event
                        // name joins the topic, giving "WebSocketPushTimeout" followed by the
                        // topic.
                        LBSReporter.pushPath("timeout", true, ConnectionManager.getInstance().isActive());
                        QcscLog.log("QCSRemotePushUtilModule", "onTimeout topic:" + topic);
                        EventReporter.report("WebSocketPushTimeout" + topic, new JSONObject());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) {
                    }
                });
        // The new timer is subscribed before the old one is cancelled. Replacing the map entry
        // leaves only one live timer per topic.
        if (mPushTimeOutMap.containsKey(topic)) {
            stopCheckPushTimeout((Subscription) (mPushTimeOutMap.get(topic)).get(1));
        }
        // 设置新的超时时长 重置timeout
        List<Object> tempList = new ArrayList<>();
        tempList.add(pushTimeOut);
        tempList.add(checkTimeOutSub);
        mPushTimeOutMap.put(topic, tempList);
    }

    /**
     * 重置定时任务开始计时
     */
    private void resetCheckPushTimeOut(String topic, List<Object> tempList) {
        // Reads the Integer stored at index 0 by startCheckPushTimeOut.
        int pushTimeOut = (int) tempList.get(0);
        //先释放上一个采用定时器，再重新开启
        stopCheckPushTimeout((Subscription) (tempList.get(1)));
        startCheckPushTimeOut(topic, pushTimeOut);
    }

    /**
     * 释放超时检测定时器
     */
    public void stopCheckPushTimeout(Subscription sub) {
        // The guard makes a repeated call harmless. During a reset, the same subscription is
        // cancelled here and then again inside startCheckPushTimeOut, and the second call is
        // skipped.
        if (sub != null && !sub.isUnsubscribed()) {
            sub.unsubscribe();
        }
    }

    private void handleMessage(String topic, PushMessage.Message message) {
        // The protobuf payload is read as bytes. A null or empty payload ends here without a
        // report and without restarting the timer.
        com.google.protobuf.ByteString data = message.getContext();
        final String TAG = "QCSRemotePushUtilModule";
        QcscLog.log(TAG,"onMessage message:" +data);
        if(data == null){
            return;
        }
        String jsonString = data.toStringUtf8();
        QcscLog.log(TAG,"onMessage jsonString:" +jsonString);

        if(TextUtils.isEmpty(jsonString)){
            return;
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonString);
            EventReporter.report("WebSocketPush" + topic, jsonObj);
            if (TextUtils.equals(topic, mOrderChangeTopic)) {
                // The payload is parsed a second time with Gson, and expireTime is compared with
                // SNTP-corrected time. For example, expireTime 1000 and current time 999 logs "0",
                // while current time 1001 logs "1".
                OrderChangeEvent orderChangeEvent = BaseSdkGson.get().fromJson(jsonString, OrderChangeEvent.class);
                long currentTime = SntpClock.currentTimeMillis();
                if (orderChangeEvent != null) {
                    if (orderChangeEvent.expireTime >= currentTime) {
                        //头拨
                        CarrierLog.log("orderStatusChange","WS","0");
                    } else {
                        //次拨字段
                        CarrierLog.log("orderStatusChange","WS","1");
                    }
                }
            }
            //更新超时时间,如果有其他的消息推送,重置定时任务
            if (mPushTimeOutMap.containsKey(topic)) {
                // Only topics started with a positive timeout and not yet stopped have an entry,
                // so only they are restarted.
                resetCheckPushTimeOut(topic, mPushTimeOutMap.get(topic));
            }

        } catch (JSONException e) {
            // On a JSON parse failure nothing is reported and the timer is not restarted, so a
            // stream of malformed payloads still lets the timeout fire.
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void stopWebSocketPush(String topic, Promise promise) {
        QcscTracer.trace(getName() + ".stopWebSocketPush");
        final String TAG = "QCSRemotePushUtilModule";
        QcscLog.log(TAG,"stopWebSocketPush topic:" + topic);
        // When the order topic has no registered callback, this falls through to
        // PushManager.unregister with that topic.
        if (TextUtils.equals(topic, mOrderChangeTopic) && mOrderChangeCallback != null) {
            PushDispatcher.removeCallback(mOrderChangeCallback);
        } else {
            PushManager.unregister(topic);
        }
        // 停止超时检测
        if (mPushTimeOutMap.containsKey(topic)) {
            // The timer is cancelled and the map entry removed, so a message delivered later for
            // this topic does not start a new timer.
            stopCheckPushTimeout((Subscription) (mPushTimeOutMap.get(topic).get(1)));
            mPushTimeOutMap.remove(topic);
        }
        // Always resolves false, whether or not anything was registered for the topic.
        promise.resolve(false);
    }
}
