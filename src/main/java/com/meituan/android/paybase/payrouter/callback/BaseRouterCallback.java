package com.meituan.android.paybase.payrouter.callback;

/**
 * The callbacks a router gets from the activity that hosts it.
 */
public interface BaseRouterCallback extends ProxyCallback {
}
