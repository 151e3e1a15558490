/*
 * Receives the local broadcast sent by CashierResult.publish, decodes its JSON extra back into a
 * CashierResult and forwards it to CashierResultNotifier.deliverResult. CashierResultNotifier
 * registers and unregisters one shared instance, which the holder class creates, so both calls
 * refer to the same object.
 */
package com.meituan.android.cashier.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.meituan.android.paybase.utils.GsonUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CashierResultBroadcastReceiver extends BroadcastReceiver {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String ACTION_CASHIER_RESULT = "com.meituan.android.cashier.ACTION_CASHIER_RESULT";
    public static final String EXTRA_CASHIER_RESULT = "cashier_result";

    /**
     * The filter holds only ACTION_CASHIER_RESULT, the action publish puts on its intent.
     */
    public static IntentFilter createIntentFilter() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 4625892)) {
            return (IntentFilter) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 4625892);
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_CASHIER_RESULT);
        return intentFilter;
    }

    public CashierResultBroadcastReceiver() {
    }

    public static CashierResultBroadcastReceiver getInstance() {
        return ReceiverHolder.INSTANCE;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, 13153723)) {
            PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, 13153723);
            return;
        }
        if (intent == null) {
            return;
        }

        // A missing extra yields null, and Gson returns null for null input, so nothing is
        // delivered. Malformed JSON throws out of onReceive instead.
        String value = intent.getStringExtra(EXTRA_CASHIER_RESULT);
        CashierResult result = GsonUtils2.getFixedNumberGson().fromJson(value, CashierResult.class);
        if (result != null) {
            CashierResultNotifier.deliverResult(result);
        }
    }

    /**
     * INSTANCE is created when getInstance first touches this class. JVM class initialization
     * guarantees this happens once.
     */
    public static final class ReceiverHolder {

        public static ChangeQuickRedirect changeQuickRedirect;
        public static final CashierResultBroadcastReceiver INSTANCE = new CashierResultBroadcastReceiver();
    }
}
