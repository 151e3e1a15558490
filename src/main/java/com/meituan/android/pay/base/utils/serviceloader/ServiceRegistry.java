package com.meituan.android.pay.base.utils.serviceloader;

/**
 * The name callers use for the cached service lookup; it lives in ServiceLocator.
 */
public class ServiceRegistry extends ServiceLocator {
}
