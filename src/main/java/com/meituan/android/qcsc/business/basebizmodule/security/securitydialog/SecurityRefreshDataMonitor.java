/*
 * Single shared receiver that passes local broadcasts of SAFE_SETTING_ACTION on to registered
 * refresh listeners. register and unregister bind it to the LocalBroadcastManager of the given
 * context. notifyListeners first publishes a KNB action and then calls each listener, while
 * onReceive only calls the listeners. Null entries are skipped.
 */
package com.meituan.android.qcsc.business.basebizmodule.security.securitydialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.meituan.android.qcsc.business.util.KNBPublishUtils;

import java.util.LinkedList;
import java.util.List;

public class SecurityRefreshDataMonitor extends BroadcastReceiver {
    /**
     * Intent action matched by the filter that register builds.
     */
    public static final String SAFE_SETTING_ACTION = "QCS_C:QCSSafeSettingChangeNotification";

    public static class InstanceHolder {
        /**
         * Created when the holder class is first loaded, which is the first getInstance call.
         */
        public static final SecurityRefreshDataMonitor INSTANCE = new SecurityRefreshDataMonitor();

        public static SecurityRefreshDataMonitor get() {
            return INSTANCE;
        }
    }

    public SecurityRefreshDataMonitor() {
        // A LinkedList allows duplicates: a listener added twice is called twice, and one
        // removeListener drops only one copy.
        listeners = new LinkedList<>();
    }

    public static SecurityRefreshDataMonitor getInstance() {
        return InstanceHolder.get();
    }

    public List<RefreshListener> listeners;

    public interface RefreshListener {
        void onRefresh();
    }

    public synchronized void addListener(RefreshListener l) {
        listeners.add(l);
    }

    public void register(Context context) {
        final IntentFilter filter = new IntentFilter(SAFE_SETTING_ACTION);
        LocalBroadcastManager.getInstance(context).registerReceiver(this, filter);
    }

    public synchronized void removeListener(RefreshListener l) {
        listeners.remove(l);
    }

    public synchronized void notifyListeners() {
        // Published before the loop, so it goes out even when no listener is registered.
        KNBPublishUtils.publishAction("QCSRMSViewDidSelectedNotification");

        for (RefreshListener listener : listeners) {
            if (listener != null) {
                listener.onRefresh();
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        for (RefreshListener listener : listeners) {
            if (listener != null) {
                listener.onRefresh();
            }
        }
    }

    public void unregister(Context context) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
    }
}
