package com.android.meituan.multiprocess.init;

import com.android.meituan.multiprocess.ServiceInvoker;

/**
 * The host's part of setting up the cross-process calls: the services (processes) it serves calls
 * from, its log, its service managers and its type transfers.
 */
public interface IPCInitCallback {
    void addService(ServiceInvoker serviceInvoker);

    void setLog(ServiceInvoker serviceInvoker);

    void addServiceManager(ServiceInvoker serviceInvoker);

    void onAddTypeTransfer(TypeTransferRegistry registry);
}
