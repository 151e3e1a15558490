package com.meituan.android.qcsc.business.bizmodule.dialogcontrol;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Closes the change-city step of the home dialog chain when the home page goes away: the
 * {@link ChangeCityDialogRatify} waiting on it hears its next action and lets the chain go on.
 */
public class ChangeCityDialogHelper {

    public static void closeChangeCityDialog(Context context) {
        if (context == null) {
            return;
        }
        LocalBroadcastManager.getInstance(context.getApplicationContext())
                .sendBroadcast(new Intent(ChangeCityDialogRatify.NEXT_ACTION));
    }
}
