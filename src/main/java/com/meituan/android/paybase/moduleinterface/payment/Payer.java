package com.meituan.android.paybase.moduleinterface.payment;

import android.app.Activity;

/**
 * One payment channel: starts the payment of the given url (or channel parameters) for the
 * activity. The outcome comes back through PaymentChannelManager.
 */
public interface Payer {

    void pay(Activity activity, String url, String key);
}
