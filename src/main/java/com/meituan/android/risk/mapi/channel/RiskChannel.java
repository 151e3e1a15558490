package com.meituan.android.risk.mapi.channel;

/**
 * The network channel a signed request goes through.
 */
public enum RiskChannel {
    MT,
    MAPI
}
