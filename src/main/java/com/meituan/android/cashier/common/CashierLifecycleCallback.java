package com.meituan.android.cashier.common;

import android.content.Intent;
import android.os.Bundle;

/**
 * Forwards activity lifecycle events to a cashier.
 */
public interface CashierLifecycleCallback {
    void onCreate(Bundle bundle);

    void setLoading(boolean loading);

    void onActivityResult(int requestCode, int resultCode, Intent data); //与activity onActivityResult 对应

    /**
     * Returns whether the back press was handled.
     */
    boolean onBackPressed(); //与activity onBackPressed 对应

    void onSaveInstanceState(Bundle outState); //与activity onSaveInstanceState 对应

    void onStart(); //与activity onStart 对应
}
