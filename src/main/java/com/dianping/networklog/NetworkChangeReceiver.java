/*
 * Listens for connectivity-change broadcasts and, on each one, schedules a background task. That
 * task resends the pending log uploads once a network is connected. onReceive fetches the
 * ConnectivityManager once and caches it in a field. flushLogs runs on the given executor and,
 * through isNetworkConnected, reads that cached manager.
 */
package com.dianping.networklog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.VisibleForTesting;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.util.Iterator;
import java.util.concurrent.Executor;

public class NetworkChangeReceiver extends BroadcastReceiver {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null until the first connectivity broadcast succeeds in fetching the system service.
     */
    @VisibleForTesting
    public ConnectivityManager connectivityManager;

    /**
     * Returns FALSE while the manager is not yet cached; otherwise TRUE only when an active
     * network exists and reports isConnected.
     */
    @VisibleForTesting
    public Boolean isNetworkConnected() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7711285)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7711285);
        }
        ConnectivityManager connectivityManager2 = this.connectivityManager;
        if (connectivityManager2 == null) {
            return Boolean.FALSE;
        }
        NetworkInfo activeNetworkInfo = connectivityManager2.getActiveNetworkInfo();
        return Boolean.valueOf(activeNetworkInfo != null && activeNetworkInfo.isConnected());
    }

    @VisibleForTesting
    public void flushLogs(Executor executor) {
        Object[] objArr = {executor};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12108701)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12108701);
        } else {
            // All work runs on the executor, off the thread that delivers the broadcast; any
            // exception inside is swallowed, so a failing resend ends this pass silently.
            executor.execute(new Runnable() {
                public void run() {
                    try {
                        if (NetworkChangeReceiver.this.isNetworkConnected().booleanValue()) {
                            // Nothing is taken from PendingLogStore unless the network check
                            // passed, so offline broadcasts leave pending records in place.
                            Iterator it = PendingLogStore.getInstance().takeUploadable().iterator();
                            while (it.hasNext()) {
                                LogRecord logRecord = (LogRecord) it.next();
                                // Each record's own fields are passed through, with true in the
                                // sixth position and -1L as the last argument.
                                LoganCenter.getInstance().sendLogInternal(new String[]{logRecord.sendDate}, logRecord.taskId, logRecord.mustWifi, logRecord.maxFileSize, logRecord.reuploadInt, true, logRecord.isForce, logRecord.reportTime, null, logRecord.source, logRecord.files, -1L);
                            }
                            // The VIP check runs only after the pending records were handed over,
                            // and only while connected.
                            if (LoganConfig2.isVipReportEnable()) {
                                VipReporter.checkAndReport();
                            }
                        }
                    } catch (Exception unused) {
                    }
                }
            });
        }
    }

    public void onReceive(Context context, Intent intent) {
        Object[] objArr = {context, intent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4465442)) {
            String action = intent.getAction();
            // Other actions are ignored.
            if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
                // A failure to fetch the service is swallowed; the manager stays null, so
                // isNetworkConnected reports FALSE and nothing is resent.
                if (this.connectivityManager == null) {
                    try {
                        this.connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
                    } catch (Exception unused) {
                    }
                }
                // Runs on every connectivity broadcast, whether the network came up or went down;
                // the connectivity check inside the task decides.
                flushLogs(Jarvis.obtainExecutor());
            }
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4465442);
        }
    }
}
