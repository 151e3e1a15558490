/*
 * Keeps one UserIdBindMobileBroadcastReceiver at a time, listening for the bind-mobile action on
 * the local broadcast bus and also registered with KnbChannelRouter. getInstance hands out a
 * lazily created shared manager. register builds and registers the receiver only while none
 * exists. unregister removes it from both places and clears the field, so a later register starts
 * over. In every method, when PatchProxy.isSupport returns true, the call goes to
 * PatchProxy.accessDispatch and the rest of the body is skipped.
 */
package com.meituan.passport.recommend;

import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.meituan.passport.KnbChannelRouter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BindMobileReceiverManager {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built manager to
     * other threads.
     */
    public static volatile BindMobileReceiverManager instance;

    public static ChangeQuickRedirect changeQuickRedirect;

    public UserIdBindMobileBroadcastReceiver receiver;

    public static BindMobileReceiverManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 2893235)) {
            return (BindMobileReceiverManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 2893235);
        }
        if (instance == null) {
            synchronized (BindMobileReceiverManager.class) {
                // The second check inside the lock stops two racing threads from each creating a
                // manager.
                if (instance == null) {
                    instance = new BindMobileReceiverManager();
                }
            }
        }
        return instance;
    }

    public void register(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 4340670)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 4340670);
            return;
        }
        // Repeated register calls are no-ops while a receiver exists, so the same action is never
        // registered twice.
        if (receiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("KNB.Channel.Account.RecommendLogin.BindMobile");
            receiver = new UserIdBindMobileBroadcastReceiver();
            LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
            KnbChannelRouter.getInstance().register(receiver);
        }
    }

    public void unregister(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 12763738)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 12763738);
            return;
        }
        if (receiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
            KnbChannelRouter.getInstance().unregister(receiver);
            // Clearing the field lets a later register call build and register a fresh receiver.
            receiver = null;
        }
    }

    public UserIdBindMobileBroadcastReceiver getReceiver() {
        return receiver;
    }
}
