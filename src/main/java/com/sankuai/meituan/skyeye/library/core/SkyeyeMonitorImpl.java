/*
 * Turns each of the four report entry points into one call of report. That call hands business,
 * module, type, label and data to the ReportCacheManager singleton, together with a fresh
 * MonitorCallback over the current account provider. The two text-style methods wrap their
 * arguments into a copied map, so the caller's extra map is left untouched.
 */
package com.sankuai.meituan.skyeye.library.core;

import java.util.HashMap;
import java.util.Map;

/**
 * The monitor behind SkyeyeManager: every report goes to the cache of ReportCacheManager, which
 * sends it once the rules are loaded. Reports made while debugging are sent as smells.
 */
public class SkyeyeMonitorImpl implements ISkyeyeMonitor {

    @Override
    public void a(String module, String type, String templateInfo, Map data) {
        // The product name is used as business, and templateInfo travels as the label.
        report(SkyeyeManager.getProductName(), module, type, templateInfo, data);
    }

    @Override
    public void b(String business, String module, String pageName, String type, Map data) {
        // pageName goes in the label position, after type.
        report(business, module, type, pageName, data);
    }

    @Override
    public void reportNormal(String tag, String category, String data, Map extra) {
        // Copying extra keeps the caller's map unchanged; a key named data in extra is
        // overwritten.
        Map<String, Object> debug = extra == null ? new HashMap<String, Object>() : new HashMap<String, Object>(extra);
        debug.put("data", data);
        report(SkyeyeManager.getProductName(), tag, category, null, debug);
    }

    @Override
    public void reportError(String tag, String category, String param, String error, Map extra) {
        // Copies extra in the same way as reportNormal; param and error overwrite keys of those
        // names in extra.
        Map<String, Object> debug = extra == null ? new HashMap<String, Object>() : new HashMap<String, Object>(extra);
        debug.put("param", param);
        debug.put("error", error);
        report(SkyeyeManager.getProductName(), tag, category, null, debug);
    }

    public final void report(String business, String module, String type, String label, Map data) {
        // The flag is true except while SkyeyeManager.isDebug() is true. A new callback is made
        // per report, so the provider in use at report time is read.
        ReportCacheManager.getInstance().report(business, module, type, label, data, !SkyeyeManager.isDebug(),
                new MonitorCallback(SkyeyeManager.getConfig()));
    }

    /**
     * Adds the account facts of the provider to the reports it is handed.
     */
    public static class MonitorCallback {
        public final AccountInfoProvider provider;

        public MonitorCallback(AccountInfoProvider provider) {
            this.provider = provider;
        }

        public Map<String, Object> providerData() {
            Map<String, Object> data = new HashMap<>();
            // Without a provider the report gets no account keys rather than failing.
            if (provider == null) {
                return data;
            }
            data.put("isLogin", provider.isLoggedIn());
            data.put("loginType", provider.getLoginType());
            data.put("userId", provider.getUserId());
            data.put("userName", provider.getUserName());
            data.put("pushToken", provider.getPushToken());
            data.put("channel", provider.getChannel());
            return data;
        }
    }
}
