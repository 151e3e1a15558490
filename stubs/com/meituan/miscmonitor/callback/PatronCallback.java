// Stands in for the Patron memory-shrink SDK's callback (com.meituan.miscmonitor), which no registry serves.
package com.meituan.miscmonitor.callback;

import com.meituan.metrics.KeyFilter;
import com.meituan.metrics.MetricsConfig;

import org.json.JSONObject;

/**
 * The config that the Patron SDK asks its host for: whether it runs, how it loads its native
 * library (the resource loader) and the config as JSON.
 */
public abstract class PatronCallback implements MetricsConfig {

    public abstract KeyFilter getResourceLoader();

    public abstract JSONObject getConfig();

    @Override
    public boolean isValid() {
        return getConfig() != null;
    }

    @Override
    public KeyFilter getFilter() {
        return getResourceLoader();
    }

    @Override
    public JSONObject toJson() {
        return getConfig();
    }
}
