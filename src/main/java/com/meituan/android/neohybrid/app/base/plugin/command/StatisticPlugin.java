/*
 * Reports page lifecycle statistics for a hybrid container through its bridge service. View
 * lifecycle callbacks record the creation time and foreground state in the container store, and
 * container lifecycle callbacks read them back to attach durations to error, finish and show
 * events. Timing data also flows through BusCache, where named timestamps are marked, parsed from
 * page-finish messages and turned into durations that are copied into event parameters. A show
 * report needs both a finished page and a foreground container, so whichever of the two happens
 * second triggers it, through a Runnable parked in the container store.
 */
package com.meituan.android.neohybrid.app.base.plugin.command;

import com.google.gson.JsonObject;
import com.meituan.android.neohybrid.protocol.context.ContainerContext;
import com.meituan.android.neohybrid.protocol.context.PageContext;
import com.meituan.android.neohybrid.protocol.lifecycle.ContextLifecycle;
import com.meituan.android.neohybrid.protocol.lifecycle.ContainerLifecycle;
import com.meituan.android.neohybrid.protocol.lifecycle.ContainerLifecycleAdapter;
import com.meituan.android.neohybrid.protocol.lifecycle.ViewLifecycle;
import com.meituan.android.neohybrid.protocol.lifecycle.ViewLifecycleAdapter;
import com.meituan.android.neohybrid.protocol.plugin.NeoPlugin;
import com.meituan.android.neohybrid.protocol.services.BridgeService;
import com.meituan.android.neohybrid.protocol.utils.GsonProvider;
import com.meituan.android.sakbus.utils.BusCache;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StatisticPlugin implements NeoPlugin {

    public static final String TAG = "StatisticPlugin";
    /**
     * Container store key that onResume sets to true and onPause sets to false; an absent value is
     * treated as background.
     */
    public static final String IS_FOREGROUND_KEY = "is_foreground";
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String MACH_RENDER_SUCCESS_TIME_KEY = "mach_render_success_time";
    public static final String COMPONENT_NAME_KEY = "componentName";
    public static final String PRE_PAYMENT_COMPONENT = "wasai_pre_payment_component";
    /**
     * Evaluates to "StatisticPlugin_runnable_report_show"; the container store key under which a
     * deferred show report waits for onResume.
     */
    public static final String REPORT_RUNNABLE_KEY = StatisticPlugin.class.getSimpleName() + "_runnable_report_show";

    public static String getReportRunnableKey() {
        return REPORT_RUNNABLE_KEY;
    }

    @Override
    public ContainerLifecycle getContainerLifecycle() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Dispatch to a hot patch when one is installed
        if (PatchProxy.isSupport(args, this, redirect, 1072126)) {
            return (ContainerLifecycle) PatchProxy.accessDispatch(args, this, redirect, 1072126);
        }
        return new ContainerLifecycleAdapter() {

            // Belongs to one returned adapter instance, so each call to getContainerLifecycle
            // starts a fresh count.
            public int pageFinishCount = 0;

            @Override
            public void onLoaded(PageContext pageContext) {
                super.onLoaded(pageContext);
                // Marks the bundle-finish timestamp now and derives the load-bundle and container
                // durations from it.
                reportLoadBundleDurations();
            }

            @Override
            public void onPageError(PageContext pageContext, int statusCode, String data) {
                // The event and the metric share one param holding only code and message, with no
                // duration attached.
                ContainerContext containerContext = pageContext.getContainerContext();
                BridgeService bridgeService = containerContext.getNeoContext().getServiceManager().getBridgeService();
                JsonObject param = new JsonObject();
                param.addProperty("code", statusCode);
                param.addProperty("message", data);
                bridgeService.dispatchEvent(containerContext, "pay", null, "SC", "c_pay_neo", "b_pay_neo_error_sc", param, null);
                bridgeService.dispatchMetrics(containerContext, "neo_error", param, null);
            }

            @Override
            public void onPageFinished(PageContext pageContext, int statusCode, String data) {
                // Only the first finish reports: the first call raises the count to 1 and
                // continues, and a second call raises it to 2 and returns at once.
                if (++pageFinishCount > 1) {
                    return;
                }
                ContainerContext containerContext = pageContext.getContainerContext();
                // Must run before reportPageEvent, which records duration_recce_render from the
                // recce_get_props_timestamp this call stores in BusCache.
                reportRecceProps(data);
                containerContext.getNeoContext().getServiceManager().getBridgeService().dispatchMessage(containerContext, "load_finish", true);
                reportPageEvent(containerContext, "b_pay_neo_page_finish_sc", "neo_page_finish", statusCode, data);
                // The instanceof check makes a missing value, as before any onResume, count as
                // background rather than failing on unboxing.
                if (containerContext.getContainerStore().get(IS_FOREGROUND_KEY) instanceof Boolean && (boolean) containerContext.getContainerStore().get(IS_FOREGROUND_KEY)) {
                    reportPageEvent(containerContext, "b_pay_neo_show_sc", "neo_show", statusCode, data);
                } else {
                    // Defer the show report until the container comes to the foreground
                    containerContext.getContainerStore().put(getReportRunnableKey(), (Runnable) () -> reportShowEvent(containerContext, statusCode, data));
                }
            }

            // Reads a numeric field from a success_{...} block in the message, e.g.
            // success_{"a":1,"recce_get_props_timestamp":1700} with that name yields 1700. A null
            // message, no match, or digits too long for a long (NumberFormatException) all give 0.
            public final long extractSuccessDuration(String message, String propertyName) {
                if (message == null) {
                    return 0;
                }
                // The property name is inserted into the pattern unescaped, and the lazy .*? takes
                // the first matching field after success_{.
                String regex = "success_\\{.*?\"" + propertyName + "\":(\\d+).*?\\}";
                Pattern pattern = Pattern.compile(regex);
                Matcher matcher = pattern.matcher(message);
                if (matcher.find()) {
                    String tsString = matcher.group(1);
                    if (tsString != null) {
                        try {
                            return Long.parseLong(tsString);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return 0;
            }

            // Elapsed time since the view lifecycle's onCreate stored its timestamp, e.g. stored
            // 1000 and now 1350 gives 350. A missing or non-Long value gives 0.
            public final float getContainerCreateDuration(ContainerContext containerContext) {
                Object createTimestamp = containerContext.getContainerStore().get("neo_container_create_timestamp");
                if (createTimestamp instanceof Long) {
                    return System.currentTimeMillis() - (long) createTimestamp;
                }
                return 0;
            }

            // A null or zero start time in BusCache means render success was never marked, so 0 is
            // returned instead of the full current time.
            public final float getRenderSuccessDuration() {
                Long startTime = BusCache.getStartTime(MACH_RENDER_SUCCESS_TIME_KEY);
                if (startTime != null && startTime != 0) {
                    return System.currentTimeMillis() - startTime;
                }
                return 0;
            }

            // Same computation as the container-create duration, but from the total-create
            // timestamp; 0 when it is absent or not a Long.
            public final float getTotalCreateDuration(ContainerContext containerContext) {
                Object createTimestamp = containerContext.getContainerStore().get("neo_container_total_create_timestamp");
                if (createTimestamp instanceof Long) {
                    return System.currentTimeMillis() - (long) createTimestamp;
                }
                return 0;
            }

            // Parses the config's business params as JSON and compares componentName with the
            // pre-payment component name. A parse failure or a missing componentName (the null
            // from get throws on getAsString) is caught and gives false.
            public final boolean isPrePaymentComponent(ContainerContext containerContext) {
                try {
                    JsonObject businessParamsObj = GsonProvider.getGsonWithAdapters().fromJson(containerContext.getConfigHost().getConfig().getBusinessParams(), JsonObject.class);
                    if (businessParamsObj != null) {
                        String componentName = businessParamsObj.get(COMPONENT_NAME_KEY).getAsString();
                        return PRE_PAYMENT_COMPONENT.equals(componentName);
                    }
                } catch (Exception e) {
                    return false;
                }
                return false;
            }

            // Builds one param with code, message and a duration, then sends it both as an event
            // and as a metric, with the duration also passed as the metric's single value. The
            // pre-payment branch takes the duration from render success and adds total_duration,
            // while other components use the time since container creation.
            public final void reportPageEvent(ContainerContext containerContext, String eventName, String subEventName, int statusCode, String data) {
                // Runs on every page and show report, before any duration is computed.
                BusCache.recordDuration("duration_total_page", "networkStartTimestamp");
                BridgeService bridgeService = containerContext.getNeoContext().getServiceManager().getBridgeService();
                JsonObject param = new JsonObject();
                param.addProperty("code", statusCode);
                param.addProperty("message", data);
                float duration = 0;
                if (isPrePaymentComponent(containerContext)) {
                    // 预创建组件上报 马卡上屏耗时、Neo耗时、子场景耗时
                    duration = getRenderSuccessDuration();
                    param.addProperty("duration", duration);
                    param.addProperty("total_duration", getTotalCreateDuration(containerContext));
                    BusCache.recordDuration("duration_recce_render", "recce_get_props_timestamp");
                    // Copies the durations recorded in BusCache so far into the param, so
                    // recordings made after this point are not included.
                    BusCache.addDurationsToJson(param);
                } else {
                    duration = getContainerCreateDuration(containerContext);
                    param.addProperty("duration", duration);
                    BusCache.recordDuration("duration_recce_render", "recce_get_props_timestamp");
                    BusCache.addDurationsToJson(param);
                }
                // Dispatched only after both branches have filled param, so the event and the
                // metric carry identical fields.
                bridgeService.dispatchEvent(containerContext, "pay", null, "SC", "c_pay_neo", eventName, param, null);
                bridgeService.dispatchMetrics(containerContext, subEventName, param, Collections.singletonList(duration));
            }

            public final void reportLoadBundleDurations() {
                // Marked first because the next two recordings use this key as their end point.
                BusCache.markStart("loadBundleFinishTimestamp");
                BusCache.recordDurationBetween("duration_page_to_container", "networkStartTimestamp", "neo_container_total_create_timestamp");
                BusCache.recordDurationBetween("duration_load_bundle", "loadBundleStartTimestamp", "loadBundleFinishTimestamp");
                BusCache.recordDurationBetween("duration_container_create", "neo_container_total_create_timestamp", "loadBundleFinishTimestamp");
            }

            // Values missing from the message are stored as 0 through extractSuccessDuration, then
            // the get-props and parsed-props durations are derived from these timestamps.
            public final void reportRecceProps(String data) {
                Long getPropsTs = extractSuccessDuration(data, "recce_get_props_timestamp");
                Long parsedPropsTs = extractSuccessDuration(data, "recce_parsed_props_timestamp");
                BusCache.putStartTime("recce_get_props_timestamp", getPropsTs);
                BusCache.putStartTime("recce_parsed_props_timestamp", parsedPropsTs);
                BusCache.recordDurationBetween("duration_recce_get_props", "setPropsToRecceTimestamp", "recce_get_props_timestamp");
                BusCache.recordDurationBetween("duration_recce_parsed_props", "recce_get_props_timestamp", "recce_parsed_props_timestamp");
            }

            // Target of the Runnable parked by onPageFinished; it sends the same show event that a
            // foreground finish sends directly.
            private void reportShowEvent(ContainerContext containerContext, int statusCode, String data) {
                reportPageEvent(containerContext, "b_pay_neo_show_sc", "neo_show", statusCode, data);
            }

        };
    }

    @Override
    public ViewLifecycle getViewLifecycle() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Dispatch to a hot patch when one is installed
        if (PatchProxy.isSupport(args, this, redirect, 13256349)) {
            return (ViewLifecycle) PatchProxy.accessDispatch(args, this, redirect, 13256349);
        }
        return new ViewLifecycleAdapter() {
            @Override
            public void onCreate(ContainerContext containerContext) {
                // The Long stored here is what getContainerCreateDuration later subtracts from the
                // current time.
                containerContext.getContainerStore().put("neo_container_create_timestamp", System.currentTimeMillis());
                BridgeService bridgeService = containerContext.getNeoContext().getServiceManager().getBridgeService();
                bridgeService.dispatchEvent(containerContext, "pay", null, "SC", "c_pay_neo", "b_pay_neo_create_sc", null, null);
                bridgeService.dispatchMetrics(containerContext, "neo_create", null, null);
            }

            @Override
            public void onResume(ContainerContext containerContext) {
                super.onResume(containerContext);
                // Set before the parked report runs, so the state is already foreground when that
                // report is sent.
                containerContext.getContainerStore().put(IS_FOREGROUND_KEY, true);
                Object reportRunnable = containerContext.getContainerStore().get(getReportRunnableKey());
                // Present only when the page finished while in the background; running it sends
                // the deferred show report.
                if (reportRunnable instanceof Runnable) {
                    ((Runnable) reportRunnable).run();
                    // Removed after running so that a later resume does not send the show report
                    // again.
                    containerContext.getContainerStore().remove(getReportRunnableKey());
                }
            }

            @Override
            public void onStart(ContainerContext containerContext) {
                BridgeService bridgeService = containerContext.getNeoContext().getServiceManager().getBridgeService();
                containerContext.getNeoContext().getServiceManager().getReportService().report("b_pay_neo_init_sc", "COMMON");
                bridgeService.dispatchMetrics(containerContext, "neo_init", null, null);
                // The create event and metric are also sent from onCreate; here they are sent only
                // when the config is not a preload.
                if (!containerContext.getConfigHost().getConfig().isPreload()) {
                    bridgeService.dispatchEvent(containerContext, "pay", null, "SC", "c_pay_neo", "b_pay_neo_create_sc", null, null);
                    bridgeService.dispatchMetrics(containerContext, "neo_create", null, null);
                }
            }

            @Override
            public void onPause(ContainerContext containerContext) {
                super.onPause(containerContext);
                // A page finishing after this point parks its show report until the next onResume.
                containerContext.getContainerStore().put(IS_FOREGROUND_KEY, false);
            }

            @Override
            public void onDestroy(ContainerContext containerContext) {
                super.onDestroy(containerContext);

            }
        };
    }

    @Override
    public ContextLifecycle getContextLifecycle() {
        // The plugin supplies no context lifecycle callbacks.
        return null;
    }
}
