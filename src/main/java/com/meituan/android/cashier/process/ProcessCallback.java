/*
 * Receives a process's outcome; CashierProcessStarter itself may call onFail with null.
 */
package com.meituan.android.cashier.process;

import android.content.Intent;

public interface ProcessCallback {

    void onSuccess(Intent intent);

    void onFail(Intent intent);
}
