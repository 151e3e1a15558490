/*
 * Groups init with getters for five services; as named here, getReportService returns the
 * LogService and getServiceRegistry returns the AnalyticsService.
 */
package com.meituan.android.neohybrid.protocol.services;

/**
 * The services shared by every container.
 */
public interface ServiceProvider {

    void init();

    LogService getReportService();

    NetworkService getNetworkService();

    AnalyticsService getServiceRegistry();

    BridgeService getBridgeService();

    StorageService getStorageService();
}
