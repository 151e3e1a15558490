/*
 * Hook given a route's endpoints and flags that returns a boolean decision.
 */
package com.meituan.msc.lib.interfaces;

public interface FeatureGateChecker {
    boolean handleRouteIntercept(String from, String to, boolean isOverlay, boolean createAndLaunchApp);
}
