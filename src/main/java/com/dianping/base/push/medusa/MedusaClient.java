package com.dianping.base.push.medusa;

import android.content.Context;

import com.dianping.base.push.pushservice.PushLog;
import com.dianping.monitor.impl.MetricMonitorService;
import com.dianping.nvnetwork.NVGlobal;

/**
 * Holds the context the Medusa switch queries run with and makes the metric buffer they report to.
 * Until init is called the network layer's application context is used.
 */
public class MedusaClient {

    private static final MedusaClient INSTANCE = new MedusaClient();

    private volatile Context context;

    public volatile MedusaManager.SwitchResult lastSwitchResult;

    public static MedusaClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public Context getContext() {
        return context != null ? context : NVGlobal.context();
    }

    /**
     * The live scene config saved by MedusaManager changed: the switch result is built again from it.
     */
    public void onLiveSceneChanged() {
        lastSwitchResult = MedusaManager.getInstance().buildSwitchResult();
        PushLog.verboseWithTag(MedusaManager.TAG, "live scene changed, platform " + lastSwitchResult.platformCode);
    }

    public MetricMonitorService getMonitor() {
        return new MetricMonitorService(NVGlobal.appId(), getContext());
    }
}
