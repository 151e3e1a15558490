/*
 * Callback interface with one no-argument refresh method.
 */
package com.meituan.android.cashier.fragment;

public interface RefreshCallback {
    void refresh();
}
