/*
 * Broadcast receiver that asks a ConnectionManager for an immediate reconnect when the network
 * comes up, the screen turns on or the user unlocks. register creates a new receiver, stores it in
 * the static INSTANCE and registers it for those three broadcasts. unregister removes whatever
 * INSTANCE holds. Calls should therefore pair: a second register replaces INSTANCE and leaves the
 * earlier receiver registered with no reference to it. onReceive checks the active network and
 * reconnects only when it is connected; otherwise it only logs.
 */
package com.meituan.qcs.xchannel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.qcs.xchannel.util.LogUtils;
import com.meituan.qcs.xchannel.websocket.connection.ConnectionManager;

/**
 * 网络状态管理
 *
 */
public class ReConnectivityStageManager extends BroadcastReceiver {
    public final static String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    public final static String WIFI_STATE_CHANGE_ACTION = "android.net.wifi.STATE_CHANGE";
    public final static String WIFI_STATE_CHANGED_ACTION = "android.net.wifi.WIFI_STATE_CHANGED";

    /**
     * The last receiver created by register; it is null before the first register.
     */
    public static ReConnectivityStageManager INSTANCE;

    public ConnectionManager connection;

    public ReConnectivityStageManager(ConnectionManager connection) {
        this.connection = connection;
    }

    public static void register(@NonNull Context context, @NonNull ConnectionManager connection) {
        // INSTANCE is replaced before the try, so it changes even when registration throws.
        INSTANCE = new ReConnectivityStageManager(connection);
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(CONNECTIVITY_CHANGE_ACTION);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            context.registerReceiver(INSTANCE, filter);
        } catch (Exception e) {
            if (LogUtils.isDebugEnabled()) {
                e.printStackTrace();
            }
        }
    }

    public static void unregister(@NonNull Context context) {
        try {
            // Unregistering a receiver that is null or not registered throws, and the exception is
            // caught here.
            context.unregisterReceiver(INSTANCE);
        } catch (Exception e) {
            if (LogUtils.isDebugEnabled()) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with no action are ignored.
        if (null == intent || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        String action = intent.getAction();
        if (CONNECTIVITY_CHANGE_ACTION.equals(action)) {
            LogUtils.logTrace("onReceive:android.net.conn.CONNECTIVITY_CHANGE");
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo netInfo = cm.getActiveNetworkInfo();
                // Null network info, a network that is not connected and a missing service all
                // count as offline and only log.
                if (null == netInfo) {
                    LogUtils.logWarn("network change to disconnected");
                    LogUtils.logTrace("当前没有网络连接，请确保你已经打开网络");
                } else if (netInfo.isConnected()) {
                    LogUtils.logWarn("network change to connected");
                    // This runs on every connectivity broadcast that finds a connected network,
                    // including a switch between two networks.
                    connection.reconnectImmediately();
                } else {
                    LogUtils.logWarn("network change to disconnected");
                    LogUtils.logTrace("当前没有网络连接，请确保你已经打开网络");
                }
            } else {
                LogUtils.logWarn("network change to disconnected");
                LogUtils.logTrace("当前没有网络连接，请确保你已经打开网络");
            }
        } else if (Intent.ACTION_SCREEN_ON.equals(action) || Intent.ACTION_USER_PRESENT.equals(action)) {
            // 亮屏或解锁后，若网络可用则立即重连
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo netInfo = cm.getActiveNetworkInfo();
                // The same connected test as the connectivity branch, so screen on or unlock
                // reconnects only with a live network.
                if (null != netInfo && netInfo.isConnected()) {
                    LogUtils.logWarn("亮屏幕或解锁后重连");
                    connection.reconnectImmediately();
                } else {
                    LogUtils.logTrace("亮屏幕或解锁后无网");
                }
            } else {
                LogUtils.logTrace("亮屏幕或解锁后无网");
            }
        }
    }
}
