/*
 * Service hook that builds the Intent used to launch the cashier page.
 */
package com.meituan.msi.addapter.mtinterface;

import android.app.Activity;
import android.content.Intent;

public interface CashierIntentProvider {

    Intent createCashierIntent(String url, Intent source, Activity activity);
}
