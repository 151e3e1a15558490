package com.meituan.android.paybase.moduleinterface.payment;

/**
 * A host screen that reloads its payment state when a channel asks it to.
 */
public interface PayRefreshListener {

    void onPayRefresh();
}
