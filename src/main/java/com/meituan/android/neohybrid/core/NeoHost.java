package com.meituan.android.neohybrid.core;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;

import com.meituan.android.neohybrid.core.config.NeoConfig;
import com.meituan.android.neohybrid.neo.report.NeoReportController;

/**
 * The core of one page of the first-generation container: its config, its report tags and its
 * lifecycle.
 */
public class NeoHost implements LifecycleOwner {
    public final NeoCoreType initType;
    public final NeoReportController reportController;
    public final LifecycleRegistry lifecycleRegistry;
    public NeoConfig config;

    public NeoHost(NeoCoreType initType) {
        this.initType = initType;
        this.reportController = new NeoReportController();
        this.lifecycleRegistry = new LifecycleRegistry(this);
        this.config = new NeoConfig();
    }

    public NeoCoreType getInitType() {
        return initType;
    }

    public NeoReportController getReportController() {
        return reportController;
    }

    public NeoConfig getConfig() {
        return config;
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }
}
