/*
 * Tracks which external entry opened the app and reports background-termination data through a
 * sampled, delayed logging path. setCallback stores the MonitorConfig and creates the
 * single-thread delay executor. start then uses that config to initialize the app state store and,
 * on Android R and later, the background state tracker and an intent-state listener. Each intent
 * change flows into onIntentState, which derives a key from the last intent and, when the
 * configured activity map has that key, adds the mapped value as an app state. onManualStart and
 * onManualEnd add and remove manual states directly, and reportBackgroundTermination goes through
 * reportDelayed.
 */
package com.meituan.metrics;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.common.metricx.utils.Logger;
import com.meituan.metrics.common.AppStateConstants;
import com.meituan.metrics.common.AppStateStore;
import com.meituan.metrics.common.BackgroundStateTracker;
import com.meituan.metrics.common.StateChangeMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class BackgroundExceptionMonitor {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String TAG = "Metrics.BgExp";

    public static final String BACKGROUND_TERMINATION_KEY = "backgroud_termination_exception";

    /**
     * Single shared instance returned by getInstance, so config, executor, map and enabled flag
     * are shared by all callers.
     */
    public static final BackgroundExceptionMonitor INSTANCE = new BackgroundExceptionMonitor();

    /**
     * Null until setCallback runs; getSampleRate and getMaxCount read it without a null check, so
     * they expect setCallback first.
     */
    public MonitorConfig config;
    /**
     * Created by setCallback and needed by reportDelayed; each setCallback call replaces it with a
     * new executor.
     */
    public ScheduledExecutorService delayExecutor;
    public JSONObject bgExceptionActivityMap; // component name or scheme to app state
    /**
     * Set to true only at the end of start on Android R and later, and gates onManualStart and
     * onManualEnd.
     */
    public boolean enabled;

    public void onManualStart(final String manualTag) {
        // When PatchProxy.isSupport reports a redirect for this method id, accessDispatch runs
        // instead and the body is skipped; every method except getInstance opens with this guard.
        if (PatchProxy.isSupport(new Object[]{manualTag}, this, changeQuickRedirect, 12227649)) {
            PatchProxy.accessDispatch(new Object[]{manualTag}, this, changeQuickRedirect, 12227649);
            return;
        }
        if (enabled) {
            // The same prefix is built in onManualEnd, so a tag must be passed identically to both
            // calls for the state to be removed.
            String fmt = AppStateConstants.MANUAL_PREFIX + manualTag;
            // The returned instance is discarded; addAppState and delAppState are called
            // statically.
            StateChangeMonitor.getInstance();
            StateChangeMonitor.addAppState(fmt);
        }
    }

    public void onManualEnd(final String manualTag) {
        if (PatchProxy.isSupport(new Object[]{manualTag}, this, changeQuickRedirect, 2727291)) {
            PatchProxy.accessDispatch(new Object[]{manualTag}, this, changeQuickRedirect, 2727291);
            return;
        }
        if (enabled) {
            String fmt = AppStateConstants.MANUAL_PREFIX + manualTag;
            StateChangeMonitor.getInstance();
            StateChangeMonitor.delAppState(fmt);
        }
    }

    public final void onIntentState(final MetricsRuntime.IntentState state) {
        if (PatchProxy.isSupport(new Object[]{state}, this, changeQuickRedirect, 11402146)) {
            PatchProxy.accessDispatch(new Object[]{state}, this, changeQuickRedirect, 11402146);
            return;
        }
        if (state == MetricsRuntime.IntentState.UNKNOWN) {
            Logger.log(TAG, "IntentState is UNKNOWN, return!");
            return;
        }

        // The state only signals a change; the key is taken from the last intent MetricsRuntime
        // recorded.
        Intent act = MetricsRuntime.getInstance().getLastIntent();
        if (act == null) {
            Logger.log(TAG, "intent is null, return!");
            return;
        }

        // ACTIVITY: Full class name， NORMAL: Intent - Data
        String fullComponentName = null;
        ComponentName componentInfo = act.getComponent();
        if (componentInfo != null) {
            String componentName = componentInfo.flattenToString();

            // 微信采用_wxapi_command_type作为backkey
            if ("com.tencent.mm/com.tencent.mm.plugin.base.stub.WXEntryActivity".equals(componentName)) {
                Bundle bundle = act.getExtras();
                if (bundle != null) {
                    Object commandId = bundle.get("_wxapi_command_type");
                    String cmdId = commandId != null ? String.valueOf((Integer)commandId) : null;
                    if (cmdId != null) {
                        Logger.logFormat(TAG, "WXEntryActivity _wxapi_command_type: %s (Type: %s)", cmdId, commandId.getClass().getSimpleName());
                        fullComponentName = componentName + "_" + cmdId;
                    }
                } else {
                    fullComponentName = componentName;
                }
            } else {
                fullComponentName = componentName;
            }
        } else {
            // 捕获跳转scheme，传递到后台，只保留到第一个路径分隔符，如 scheme://host/
            String data = act.getDataString();
            if (!TextUtils.isEmpty(data)) {
                final String deepSeek = "://";
                int begin = data.indexOf(deepSeek);
                if (begin != -1) {
                    begin += deepSeek.length();
                    int end = data.indexOf("/", begin);
                    if (end != -1) {
                        data = data.substring(0, end + 1);
                    }
                }
                fullComponentName = data;
            }
        }

        // Neither a component nor data gave a key, so there is nothing to look up.
        if (TextUtils.isEmpty(fullComponentName)) {
            return;
        }
        Logger.logFormat(TAG, "fullComponentName：%s", fullComponentName);

        // 自定义Map映射
        if (bgExceptionActivityMap != null && bgExceptionActivityMap.has(fullComponentName)) {
            try {
                // Only keys present in the configured map produce a state, and the mapped string,
                // not the key, is what gets added. A non-string value's JSONException is printed
                // and no state is added.
                String value = bgExceptionActivityMap.getString(fullComponentName);
                Logger.logFormat(TAG, "Found in bg_exception_activity_map: %s", fullComponentName + " -> " + value);
                StateChangeMonitor.getInstance();
                StateChangeMonitor.addAppState(value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static BackgroundExceptionMonitor getInstance() {
        return INSTANCE;
    }

    public void setCallback(MonitorConfig c) {
        if (PatchProxy.isSupport(new Object[]{c}, this, changeQuickRedirect, 12377018)) {
            PatchProxy.accessDispatch(new Object[]{c}, this, changeQuickRedirect, 12377018);
            return;
        }
        this.config = c;
        // Named single-thread scheduler, so delayed reports run one at a time in submission order.
        delayExecutor = Jarvis.newSingleThreadScheduledExecutor("metricx-delay-task");
    }

    public int getSampleRate() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 9623562)) {
            return (int) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 9623562);
        }
        return config.getSampleRate();
    }

    public JSONObject getExtraInfo() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 12684303)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 12684303);
        }
        // Unlike getSampleRate, this tolerates a missing config and returns null.
        return config != null ? config.getExtras() : null;
    }

    public final boolean shouldSample() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 14457452)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 14457452);
        }
        // Draws 0 to 99, so a threshold of 30 passes about 30% of calls, 0 never passes and 100 or
        // more always passes; no config means no sampling.
        return config != null && new Random().nextInt(100) < config.getSampleThreshold();
    }

    /**
     * @param tag  MUST NOT NULL，上报的tag
     * @param data MUST NOT NULL， 需要上报的json数据
     * @param call Optional, 需要自定义过滤条件，或者补充字段时，实现即可
     */
    public void reportDelayed(final String tag, final JSONObject data, final JsonCallback call) {
        if (PatchProxy.isSupport(new Object[]{tag, data, call}, this, changeQuickRedirect, 3024818)) {
            PatchProxy.accessDispatch(new Object[]{tag, data, call}, this, changeQuickRedirect, 3024818);
            return;
        }
        // Unsampled reports are dropped before anything is scheduled, so the callback never runs
        // for them.
        if (!shouldSample()) { // 按比例采样
            return;
        }
        // Each report runs one second later on the delay executor, off the caller's thread.
        delayExecutor.schedule(new Runnable() {
            @Override
            public void run() {
                try {
                    if (call != null) { // 自定义过滤规则实现
                        // Runs before serialization, so fields the callback adds to data are
                        // included in the report.
                        call.onReport(data);
                    }
                    String jsonStr = data.toString();
                    // The JSON text is converted through Gson into a Map because the log builder
                    // takes optional fields as a map.
                    Type type = new TypeToken<Map<String, Object>>() {}.getType();
                    Map<String, Object> dataMap = new Gson().fromJson(jsonStr, type);
                    Log.Builder builder = new Log.Builder("");
                    builder.tag(tag);
                    builder.lv4LocalStatus(true);
                    builder.optional(dataMap);
                    builder.generalChannelStatus(true);
                    com.meituan.android.common.babel.BabelClient.log(builder.build());

                    Logger.logFormat(TAG, "report success: %s", jsonStr);
                } catch (Throwable throwable) {
                    Logger.log(TAG, "report exception " + throwable.getMessage());
                }
            }
        }, 1, TimeUnit.SECONDS);
    }

    /**
     * 上报后台异常退出
     */
    public void reportBackgroundTermination(JSONObject data, JsonCallback call) {
        if (PatchProxy.isSupport(new Object[]{data, call}, this, changeQuickRedirect, 1634614)) {
            PatchProxy.accessDispatch(new Object[]{data, call}, this, changeQuickRedirect, 1634614);
            return;
        }
        // Sends under the fixed termination tag, with the same sampling and one-second delay as
        // reportDelayed.
        reportDelayed(BACKGROUND_TERMINATION_KEY, data, call);
    }

    public int getMaxCount() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 12268522)) {
            return (int) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 12268522);
        }
        return config.getMaxCount();
    }

    public void start() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 14386092)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 14386092);
            return;
        }
        // Without setCallback nothing starts, and enabled stays false.
        if (config == null) {
            Logger.log(TAG, "callback is null, return!");
            return;
        }
        if (!config.enable()) {
            Logger.log(TAG, "not enable, return.");
            return;
        }

        // The state store is initialized before the SDK check, so it also starts on versions below
        // R.
        if (!AppStateStore.getInstance().isInitialized()) {
            AppStateStore.getInstance().init();
            AppStateStore.getInstance().start();
        }

        // Below R the tracker, activity map and intent listener are never set up, so enabled stays
        // false and intents are not mapped.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            Logger.log(TAG, "< android R, return.");
            return;
        }

        Logger.log(TAG, "start background exception monitor");
        BackgroundStateTracker.getInstance().start();

        // The map is read once here; later config changes take effect only on another start call.
        bgExceptionActivityMap = config.getActivityMap();
        MetricsRuntime.getInstance().registerIntentStateListener(new MetricsRuntime.IntentStateListener() {
            @Override
            public void onIntentStateChanged(MetricsRuntime.IntentState state) {
                Logger.logFormat(TAG, "IntentState: %s", state);
                onIntentState(state);
            }
        });
        // Set last, after the listener is registered, so manual states are accepted only once the
        // whole setup ran.
        enabled = true;
    }

    /**
     * Called on the delay executor thread with the report data, which it may change before the
     * data is serialized.
     */
    public interface JsonCallback {
        void onReport(JSONObject data);
    }

    /**
     * The sample threshold is read as a percentage out of 100, and getActivityMap supplies the
     * key-to-state map onIntentState looks up.
     */
    public interface MonitorConfig {

        boolean enable();

        int getMaxCount();

        int getSampleRate();

        int getSampleThreshold();

        JSONObject getExtras();

        JSONObject getActivityMap();
    }
}
