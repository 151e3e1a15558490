/*
 * Lets a host activity listen for the QCS_C:QCSGotoSettingNotification broadcast and, when one
 * arrives, opens this app's page in the system settings. The owner passes its FragmentActivity to
 * the constructor, calls registerReceiver to create and register one receiver on it, and later
 * calls unregisterReceiver to remove that receiver. The receiver field is the state the two calls
 * share: registration happens only while it is null, and unregistration clears it. Every method
 * first asks PatchProxy whether the call is dispatched elsewhere, and runs its own body only when
 * it is not.
 */
package com.meituan.android.qcsc.business.basebizmodule.security;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import com.meituan.android.qcsc.business.util.ActivityUtils;
import com.meituan.qcs.c.android.app.report.ErrorReporter;
import com.meituan.qcs.c.android.aspect.EventTracker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class SecurityTripShareCallback {
    /**
     * Passed to every PatchProxy.isSupport and accessDispatch call in this class.
     */
    public static ChangeQuickRedirect changeRedirect;
    /**
     * Static description of the unregisterReceiver call, filled in by preClinit from the static
     * initializer and used to build the JoinPoint that is handed to EventTracker.
     */
    private static JoinPoint.StaticPart unregisterReceiverPoint = null;
    private FragmentActivity activity;
    /**
     * Non-null from a registerReceiver call that passed its checks until the next
     * unregisterReceiver call, and it is what blocks a second registration.
     */
    private SecurityShareTripBroadcastReceiver receiver;

    /**
     * A static nested class, so it holds no reference to the outer callback or to its activity.
     */
    private static class SecurityShareTripBroadcastReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect changeRedirect;

        public SecurityShareTripBroadcastReceiver() {
            if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "1a3d6d107c8d895d92809e6c70132b4b", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "1a3d6d107c8d895d92809e6c70132b4b", new Class[0], Void.TYPE);
            }
        }

        @Override // android.content.BroadcastReceiver
        public void onReceive(Context context, Intent intent) {
            // When PatchProxy takes the call, accessDispatch replaces the whole body; otherwise
            // the code goes on only for a non-null intent with the action that registerReceiver
            // filters on.
            if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeRedirect, false, "6ff1c19e5ec35e91ee4cf6995d5655af", 4611686018427387904L, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeRedirect, false, "6ff1c19e5ec35e91ee4cf6995d5655af", new Class[]{Context.class, Intent.class}, Void.TYPE);
            } else if (intent != null && "QCS_C:QCSGotoSettingNotification".equals(intent.getAction())) {
                // The settings launch has its own PatchProxy check, so it can be replaced on its
                // own after the action has matched.
                if (PatchProxy.isSupport(new Object[]{context}, this, changeRedirect, false, "d44b08da5487f42cef42737fd08c2b87", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{context}, this, changeRedirect, false, "d44b08da5487f42cef42737fd08c2b87", new Class[]{Context.class}, Void.TYPE);
                    return;
                }
                // Opens this app's system settings page
                Intent intent2 = new Intent();
                // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which startActivity needs when the
                // context passed to onReceive is not an activity.
                intent2.addFlags(268435456);
                intent2.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                // The package: URI built from the receiving context's package name chooses which
                // app's details page opens.
                intent2.setData(Uri.fromParts("package", context.getPackageName(), null));
                context.startActivity(intent2);
            }
        }
    }

    public SecurityTripShareCallback(FragmentActivity fragmentActivity) {
        if (PatchProxy.isSupport(new Object[]{fragmentActivity}, this, changeRedirect, false, "6191aad040dd8c7070c7ba9083dac3e5", 4611686018427387904L, new Class[]{FragmentActivity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragmentActivity}, this, changeRedirect, false, "6191aad040dd8c7070c7ba9083dac3e5", new Class[]{FragmentActivity.class}, Void.TYPE);
        } else {
            this.activity = fragmentActivity;
        }
    }

    public final void registerReceiver() {
        Exception e;
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "7f5cf2420d2de52f7ab5496da840f4be", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "7f5cf2420d2de52f7ab5496da840f4be", new Class[0], Void.TYPE);
        } else if (ActivityUtils.isActivityValid(this.activity) && this.receiver == null) {
            // This line is reached only while the activity is valid and no receiver exists yet, so
            // repeated calls register at most one receiver.
            this.receiver = new SecurityShareTripBroadcastReceiver();
            try {
                // The filter accepts only the action that onReceive checks for.
                this.activity.registerReceiver(this.receiver, new IntentFilter("QCS_C:QCSGotoSettingNotification"));
            } catch (Exception e2) {
                e = e2;
                // A failure to register is reported rather than thrown, so the caller goes on
                // normally.
                ErrorReporter.Instance.report(e, "com.meituan.android.qcsc.business.basebizmodule.security.SecurityTripShareCallback", "com.meituan.android.qcsc.business.basebizmodule.security.SecurityTripShareCallback.registerBroadcastReceiver()");
            }
        }
    }

    public final void unregisterReceiver() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "c002ac7865e70f183178d699d306beb0", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "c002ac7865e70f183178d699d306beb0", new Class[0], Void.TYPE);
        } else if (this.activity != null && this.receiver != null) {
            try {
                FragmentActivity fragmentActivity = this.activity;
                SecurityShareTripBroadcastReceiver securityShareTripBroadcastReceiver = this.receiver;
                // The JoinPoint is built from the static part, this object, the activity and the
                // receiver, and it goes to EventTracker whether the call succeeds or fails.
                JoinPoint point = Factory.makeJP(unregisterReceiverPoint, this, fragmentActivity, securityShareTripBroadcastReceiver);
                try {
                    fragmentActivity.unregisterReceiver(securityShareTripBroadcastReceiver);
                } catch (Throwable th) {
                    // A failure is reported and passed to the tracker, then rethrown to the outer
                    // handlers below.
                    ErrorReporter.Instance.report(th, "com.meituan.android.qcsc.business.basebizmodule.security.SecurityTripShareCallback", "com.meituan.android.qcsc.business.basebizmodule.security.SecurityTripShareCallback.unregisterBroadcastReceiver()");
                    EventTracker.getInstance().onReceiverUnregistered(point);
                    throw th;
                }
                EventTracker.getInstance().onReceiverUnregistered(point);
            } catch (Exception e) {
                // Exceptions end here: they are reported, the receiver is dropped and the method
                // returns normally.
                ErrorReporter.Instance.report(e, "com.meituan.android.qcsc.business.basebizmodule.security.SecurityTripShareCallback", "com.meituan.android.qcsc.business.basebizmodule.security.SecurityTripShareCallback.unregisterBroadcastReceiver()");
                this.receiver = null;
                return;
            } catch (Throwable th) {
                // Errors and other throwables also clear the receiver before they propagate, so
                // every path leaves the field null and a later registerReceiver can register
                // again.
                this.receiver = null;
                throw th;
            }
            this.receiver = null;
        }
    }

    static {
        // Unless PatchProxy redirects it, the class initializer runs preClinit, so
        // unregisterReceiverPoint is set before any instance can call unregisterReceiver.
        if (PatchProxy.isSupport(new Object[0], null, changeRedirect, true, "4a51f45b1867eb610987bdf442ea64b7", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeRedirect, true, "4a51f45b1867eb610987bdf442ea64b7", new Class[0], Void.TYPE);
        } else {
            preClinit();
        }
    }

    private static void preClinit() {
        Factory factory = new Factory("SecurityTripShareCallback.java", SecurityTripShareCallback.class);
        // Describes the call by its name, declaring type, parameter type, parameter name and void
        // return; the static part is built once and reused for every JoinPoint.
        unregisterReceiverPoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "unregisterReceiver", "android.support.v4.app.FragmentActivity", "android.content.BroadcastReceiver", "receiver", "", "void"), 49);
    }
}
