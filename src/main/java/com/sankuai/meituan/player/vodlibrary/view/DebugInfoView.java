/*
 * A debug overlay that inflates a panel of text rows and, while attached to a window, keeps them
 * filled with playback statistics from a pluggable DebugInfoGetter. Attaching calls startRefresh,
 * which posts refreshRunnable after 200 ms. Each tick collects the map on the shared background
 * EXECUTOR, then posts back to the main-looper handler to run updateViews and schedule the next
 * tick 2000 ms later. A volatile generation counter, bumped by both startRefresh and stopRefresh,
 * lets a tick re-arm only if no start or stop happened since it began, so restarts never leave two
 * loops running. Detaching calls stopRefresh.
 */
package com.sankuai.meituan.player.vodlibrary.view;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.player.vodlibrary.R;

import java.util.Map;
import java.util.concurrent.Executor;

public class DebugInfoView extends FrameLayout
{
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String APP_VERSION_KEY = "DEBUG_INFO_APP_VERSION";
    public static final String SDK_VERSION_KEY = "DEBUG_INFO_SDK_VERSION";
    public static final String PLAYER_TYPE_KEY = "DEBUG_INFO_PLAYERTYPE";
    public static final String URL_KEY = "DEBUG_INFO_URL";
    public static final String VIDEO_TYPE_KEY = "DEBUG_INFO_VIDEO_TYPE";
    public static final String CPU_MEM_KEY = "DEBUG_INFO_CPU_MEM";
    public static final String METADATA_KEY = "DEBUG_INFO_METADATA";
    public static final String VDEC_INFO_KEY = "DEBUG_INFO_VDEC_INFO";
    public static final String ADEC_INFO_KEY = "DEBUG_INFO_ADEC_INFO";

    public static final String PLAYER_ID_KEY = "DEBUG_INFO_PLAYER_ID";
    public static final String PLAYER_STATUS_KEY = "DEBUG_INFO_PLAYER_STATUS";
    public static final String PLAYER_ERROR_KEY = "DEBUG_INFO_PLAYER_ERROR";
    public static final String FIRST_SCREEN_KEY = "DEBUG_INFO_FIRST_SCREEN";
    public static final String BUFFERING_KEY = "DEBUG_INFO_BUFFERING";
    public static final String CACHE_INFO_KEY = "DEBUG_INFO_CACHE_INFO";

    public static final String DOWNLOAD_SPEED_KEY = "DEBUG_INFO_DOWNLOAD_SPEED";
    public static final String DOWNLOAD_TYPE_KEY = "DEBUG_INFO_DOWNLOAD_TYPE";
    public static final String SEEK_COST_KEY = "DEBUG_INFO_SEEK_COST";

    /**
     * Static, so collections from every DebugInfoView instance share this one executor and queue
     * behind each other.
     */
    public static final Executor EXECUTOR = Jarvis.newSingleThreadExecutor("mtvod_debug_stat");

    public int refreshIntervalMs = 2000;//2s刷新一次

    public String appVersion = "";
    public String deviceModel = "";
    public TextView appVersionText;
    public TextView sdkVersionText;
    public TextView playerTypeText;
    public TextView urlText;
    public TextView streamTypeText;
    public TextView cpuMemText;
    public TextView metaText;
    public TextView vDecText;
    public TextView aDecText;
    public TextView playerIdText;
    public TextView playerStateText;
    public TextView errorCodeText;
    public TextView firstFrameCostText;
    public TextView frozenInfoText;
    public TextView cacheInfoText;
    public TextView downloadSpeedText;
    public TextView downloadTypeText;
    public TextView seekCostText;
    public TextView modelText;

    public Handler handler;
    public Runnable refreshRunnable;
    public DebugInfoGetter debugInfoGetter;
    /**
     * Refresh epoch. Each tick captures it when it starts and re-posts itself only if it is
     * unchanged, so a stale tick ends its loop instead of duplicating the live one.
     */
    private volatile int refreshGeneration;



    public DebugInfoView(@NonNull Context context)
    {
        super(context);

        // When a patch is registered for this method, the call is handed to it and the normal body
        // is skipped; the same guard opens every other method below that has one.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 2090119)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 2090119);
            return;
        }

        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            appVersion = pi.versionName;
            // A null or empty versionName and a missing package (the catch below) both display as
            // "unknown".
            if (TextUtils.isEmpty(appVersion) || appVersion.length() <= 0) {
                appVersion = "unknown";
            }
        } catch (PackageManager.NameNotFoundException e) {
            appVersion = "unknown";
        }
        // Device model and app version are read once here and reused by every updateViews call;
        // they never come from the debug map.
        deviceModel = Build.MODEL;
        // Inflating with this view as root adds the layout's children to it, which must happen
        // before the findViewById lookups below or they would find nothing.
        LayoutInflater.from(context).inflate(R.layout.mt_vod_debug_view, this);
        // Bound to the main looper so that UI updates posted from the executor thread run where
        // views may be touched.
        handler = new Handler(Looper.getMainLooper());

        modelText = findViewById(R.id.model);
        appVersionText = findViewById(R.id.appVersion);
        sdkVersionText = findViewById(R.id.sdkVersion);
        playerTypeText = findViewById(R.id.playerType);
        urlText = findViewById(R.id.url);
        streamTypeText = findViewById(R.id.streamType);
        cpuMemText = findViewById(R.id.cpuMem);
        metaText = findViewById(R.id.meta);
        vDecText = findViewById(R.id.vDec);
        aDecText = findViewById(R.id.aDec);
        playerIdText = findViewById(R.id.playerId);
        playerStateText = findViewById(R.id.playerState);
        errorCodeText = findViewById(R.id.errorCode);
        firstFrameCostText = findViewById(R.id.firstFrameCost);
        frozenInfoText = findViewById(R.id.frozenInfo);
        cacheInfoText = findViewById(R.id.cacheInfo);
        downloadSpeedText = findViewById(R.id.downloadSpeed);
        downloadTypeText = findViewById(R.id.downloadType);
        seekCostText = findViewById(R.id.seekCost);

        refreshRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                // Captured on the main thread before going to the background, so the check after
                // collection can tell whether start or stop ran in between.
                final int generation = refreshGeneration;
                EXECUTOR.execute(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Runs on the executor thread, so the getter must tolerate being called
                        // off the main thread. With no getter set yet, or a null map returned, the
                        // tick updates nothing but still re-arms, so a getter set later shows up
                        // on the next tick.
                        final Map<String, Object> debugInfo = debugInfoGetter != null ? debugInfoGetter.getDebugInfo() : null;
                        handler.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                if (debugInfo != null) {
                                    updateViews(debugInfo);
                                }
                                // For example, a tick starts with generation 3 and stopRefresh
                                // raises it to 4 while collecting; the update still lands if
                                // already queued, but no further tick is scheduled.
                                if (generation == refreshGeneration) {
                                    handler.postDelayed(refreshRunnable, 2000L);
                                }
                            }
                        });
                    }
                });
            }
        };
    }

    /**
     * Removes every pending callback on the handler, including queued UI updates. A collection
     * already running on EXECUTOR does not schedule a new tick afterwards.
     */
    public void stopRefresh(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11152008)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11152008);
            return;
        }
        // Increment first, so a collection already in flight sees the mismatch when its result
        // arrives.
        refreshGeneration++;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public final String getDebugValue(Map<String, Object> debugInfo, String key)
    {
        if (PatchProxy.isSupport(new Object[]{debugInfo, key}, this, changeQuickRedirect, 3088242)) {
            return (String) PatchProxy.accessDispatch(new Object[]{debugInfo, key}, this, changeQuickRedirect, 3088242);
        }
        // A null map, a missing key and a key mapped to null all display as "none"; any other
        // value shows its toString, for example an Integer 350 becomes "350".
        if (debugInfo == null) return "none";
        Object value = debugInfo.get(key);
        return value != null ? value.toString() : "none";
    }

    public void startRefresh(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7798036)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7798036);
            return;
        }
        // Clearing pending callbacks before posting means calling this twice leaves a single
        // scheduled tick, and the generation bump ends any tick still collecting.
        refreshGeneration++;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            // The first tick comes after a short 200 ms delay; later ticks follow the fixed 2000
            // ms delay in refreshRunnable.
            handler.postDelayed(refreshRunnable, 200);
        }
    }

    public final void updateViews(Map<String, Object> debugInfo)
    {
        if (PatchProxy.isSupport(new Object[]{debugInfo}, this, changeQuickRedirect, 14608753)) {
            PatchProxy.accessDispatch(new Object[]{debugInfo}, this, changeQuickRedirect, 14608753);
            return;
        }
        // Each TextView field below must have been found in the inflated layout, or setText would
        // throw.
        if (debugInfo == null) return;

        modelText.setText(deviceModel);
        appVersionText.setText(appVersion);
        sdkVersionText.setText(getDebugValue(debugInfo, SDK_VERSION_KEY));
        playerTypeText.setText(getDebugValue(debugInfo, PLAYER_TYPE_KEY));
        urlText.setText(getDebugValue(debugInfo, URL_KEY));
        streamTypeText.setText(getDebugValue(debugInfo, VIDEO_TYPE_KEY));
        cpuMemText.setText(getDebugValue(debugInfo, CPU_MEM_KEY));
        metaText.setText(getDebugValue(debugInfo, METADATA_KEY));
        vDecText.setText(getDebugValue(debugInfo, VDEC_INFO_KEY));
        aDecText.setText(getDebugValue(debugInfo, ADEC_INFO_KEY));
        playerIdText.setText(getDebugValue(debugInfo, PLAYER_ID_KEY));
        playerStateText.setText(getDebugValue(debugInfo, PLAYER_STATUS_KEY));
        errorCodeText.setText(getDebugValue(debugInfo, PLAYER_ERROR_KEY));
        firstFrameCostText.setText(getDebugValue(debugInfo, FIRST_SCREEN_KEY));
        frozenInfoText.setText(getDebugValue(debugInfo, BUFFERING_KEY));
        cacheInfoText.setText(getDebugValue(debugInfo, CACHE_INFO_KEY));
        downloadSpeedText.setText(getDebugValue(debugInfo, DOWNLOAD_SPEED_KEY));
        downloadTypeText.setText(getDebugValue(debugInfo, DOWNLOAD_TYPE_KEY));
        seekCostText.setText(getDebugValue(debugInfo, SEEK_COST_KEY));
        // New values can change text lengths, so layout is requested after all rows are set.
        requestLayout();
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Refreshing runs only while attached: it begins here after the base attach and ends in
        // onDetachedFromWindow.
        startRefresh();
    }

    @Override
    protected void onDetachedFromWindow()
    {
        // Stopped before the base detach so no further tick or queued UI update is left pending on
        // the handler.
        stopRefresh();
        super.onDetachedFromWindow();
    }

    public void setDebugInfoGetter(DebugInfoGetter getter)
    {
        // May be swapped at any time; the executor reads this field on each tick, so the next
        // collection uses the new getter.
        this.debugInfoGetter = getter;
    }

    /**
     * Supplies the map whose values are looked up by the *_KEY constants; it is called on the
     * background executor, and keys it omits display as "none".
     */
    public interface DebugInfoGetter
    {
        Map<String, Object> getDebugInfo();
    }
}
