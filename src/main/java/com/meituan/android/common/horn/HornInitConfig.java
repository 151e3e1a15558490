package com.meituan.android.common.horn;

/**
 * What the app gives the remote-config front at init: a HornClient with its servers and clients.
 */
public abstract class HornInitConfig extends HornClient {
}
