/*
 * Opens an H5 page by URL and routes one broadcast result back to a callback supplied by the
 * caller, keyed by the broadcast action. registerCallback stores the callback, registers one
 * shared receiver on the application context for any action not seen before, then opens the URL.
 * The receiver looks up the callback by the incoming action, calls it and removes it. release
 * clears the stored state and unregisters the receiver, undoing the application-context
 * registration. Each method and constructor first checks PatchProxy and hands the call to a patch
 * when one applies.
 */
package com.meituan.android.qcsc.business.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.UiThread;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.HashSet;

@UiThread
public class CallH5Bridge {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One pending callback per action; a second registerCallback for the same action replaces the
     * first before it fires.
     */
    private HashMap<String, ResultCallback> callbacks;
    /**
     * Actions already registered with the receiver, so no action is registered twice; cleared only
     * by release.
     */
    private HashSet<String> registeredActions;
    /**
     * A single receiver shared by all actions, created lazily on the first registration.
     */
    private H5CallBackReceiver receiver;

    public interface ResultCallback {
        void onResult(Intent intent);
    }

    class H5CallBackReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;

        public H5CallBackReceiver() {
            if (PatchProxy.isSupport(new Object[]{CallH5Bridge.this}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{CallH5Bridge.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{CallH5Bridge.this}, this, changeQuickRedirect, false, "", new Class[]{CallH5Bridge.class}, Void.TYPE);
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, "", new Class[]{Context.class, Intent.class}, Void.TYPE);
                return;
            }
            String action = intent.getAction();
            // A broadcast whose action has no pending callback, because it already fired or was
            // never set, is ignored.
            ResultCallback callback = CallH5Bridge.this.callbacks.get(action);
            // Each callback fires once for the first matching broadcast.
            if (callback != null) {
                callback.onResult(intent);
                // Removal runs after onResult, so a callback that re-registers the same action
                // from inside onResult has that new entry removed here.
                CallH5Bridge.this.callbacks.remove(action);
            }
        }
    }

    public CallH5Bridge() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "", new Class[0], Void.TYPE);
            return;
        }
        this.callbacks = new HashMap();
        this.registeredActions = new HashSet();
    }

    public final void registerCallback(Context context, String url, String action, ResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{context, url, action, callback}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{Context.class, String.class, String.class, ResultCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, url, action, callback}, this, changeQuickRedirect, false, "", new Class[]{Context.class, String.class, String.class, ResultCallback.class}, Void.TYPE);
            return;
        }
        // The receiver is registered once per action on the application context.
        if (!this.registeredActions.contains(action)) {
            if (this.receiver == null) {
                this.receiver = new H5CallBackReceiver();
            }
            // Registering on the application context ties the receiver to the app rather than the
            // caller, so release must unregister through the application context too.
            context.getApplicationContext().registerReceiver(this.receiver, new IntentFilter(action));
            this.registeredActions.add(action);
        }
        // The callback is stored before the URL opens, so a result broadcast arriving after the
        // page opens finds it.
        this.callbacks.put(action, callback);
        ActivityUtils.open(context, url);
    }

    public final void release(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "", new Class[]{Context.class}, Void.TYPE);
            return;
        }
        this.callbacks.clear();
        this.registeredActions.clear();
        if (this.receiver != null) {
            // Unregistering the one receiver drops all its action filters at once; the null check
            // skips it when nothing was registered, since unregisterReceiver throws
            // IllegalArgumentException for an unknown receiver.
            context.getApplicationContext().unregisterReceiver(this.receiver);
            this.receiver = null;
        }
    }
}
