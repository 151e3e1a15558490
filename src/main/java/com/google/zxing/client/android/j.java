/*
 * Finishes the given activity when a dialog using this listener is clicked or cancelled, or when
 * run() is called directly, for example after being posted to a handler.
 */
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Simple listener that finishes the given activity.
 */
public final class j
implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener, Runnable {

    public final Activity a;

    public j(Activity activityToFinish) {
        this.a = activityToFinish;
    }

    public void onCancel(DialogInterface dialogInterface) {
        run();
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        run();
    }

    public void run() {
        a.finish();
    }

}
