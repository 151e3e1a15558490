/*
 * Configures the Patron monitor from Horn key "metrics_patron", filtered by device manufacturer,
 * and supplies a loader for its dynamic resources. init() loads the cached config into the fields
 * and into debugInfo, which getConfig() exposes. enable() then checks for a 32-bit process, the
 * main-process option and the enable switch. The KeyFilter from getResourceLoader() loads a
 * resource through DynLoader when it is available and otherwise requests its download.
 */
package com.meituan.metrics.callback;

import android.os.Build;
import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.common.metricx.helpers.ContextProvider;
import com.meituan.android.common.metricx.utils.XLogger;
import com.meituan.android.loader.DynLoader;
import com.meituan.android.loader.DynParams;
import com.meituan.metrics.KeyFilter;
import com.meituan.metrics.MetricsConfig;
import com.meituan.metrics.MetricsController;
import com.meituan.metrics.MetricsRuntime;
import com.meituan.miscmonitor.callback.PatronCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.ProcessUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PatronConfig extends PatronCallback {
    public static final String LOG_TAG = "Metrics.Patron";

    public static final String KEY_METRICS_PATRON = "metrics_patron";

    public boolean enabled;

    public boolean auto;

    public boolean mainProcess;
    public float shrinkThreshold;
    public int checkPeriod;
    public int lowerLimit;
    public int shrinkStep;

    public JSONObject debugInfo;

    public static ChangeQuickRedirect changeQuickRedirect;

    public PatronConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14197829)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14197829);
            return;
        }
        // Created here so loadConfig() can fill it; it stays empty when no config is cached or
        // parsing fails early.
        this.debugInfo = new JSONObject();
    }

    @Override
    public MetricsConfig init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13192540)) {
            return (MetricsConfig) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13192540);
        }
        loadConfig();
        return this;
    }

    public void loadConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13986298)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13986298);
            return;
        }
        // Read before registering, so this run uses the previously stored config; the callback
        // below only logs and never updates the fields.
        String config = Horn.accessCache(KEY_METRICS_PATRON);
        Map<String, Object> criteria = new HashMap<>();
        // 以设备厂商作为 Horn 筛选条件
        String manufacture = Build.MANUFACTURER;
        criteria.put("manufacture", manufacture);
        XLogger.debug(LOG_TAG, "manufacture: " + manufacture);
        Horn.register(KEY_METRICS_PATRON, new HornCallback() {
            @Override
            public void onChanged(boolean isDowngrade, String config) {
                XLogger.debug(LOG_TAG, "Config Changed: " + (config == null ? "" : config));
            }
        }, criteria);

        // The literal string "null" is treated like an empty config, leaving every field at its
        // Java default.
        if ("null".equals(config) || TextUtils.isEmpty(config)) {
            XLogger.info(LOG_TAG, "Empty Config, Return!");
            return;
        }

        try {
            JSONObject configObj = new JSONObject(config);

            enabled = configObj.optBoolean("enable", false);
            auto = configObj.optBoolean("auto", false);
            // Defaults when a key is missing: main_process true, shrink_threshold 1.0,
            // check_period Integer.MAX_VALUE, and false or 0 for the rest.
            mainProcess = configObj.optBoolean("main_process", true);
            shrinkThreshold = (float) configObj.optDouble("shrink_threshold", 1.0f);
            shrinkStep = configObj.optInt("shrink_step", 0);
            checkPeriod = configObj.optInt("check_period", Integer.MAX_VALUE);
            lowerLimit = configObj.optInt("lower_limit", 0);

            MetricsController controller = MetricsRuntime.getInstance().getController();
            // Records whether the metrics controller is running; a missing controller counts as
            // false.
            debugInfo.put("debuggable", controller != null ? controller.isRunning() : false);
            debugInfo.put("main_process", mainProcess);
            debugInfo.put("auto", auto);
            // The debug keys differ from the config keys: period_of_shrink holds shrinkThreshold
            // and period_of_check holds checkPeriod.
            debugInfo.put("period_of_shrink", shrinkThreshold);
            debugInfo.put("shrink_step", shrinkStep);
            debugInfo.put("period_of_check", checkPeriod);
            debugInfo.put("lower_limit", lowerLimit);

        } catch (Throwable e) {
            // A failure part-way keeps the fields and debug entries set before it.
            XLogger.errorCause(LOG_TAG, "initHorn", e);
        }
    }

    @Override
    public boolean enable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14692753)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14692753);
        }
        // A 64-bit process always gets false, whatever the config says.
        if (ProcessUtils.is64Bit()) {
            XLogger.info(LOG_TAG, "64 bit, return!");
            return false;
        }

        // mainProcess is false when no config was parsed, so the process check is skipped, but
        // enabled is then false as well.
        if (mainProcess && !ProcessUtils.isMainProcess(ContextProvider.getInstance().getContext())) {
            XLogger.info(LOG_TAG, "not main process, return!");
            return false;
        }

        return enabled;
    }

    @Override
    public KeyFilter getResourceLoader() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1253678)) {
            return (KeyFilter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1253678);
        }
        return new KeyFilter() {
            @Override
            public boolean matches(String key) {
                boolean res = false;
                // If the resource is available, this returns the result of DynLoader.load.
                // Otherwise it starts a download for just this key and returns false, so a later
                // call after the download may succeed.
                if (DynLoader.available(ContextProvider.getInstance().getContext(), key, 1)) {
                    res = DynLoader.load(key);
                    XLogger.debug(LOG_TAG, "load res " + res);
                } else {
                    List<String> keys = new ArrayList<>();
                    keys.add(key);
                    DynParams params = new DynParams.Builder().resources(keys).build();
                    DynLoader.toggleDownload(null, params, false);
                }
                return res;
            }
        };
    }

    @Override
    public JSONObject getConfig() {
        return debugInfo;
    }
}
