/*
 * Callback interface with one no-argument method, onDismissed, for implementers.
 */
package com.meituan.android.qcsc.business.bizmodule.home.dialogtask;

public interface TaskDismissCallback {
    void onDismissed();
}
