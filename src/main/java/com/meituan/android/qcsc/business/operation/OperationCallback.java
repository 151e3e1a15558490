/*
 * Callback for a change in operation visibility, passed as a single boolean.
 */
package com.meituan.android.qcsc.business.operation;

public interface OperationCallback {
    void onOperationChanged(boolean visibility);
}
