package com.meituan.android.qcsc.business.transaction.cancelorder;

import com.meituan.android.qcsc.business.bizcommon.bizinterface.BizHost;

import java.lang.ref.WeakReference;

/**
 * Keeps the home page's host while the home page lives, for handling an order that the MRN pages
 * report cancelled. The host is held weakly so that the handler never keeps a page alive.
 */
public class MrnOrderCancelledHandler {

    private WeakReference<BizHost> hostRef;

    private static final class InstanceHolder {
        public static MrnOrderCancelledHandler instance = new MrnOrderCancelledHandler();
    }

    public static MrnOrderCancelledHandler getInstance() {
        return InstanceHolder.instance;
    }

    public void attach(BizHost host) {
        this.hostRef = new WeakReference<>(host);
    }

    public void detach() {
        if (hostRef != null) {
            hostRef.clear();
        }
        hostRef = null;
    }

    public void release() {
        detach();
    }
}
