/*
 * Declares payment environment values: SDK version, host, set value and login token.
 */
package com.meituan.android.pay.base.context;

public interface PayEnvInfo {

    static final String VERSION_KEY = "pay_sdk_version";

    String getPayVersion2();

    String getHost();

    String getSetValue();

    String getLoginToken();
}
