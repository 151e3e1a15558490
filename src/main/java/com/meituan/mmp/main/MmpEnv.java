package com.meituan.mmp.main;

import com.meituan.mmp.lib.AppBrandTask;
import com.meituan.mmp.lib.config.AppConfig;
import com.meituan.mmp.lib.engine.AppContext;

/**
 * The environment an msi API of the old mini-program container runs in: the app, its config and
 * the task it shows its pages in. Each may be null when the container has none.
 */
public class MmpEnv {
    private final AppContext appContext;
    private final AppConfig appConfig;
    private final AppBrandTask appBrandTask;

    public MmpEnv(AppContext appContext, AppConfig appConfig, AppBrandTask appBrandTask) {
        this.appContext = appContext;
        this.appConfig = appConfig;
        this.appBrandTask = appBrandTask;
    }

    public AppContext getAppContext() {
        return appContext;
    }

    public AppConfig getAppConfig() {
        return appConfig;
    }

    public AppBrandTask getAppBrandTask() {
        return appBrandTask;
    }
}
