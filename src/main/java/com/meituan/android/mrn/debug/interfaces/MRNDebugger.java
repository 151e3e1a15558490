package com.meituan.android.mrn.debug.interfaces;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;
import com.meituan.android.mrn.container.MRNSceneCompatDelegate;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.engine.MRNEngine;
import com.meituan.android.mrn.monitor.pageLoadStep.PageLoadStep;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

import rx.Observable;

/**
 * MRN debugger interface
 */
public interface MRNDebugger {

    /**
     * Attach to the ReactInstanceManager
     */
    void attachInstanceManager(ReactInstanceManager reactInstanceManager);

    /**
     * Init debugger
     */
    void init();

    /**
     * @return host of debug server
     */
    String getDebugServerHost();

    /**
     * Whether debug server is running
     * @return running(true) or not(false)
     */
    boolean isDebugServerRunning();

    /**
     * Get debug bundle url
     * @return url for debug
     */
    String getBundleUrl(String mainModuleName);

    /**
     * Get bundle file path
     * @param mainModuleName bundle name
     * @return file path
     */
    String getBundleFilePath(String mainModuleName);

    /**
     * Used for fetch debug bundle
     * @param mainModuleName bundle name
     * @param bundleVersion bundle version
     * @param bundleUrl bundle url
     */
    Observable<MRNBundle> fetchBundle(String mainModuleName, String bundleVersion, String bundleUrl);

    /**
     * report bundle load to mrn debugger
     * @param mainModuleName bundle name
     * @param mainModuleVersion bundle version
     */
    void reportBundleLoad(MRNEngine engine, String mainModuleName, String mainModuleVersion);

    /**
     * handle js error
     */
    void handleJsError(ReactContext reactContext, Throwable throwable);

    /**
     * report page load steps to debugger
     */
    void reportPageLoadSteps(long packageEndTime, long pageLaunchTime, long pageCreate, long rootViewCreate, long contentAppear, ArrayList<PageLoadStep> pageLoadSteps);

    /**
     * report network load time
     */
    void reportNetworkTiming(long s, long e, final String method, final String path);

    /**
     * filter bundle names
     */
    List<String> filterBundleNames(List<String> localBundleNames);

    /**
     * Whether bundle is debuggable
     * @return debuggable(true) or not(false)
     */
    boolean isBundleDebuggable(String mainModuleName, String bundleVersion);

    /**
     * report metric
     * @param tags metric tags
     */
    void reportMetric(String key, float value, Map<String, String> tags);

    /**
     * log legacy event
     */
    @Deprecated
    void logLegacyEvent(String type, String path, String value);

    /**
     * register scene delegate
     */
	void registerSceneDelegate(MRNSceneCompatDelegate delegate);

    /**
     * unregister scene delegate
     */
	void unregisterSceneDelegate(MRNSceneCompatDelegate delegate);

    /**
     * start debug intent
     */
	void startDebugIntent(Context activity, Intent intent);

    /**
     * clear debug cache
     */
	void clearDebugCache();

    /**
     * open scene activity
     */
    void openSceneActivity(Context context, Class<? extends Activity> fallbackActivityClass, String moduleName, Map<String, Object> initProps) throws JSONException, IOException;

    /**
     * log some debug info which need some format
     */
    void printDebugLog(String name, String format, Object... args);

    /**
     * see some debug feature is enabled or not
     */
    boolean isDebugFeatureEnabled(String name);

    /**
     * show debug toast
     * @param msg msg to show
     */
	void showDebugToast(Context context,String msg);

    /**
     * show debug menu
     */
	void showDebugMenu(Context context);

    /**
     * debug session id
     * @return debugId
     */
    String getDebugSessionId();

    /**
     * 判断mrn版本是否兼容
     *
     * @param currentVersion 当前的版本号
     * @param minVersion 最低的版本号
     */
    boolean isBundleCompatible(String currentVersion, String minVersion);

}
