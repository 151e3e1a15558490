/*
 * Tracks Wi-Fi connectivity from network-state broadcasts and reports only changes of state: a
 * connect after a disconnect, or a disconnect after a connect. The receiver keeps the last
 * reported state in a field, so repeated broadcasts of the same state produce no log line and no
 * callback. The listener given at construction gets true on each connect change and false on each
 * disconnect change.
 */
package com.dianping.nvnetwork.shark.monitor.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Parcelable;

import com.dianping.nvnetwork.shark.monitor.log.MonitorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NetworkConnectChangeReceiver extends BroadcastReceiver {
  public static ChangeQuickRedirect changeQuickRedirect;

  public interface WifiStateListener {
    public void onWifiStateChanged(boolean isConnect);
  }

  public WifiStateListener listener;

  /**
   * Last reported state. It starts false, so the first broadcast showing a connected network fires
   * a connect callback, while a first broadcast showing a disconnected network fires nothing.
   */
  public boolean connected;

  public NetworkConnectChangeReceiver(WifiStateListener listener) {
    Object[] objArr = {listener};
    ChangeQuickRedirect changeQuickRedirect = NetworkConnectChangeReceiver.changeQuickRedirect;
    // When PatchProxy reports a patch for this constructor, the arguments are handed to it and the
    // field setup below does not run.
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
        "c0422a5715657b1be0eb2f9af93604dd", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
          "c0422a5715657b1be0eb2f9af93604dd");
      return;
    }
    connected = false;
    this.listener = listener;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    Object[] objArr = {context, intent};
    ChangeQuickRedirect changeQuickRedirect = NetworkConnectChangeReceiver.changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
        "4cda7f620ebc6e73e72c61a8f21f97fa", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
          "4cda7f620ebc6e73e72c61a8f21f97fa");
      return;
    }
    if (intent != null && WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
      Parcelable parcelable = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
      if (parcelable != null) {
        NetworkInfo info = (NetworkInfo) parcelable;
        if (info != null) {
          // Only a change fires. For example, two broadcasts in a row that both report connected
          // fire one callback, because the second finds connected already true and matches neither
          // branch.
          if (!connected && info.isConnected()) {
            connected = true;
            MonitorLogger.log("Wifi is Connected");
            if (listener != null) {
              listener.onWifiStateChanged(true);
            }
          } else if (connected && !info.isConnected()) {
            connected = false;
            MonitorLogger.log("Wifi is Disconnected");
            if (listener != null) {
              listener.onWifiStateChanged(false);
            }
          }
        }
      }
    }
  }
}
