/*
 * Fulfils the Recce package contract for this container. Each getCustomApis call builds a fresh
 * map from script-visible names to new API objects that all share the package's container context,
 * and no view managers are contributed.
 */
package com.meituan.android.neohybrid.kernel.recce.packages;

import android.support.annotation.NonNull;

import com.meituan.android.neohybrid.kernel.recce.customapi.AsyncCallApi;
import com.meituan.android.neohybrid.kernel.recce.customapi.NetworkRequestApi;
import com.meituan.android.neohybrid.kernel.recce.customapi.RaptorReportApi;
import com.meituan.android.neohybrid.kernel.recce.customapi.ReportLxApi;
import com.meituan.android.neohybrid.kernel.recce.customapi.SyncCallApi;
import com.meituan.android.neohybrid.protocol.context.ContainerContext;
import com.meituan.android.recce.bridge.CustomApi;
import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.views.base.rn.pkg.ReccePackage;
import com.meituan.android.recce.views.base.rn.viewmanager.RecceViewManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomApiPackage implements ReccePackage {


    /**
     * Set once in the constructor and passed unchanged to every API object built below.
     */
    public ContainerContext context;

    public CustomApiPackage(ContainerContext context) {
        this.context = context;
    }

    @Override
    public Map<String, CustomApi> getCustomApis() {
        // The keys are the names script code uses to reach each API. A new map and new instances
        // are made on every call, so nothing is cached between calls.
        Map<String, CustomApi> customApi = new HashMap<>();
        customApi.put("neo.bridge", new SyncCallApi(context));
        customApi.put("neo.bridge_async", new AsyncCallApi(context));
        customApi.put("lx", new ReportLxApi(context));
        customApi.put("raptor", new RaptorReportApi(context));
        customApi.put("networkRequest", new NetworkRequestApi(context));
        return customApi;
    }

    @NonNull
    @Override
    public List<RecceViewManager> registerViewManagers(@NonNull RecceContext recceContext) {

        return Collections.emptyList();
    }

}
