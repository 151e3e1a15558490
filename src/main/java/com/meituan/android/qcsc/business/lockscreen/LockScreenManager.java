package com.meituan.android.qcsc.business.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.qcsc.business.lockscreen.ui.LockScreenActivity;
import com.meituan.android.qcsc.business.order.model.order.ApiOrderStatus;
import com.meituan.android.qcsc.business.order.model.order.OrderInfo;
import com.meituan.android.qcsc.business.order.model.trip.BeforeTripInfo;
import com.meituan.android.qcsc.business.ws.LockScreenChangeCabinInfo;
import com.meituan.android.singleton.ContextSingleton;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the state of the current trip for the lock screen: shows the pick-up page when the screen
 * goes off while a driver is on the way, shows a cabin change offer, and closes the page when the
 * pick-up is over.
 */
public class LockScreenManager {
    public static final int STATUS_NONE = 0;
    public static final int STATUS_DISPATCHING = 1;
    public static final int STATUS_PICKUP = 2;

    public enum LifecycleState {
        NONE, ONCREATE, ONSTART, ONRESUME, ONPAUSE, ONSTOP, ONDESTROY
    }

    public enum PageState {
        NONE, ONRESUME
    }

    public static volatile LockScreenManager instance;

    public BroadcastReceiver screenReceiver;
    public OrderInfo orderInfo;
    public BeforeTripInfo beforeTripInfo;
    public int orderStatus;
    public boolean orderDispatching;
    public boolean pickupActive;
    /**
     * True from the lock screen's onCreate to its onDestroy, as set by refreshState.
     */
    public boolean showing;
    public int sceneType = LockScreenActivity.TYPE_NONE;
    public String finishCause;
    public LifecycleState lifecycleState = LifecycleState.NONE;
    public PageState pageState = PageState.NONE;

    public static LockScreenManager getInstance() {
        if (instance == null) {
            synchronized (LockScreenManager.class) {
                if (instance == null) {
                    instance = new LockScreenManager();
                }
            }
        }
        return instance;
    }

    /**
     * Starts watching the screen; a second call does nothing.
     */
    public synchronized void init() {
        if (screenReceiver != null) {
            return;
        }
        screenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                    showPickup(context);
                }
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getAppContext().registerReceiver(screenReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getAppContext().registerReceiver(screenReceiver, filter);
        }
    }

    /**
     * Shows the pick-up page when a driver is on the way and the page is not shown yet.
     */
    public void showPickup(Context context) {
        if (!pickupActive || orderInfo == null || TextUtils.isEmpty(orderInfo.orderId) || showing) {
            return;
        }
        Intent intent = new Intent(context, LockScreenActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(LockScreenActivity.EXTRA_LOCK_SCREEN_TYPE, LockScreenActivity.TYPE_PICKUP);
        intent.putExtra(LockScreenActivity.EXTRA_ORDER_ID, orderInfo.orderId);
        intent.putExtra(LockScreenActivity.EXTRA_DRIVER_ID, orderInfo.driverId);
        intent.putExtra(LockScreenActivity.EXTRA_LPN, orderInfo.lpn);
        intent.putExtra(LockScreenActivity.EXTRA_CAR_COLOR, orderInfo.carColor);
        intent.putExtra(LockScreenActivity.EXTRA_CAR_TYPE, orderInfo.carType);
        intent.putExtra(LockScreenActivity.EXTRA_CAR_ICON, getCarIconUrl());
        sceneType = LockScreenActivity.TYPE_PICKUP;
        context.startActivity(intent);
    }

    /**
     * Shows the cabin change offer: on the open lock screen through a broadcast, otherwise by
     * opening it.
     */
    public void showChangeCabinInfo(Context context, LockScreenChangeCabinInfo info) {
        if (context == null || info == null) {
            return;
        }
        String json = new Gson().toJson(info);
        sceneType = LockScreenActivity.TYPE_CHANGE_CABIN;
        if (showing) {
            Intent intent = new Intent(LockScreenActivity.ACTION_CHANGE_CABIN);
            intent.setPackage(context.getPackageName());
            intent.putExtra(LockScreenActivity.EXTRA_LOCK_SCREEN_TYPE, LockScreenActivity.TYPE_CHANGE_CABIN);
            intent.putExtra(LockScreenActivity.EXTRA_ORDER_ID, info.orderId);
            intent.putExtra(LockScreenActivity.EXTRA_CHANGE_CABIN_INFO, json);
            context.sendBroadcast(intent);
            return;
        }
        Intent intent = new Intent(context, LockScreenActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(LockScreenActivity.EXTRA_LOCK_SCREEN_TYPE, LockScreenActivity.TYPE_CHANGE_CABIN);
        intent.putExtra(LockScreenActivity.EXTRA_ORDER_ID, info.orderId);
        intent.putExtra(LockScreenActivity.EXTRA_CHANGE_CABIN_INFO, json);
        context.startActivity(intent);
    }

    /**
     * Keeps the latest order; the pick-up is active while the driver has accepted or arrived, and
     * the lock screen is closed once it is not.
     */
    public void onOrderUpdated(Context context, OrderInfo info) {
        orderInfo = info;
        orderStatus = info == null ? 0 : info.orderStatus;
        pickupActive = info != null
                && (orderStatus == ApiOrderStatus.CONFIRM.getCode()
                || orderStatus == ApiOrderStatus.ARRIVE.getCode());
        if (!pickupActive) {
            finishLockScreen(context);
        }
    }

    /**
     * Called when the order service ends: forgets the order and closes the lock screen.
     */
    public void stop(Context context, String from) {
        orderInfo = null;
        beforeTripInfo = null;
        orderStatus = 0;
        orderDispatching = false;
        pickupActive = false;
        finishLockScreen(context);
    }

    public final void finishLockScreen(Context context) {
        if (context == null || !showing) {
            return;
        }
        Intent intent = new Intent(LockScreenActivity.ACTION_LOCK_SCREEN_FINISH);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public void refreshState() {
        showing = lifecycleState != LifecycleState.NONE && lifecycleState != LifecycleState.ONDESTROY;
        if (!showing) {
            sceneType = LockScreenActivity.TYPE_NONE;
        }
    }

    public void setLifecycleState(LifecycleState state) {
        lifecycleState = state;
    }

    public void setPageState(PageState state) {
        pageState = state;
    }

    public void setFinishCause(String cause) {
        finishCause = cause;
    }

    public void setOrderDispatching(boolean dispatching) {
        orderDispatching = dispatching;
    }

    public void setPickupActive(boolean active) {
        pickupActive = active;
    }

    public void setBeforeTripInfo(BeforeTripInfo info) {
        beforeTripInfo = info;
        if (info != null && info.orderBase != null) {
            orderStatus = info.orderBase.orderStatus;
        }
    }

    public BeforeTripInfo getBeforeTripInfo() {
        return beforeTripInfo;
    }

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public int getStatus() {
        if (orderDispatching) {
            return STATUS_DISPATCHING;
        }
        return pickupActive ? STATUS_PICKUP : STATUS_NONE;
    }

    public int getSceneType() {
        return sceneType;
    }

    /**
     * The car icon for the map: the driver's map icon of the trip info, else the car colour icon of
     * the order.
     */
    public String getCarIconUrl() {
        if (beforeTripInfo != null && beforeTripInfo.orderDriver != null
                && !TextUtils.isEmpty(beforeTripInfo.orderDriver.carColorUrlOfMap)) {
            return beforeTripInfo.orderDriver.carColorUrlOfMap;
        }
        return orderInfo == null ? null : orderInfo.carColorUrl;
    }

    /**
     * A new map with the parameters every lock screen report carries.
     */
    public static Map<String, Object> getBaseReportParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("order_status", getInstance().getOrderStatus());
        return params;
    }

    public static void fillReportParams(Map<String, Object> map, LockScreenChangeCabinInfo info) {
        map.putAll(getBaseReportParams());
        map.put("scene_type", getInstance().getSceneType());
        if (info != null) {
            map.put("order_id", info.orderId);
            map.put("sub_order_id", info.subOrderId);
            map.put("partner_car_type_id", info.partnerCarTypeId);
        }
    }

    public final Context getAppContext() {
        return ContextSingleton.getContext().getApplicationContext();
    }

    /**
     * One line naming every field of a lock screen monitor record, for the finish anomaly report.
     */
    public String buildMonitorMessage(MonitorData data) {
        return "userTouch = " + data.mUserTouch
                + ", contentViewMove = " + data.mContentViewMove
                + ", exeUnLockCallBack = " + data.mExeUnLockCallBack
                + ", finishCause = " + data.mFinishCause
                + ", maxLeft = " + data.mMaxLeft
                + ", contentViewIsNull = " + data.mContentViewIsNull
                + ", swipeListenerIsNull = " + data.mSwipeListenerIsNull
                + ", sceneType = " + sceneType;
    }
}
