/*
 * Lifecycle calls of a bus service: attachHost hands it a HostContext, release frees it.
 */
package com.meituan.android.sakbus.service;

public interface BusService {

    void release();

    void attachHost(HostContext hostContext);
}
