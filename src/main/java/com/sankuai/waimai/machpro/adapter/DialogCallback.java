/*
 * Receives the Dialog instance when it is shown and when it is dismissed.
 */
package com.sankuai.waimai.machpro.adapter;

import android.app.Dialog;

public interface DialogCallback {
    void onDialogShow(Dialog dialog);
    void onDialogDismiss(Dialog dialog);
}
