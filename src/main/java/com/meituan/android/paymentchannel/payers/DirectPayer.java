package com.meituan.android.paymentchannel.payers;

import com.meituan.android.paybase.moduleinterface.payment.Payer;

/**
 * A channel that pays an order from its trade number alone, without a pay url from the server.
 */
public interface DirectPayer extends Payer {
}
