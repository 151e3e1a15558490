/*
 * Adds nothing to ServiceProvider, so it has the same init call and service getters.
 */
package com.meituan.android.neohybrid.protocol.services;

public interface ServiceManager extends ServiceProvider {
}
