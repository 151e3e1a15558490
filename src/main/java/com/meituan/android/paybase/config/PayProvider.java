package com.meituan.android.paybase.config;

import android.content.Context;

/**
 * The host app's settings that the payment libraries use.
 */
public interface PayProvider {

    Context getApplicationContext();

    /**
     * The base url of the payment api.
     */
    String getHost();

    String getCityId();
}
