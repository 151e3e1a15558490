/*
 * Tracks how a hybrid page loads and reports lifecycle events and tags through the host's
 * reporting. A status value ("create", "loading", "pending" or "show") is written as the
 * neo_status tag and read back from the report controller's params. That makes it the state shared
 * by the lifecycle callbacks and the load-stage events. onEvent sets "loading" at START. At
 * FINISHED it sends the web-load-finish event and then a show event, or marks the show "pending"
 * while the page is not visible, for onStart or onResume to send later. onPause also records the
 * scene config, recovery, previous-page and exit-by-user tags.
 */
package com.meituan.android.neohybrid.neo.plugin;

import android.app.Activity;
import android.content.Intent;
import android.meituan.com.neohybrid.R;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.meituan.android.neohybrid.base.NeoTrace;
import com.meituan.android.neohybrid.container.NeoBaseFragment;
import com.meituan.android.neohybrid.container.NeoCommonActivity;
import com.meituan.android.neohybrid.core.NeoHost;
import com.meituan.android.neohybrid.core.config.NeoConfig;
import com.meituan.android.neohybrid.core.horn.HornConfigManager;
import com.meituan.android.neohybrid.core.horn.bean.NeoHornConfig;
import com.meituan.android.neohybrid.neo.LoadStage;
import com.meituan.android.neohybrid.neo.NeoComponent;
import com.meituan.android.neohybrid.neo.loading.LoadingManager;
import com.meituan.android.neohybrid.neo.loading.LoadingState;
import com.meituan.android.neohybrid.neo.report.NeoReport;
import com.meituan.android.neohybrid.neo.report.NeoReportUtils;
import com.meituan.android.neohybrid.util.NeoLogger;
import com.meituan.android.neohybrid.util.PageUtils;
import com.meituan.android.neohybrid.ActivityLifecycleTracker;
import com.meituan.android.paybase.utils.PayLogger;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class NeoReportPlugin extends NeoComponent {
    public static final String TAG = "d";

    /**
     * create -> show
     * create -> loading -> show
     */
    public boolean exitByUser;
    /**
     * Set true in onStart and onResume and false in onPause; reportShow uses it to choose between
     * sending neo_show now and leaving it pending.
     */
    public boolean visible;

    public NeoReportPlugin() {
        exitByUser = false;
        visible = false;
    }

    /**
     * ? -> neo_create
     */
    public final void reportRecovery() {
        // Writes the tag only when the host activity is alive and its intent carries neo_recovery
        // set to true; in every other case no tag is written.
        Activity activity = getHostActivity();
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        Intent intent = activity.getIntent();
        if (intent == null) {
            return;
        }
        boolean isRecovery = intent.getBooleanExtra("neo_recovery", false);
        if (!isRecovery)
            return;

        NeoReport.putTag(host, "neo_recovery", true);
    }

    /**
     * ? -> neo_create
     */
    public final void reportPreviousPage(int prev) {
        // Recurses with prev + 1 past cashier activities, so the first non-cashier entry at or
        // after index prev is reported. For example, with prev 1 and cashier pages at 1 and 2,
        // entry 3 is used. It stops silently if the list is too short or the referenced activity
        // has been collected.
        LinkedList<WeakReference<Activity>> stack = ActivityLifecycleTracker.getActivities();
        if (stack == null || stack.size() <= prev)
            return;

        Activity activity = stack.get(prev).get();
        if (activity == null)
            return;

        // Skip pages that should not count as the previous page
        if (PageUtils.CASHIER_ACTIVITIES.contains(activity.getClass().getName())) {
            reportPreviousPage(prev + 1);
            return;
        }

        String prevPage = PageUtils.getPageFromActivity(activity);
        NeoReport.putTag(host, "neo_prev_page", prevPage);
        NeoLogger.log(TAG + "neo_prev_page" + prevPage);

        // The previous host comes from a NeoCommonActivity, or from a NeoBaseFragment in
        // R.id.content; otherwise only the page tag is set.
        NeoHost prevHost = null;
        if (activity instanceof NeoCommonActivity) {
            prevHost = ((NeoCommonActivity) activity).getNeoHost();
        } else if (activity instanceof FragmentActivity) {
            Fragment fragment = ((FragmentActivity) activity).getSupportFragmentManager()
                    .findFragmentById(R.id.content);
            if (fragment instanceof NeoBaseFragment) {
                prevHost = ((NeoBaseFragment) fragment).getNeoCore();
            }
        }

        if (prevHost == null)
            return;

        String uniqueId = prevHost.getUniqueId();
        NeoReport.putTag(host, "neo_prev_unique_id", uniqueId);
        NeoLogger.log(TAG + "neo_prev_unique_id" + uniqueId);

        NeoConfig config = prevHost.getConfig();
        if (config == null)
            return;

        String scene = config.getScene();
        NeoReport.putTag(host, "neo_prev_neo_scene", scene);
        NeoLogger.log(TAG + "neo_prev_neo_scene" + scene);
    }

    public final void reportSceneConfig() {
        NeoHornConfig neoHornConfig = HornConfigManager.getInstance().getConfig(NeoHornConfig.class);
        String neoConfigFlag = neoHornConfig.getNeoConfigFlag();
        NeoReport.putTag(host, "neo_scene_config", neoConfigFlag);
    }

    /**
     * loading -> neo_show
     */
    public final void reportShow() {
        // When the page is hidden, the status becomes "pending" rather than being dropped, so
        // onStart or onResume can send neo_show with the duration measured at that later time.
        if (visible) {
            setStatus("show");
            Map<String, Object> value = new HashMap<>();
            value.put("duration", getDuration());
            NeoReportUtils.reportWithTags(host, "neo_show", value);
        } else {
            setStatus("pending");
        }
    }

    /**
     * loading -> neo_web_load_finish
     */
    public final void reportWebLoadFinish() {
        Map<String, Object> value = new HashMap<>();
        value.put("duration", getDuration());
        // exitByUser is set in onPause when the loading view was still showing, so the finish
        // event records that the user left first.
        if (exitByUser) {
            value.put("message", "exit_by_user");
        }
        NeoReportUtils.reportEvent(host, "neo_web_load_finish", value, false, true);
        PayLogger.info("neo_web_load_finish", value);
    }

    @Override
    public void onPause() {
        super.onPause();
        visible = false;
        reportSceneConfig();

        Activity activity = getHostActivity();
        if (activity == null)
            return;

        // Leaving while the loading view is still shown counts as an exit by the user
        if (!exitByUser && LoadingManager.getInstance(activity).loadingState == LoadingState.SHOW) {
            exitByUser = true;
            NeoReportUtils.reportCommon(host, "exit_by_user");
        }

        reportRecovery();
        reportPreviousPage(1);

        // Every pause resets the status to "create" and sends neo_create, so a FINISHED event
        // arriving afterwards is no longer skipped and reports again.
        setStatus("create");
        NeoReportUtils.reportEmpty(getHost(), "neo_create");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the visibility that onPause clears, and sends a show left "pending" meanwhile.
        visible = true;
        if (getStatus().equals("pending")) {
            reportShow();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        visible = true;
        // Repeats the visible branch of reportShow, so a show left pending is sent as soon as the
        // page starts.
        if (getStatus().equals("pending")) {
            setStatus("show");
            Map<String, Object> value = new HashMap<>();
            value.put("duration", getDuration());
            NeoReportUtils.reportWithTags(host, "neo_show", value);
        }
    }

    @Override
    public void onEvent(LoadStage stage) {
        Activity activity = getHostActivity();
        if (activity == null)
            return;

        switch (stage) {
            case START:
                setStatus("loading");
                break;
            case FINISHED:
                String status = getStatus();
                // Skips FINISHED when a show was already sent or is waiting, so a load does not
                // send finish and show twice before the next pause.
                if (status.equals("show") || status.equals("pending")) {
                    return;
                } else {
                    reportWebLoadFinish();
                    reportShow();
                }
                break;
        }
    }

    @NonNull
    public final String getStatus() {
        Object status = host.getReportController().getParam("neo_status");
        // Returns an empty string when no status is set yet, so callers can use equals without a
        // null check.
        return (status != null) ? status.toString() : "";
    }

    public final float getDuration() {
        // Milliseconds elapsed since the trace's onCreate timestamp, returned as a float. For
        // example, onCreate at 1000 and now at 1450 gives 450.0. A missing or non-positive
        // timestamp gives 0.
        long timestamp = NeoTrace.forKey(getHost().getTraceKey()).getTimestamp("onCreate");
        if (timestamp <= 0) return 0.0f;
        return System.currentTimeMillis() - timestamp;
    }

    public final void setStatus(String status) {
        NeoReport.putTag(host, "neo_status", status);
    }

    @Override
    public String getPluginName() {
        return "neo_report_plugin";
    }

}
