/*
 * A web page that closes itself when a local broadcast with the action
 * "barcode__action_receive_order" arrives. onCreate builds the receiver and registers it with
 * LocalBroadcastManager, and onDestroy unregisters the same instance through the receiver field.
 * Each method first passes its arguments to PatchProxy.isSupport. When that check succeeds, the
 * call goes to PatchProxy.accessDispatch and the local body is skipped.
 */
package com.meituan.android.barcodecashier.help;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.meituan.android.paybase.webview.WebViewActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BarCodeHelpActivity extends WebViewActivity {
    /**
     * Assigned in onCreate and read in onDestroy, so unregistering removes exactly the receiver
     * that was registered.
     */
    private BroadcastReceiver receiver;

    /**
     * Static hook passed to every PatchProxy check in this class. When a check reports support,
     * accessDispatch handles the call instead of the local code.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public BarCodeHelpActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0dede4f47d70e2e4305755a23e36a124", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0dede4f47d70e2e4305755a23e36a124", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "cbe6b6663903b831965f698fe8b182ce", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "cbe6b6663903b831965f698fe8b182ce", new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);

            /*通过 BroadcastReceiver 实现关闭当前Activity*/
            receiver = new BroadcastReceiver() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onReceive(Context context, Intent intent) {
                    if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, "c88f356e02cef4508c5caa7366c8958c", 4611686018427387904L, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, "c88f356e02cef4508c5caa7366c8958c", new Class[]{Context.class, Intent.class}, Void.TYPE);
                    } else {
                        // Any broadcast that matches the filter closes the page; the intent's
                        // contents are never read.
                        finish();
                    }
                }
            };
            // Local broadcasts stay inside the app process. The sender must use exactly this
            // action string for the page to close.
            LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("barcode__action_receive_order"));
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a75930326db723cff533675ab71128f8", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a75930326db723cff533675ab71128f8", new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // Without this call, LocalBroadcastManager would keep a reference to the receiver, and
        // through it to this activity, after the activity is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }
}
