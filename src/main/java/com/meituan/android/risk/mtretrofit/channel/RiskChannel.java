package com.meituan.android.risk.mtretrofit.channel;

/**
 * The network channel a request goes through: the retrofit/OkHttp channel or the mapi channel.
 */
public enum RiskChannel {
    MT,
    MAPI
}
