/*
 * Acts as one step in a ratify chain that may show a change-city dialog before passing control to
 * the next step. deal decides whether to show the dialog or skip straight to next. When the dialog
 * is shown, the chain resumes only when a local broadcast with NEXT_ACTION arrives, which
 * LocalReceive turns into next(chainItem). The receiver is registered in the constructor and
 * unregistered in onDestroy, so each instance needs onDestroy to drop its registration.
 */
package com.meituan.android.qcsc.business.bizmodule.dialogcontrol;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;

import com.meituan.android.qcsc.business.bizcommon.bizinterface.ratifychain.Ratify.RatifyItem;
import com.meituan.android.qcsc.util.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ChangeCityDialogRatify extends BaseDialogRatify {

    public static final String NEXT_ACTION = "ChangeCityDialogRatify.NEXT";
    public static ChangeQuickRedirect changeQuickRedirect;
    //  ===== member field ===========================================================
    public RatifyItem chainItem;
    public LocalReceive localReceiver = new LocalReceive();
    public Context context;

    public ChangeCityDialogRatify(FragmentActivity activity) {
        super(activity);
        // The application context is kept instead of the activity, and the same context is used to
        // unregister in onDestroy.
        this.context = activity.getApplicationContext();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(NEXT_ACTION);
        LocalBroadcastManager.getInstance(context).registerReceiver(localReceiver, intentFilter);
    }

    @Override
    public void deal(RatifyItem chainItem) {
        // Stored so that the broadcast receiver can continue the chain with this item later.
        this.chainItem = chainItem;
        dialogControl.dealt = true;
        Logger.log("ChangeCity deal");
        if (!canShow(chainItem)) {
            next(chainItem);
        } else {
            if (chainItem.getData() != null) {
                // The dialog branch sets countLimit to 1; the branch with no data sets it to -1
                // and continues the chain without showing anything.
                dialogControl.countLimit = 1;
                dialogControl.show(dialog);
            } else {
                dialogControl.countLimit = -1;
                next(chainItem);
            }
        }
    }

    @Override
    public void onDestroy() {
        Logger.log("ChangeCity onDestroy");
        this.chainItem = null;
        dialogControl.release();
        if (localReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(localReceiver);
        }

    }

    public class LocalReceive extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;

        public LocalReceive() {
            if (PatchProxy.isSupport(new Object[]{ChangeCityDialogRatify.this}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{ChangeCityDialogRatify.this}, this, changeQuickRedirect, false, "");
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Continues with the item stored by the latest deal call; nothing in the intent is
            // read.
            ChangeCityDialogRatify.this.next(ChangeCityDialogRatify.this.chainItem);
        }
    }
}
