/*
 * Service stage names that the reporter stores as serviceStage; isServiceLaunched is true only for
 * serviceAppLaunch, so any earlier stage counts as an unfinished service launch.
 */
package com.meituan.msc.modules.reporter.prexception;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface AppServiceState {
    @Retention(RetentionPolicy.SOURCE)
    @interface State {
    }

    String serviceDefault = "service_default";
    String servicePackageInstalled = "service_packageInstalled";
    String servicePackageInject = "service_packageInject";
    String serviceReady = "service_ready";
    String serviceAppRoute = "service_appRoute";
    String serviceAppLaunch = "service_appLaunch";

}
