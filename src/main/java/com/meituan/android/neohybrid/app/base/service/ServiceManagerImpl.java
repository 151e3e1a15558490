/*
 * Holds one instance of each framework service and hands them out through the ServiceManager
 * getters. init creates all five; before it runs, every getter returns null. Some getter names
 * differ from the service they return, so callers get the type named in the return signature.
 */
package com.meituan.android.neohybrid.app.base.service;

import com.meituan.android.neohybrid.protocol.services.AnalyticsService;
import com.meituan.android.neohybrid.protocol.services.LogService;
import com.meituan.android.neohybrid.protocol.services.NetworkService;
import com.meituan.android.neohybrid.protocol.services.ReportService;
import com.meituan.android.neohybrid.protocol.services.ServiceManager;
import com.meituan.android.neohybrid.protocol.services.StorageService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ServiceManagerImpl implements ServiceManager {

    /**
     * The fields stay null until init runs, and a second init call replaces every instance with a
     * new one.
     */
    public AnalyticsService analyticsService;
    public LogService logService;
    public StorageService storageService;
    public NetworkService networkService;
    public ReportService reportService;
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15052725)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15052725);
            return;
        }
        analyticsService = new AnalyticsServiceImpl();
        // The log service is created before ReportServiceImpl, whose constructor fetches a log
        // service through the SDK's getReportService.
        logService = new LogServiceImpl();
        storageService = new StorageServiceImpl();
        networkService = new NetworkServiceImpl();
        reportService = new ReportServiceImpl();
    }

    @Override
    public LogService getReportService() {
        return logService;
    }

    @Override
    public NetworkService getNetworkService() {
        return networkService;
    }

    @Override
    public AnalyticsService getServiceRegistry() {
        return analyticsService;
    }

    @Override
    public ReportService getBridgeService() {
        return reportService;
    }

    @Override
    public StorageService getStorageService() {
        return storageService;
    }
}
