/*
 * Records prefetch activity for debugging and controls an overlay debug service, and can also pull
 * prefetch configuration from a debug server. setup reads the persisted open flag, starts the
 * service if the flag is set, and registers activity callbacks on the shared singleton. Callers
 * then feed it models, key/value pairs, log lines and request maps. Most recording methods do
 * nothing unless PrefetchManager reports debugEnabled. On each activity resume that follows newly
 * added models, the current batch is archived and resetPending is raised, so the next recorded
 * request starts a fresh page in mapHistory. prefetchFromServer resolves a host, downloads
 * index.config and passes its mrnConf object to the provider.
 */
package com.dianping.prenetwork.debug;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.dianping.prenetwork.PrefetchLogger;
import com.dianping.prenetwork.PrefetchManager;
import com.dianping.prenetwork.PrefetchModel;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.mrn.config.AppEnvInfo;
import com.meituan.android.mrn.config.AppInfo;
import com.meituan.android.mrn.router.SceneInfo2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.ui.widget.SnackbarBuilder;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 预拉取调试工具：记录预拉取规则与请求数据，控制调试悬浮窗服务，并从调试服务器拉取配置。
 */
public class PrefetchDebug {

    /**
     * Consulted at the top of every method: when PatchProxy reports support for a method, the call
     * is handed to the redirect and the rest of the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created lazily by loadDebugOpen and written by setDebugOpen, so loadDebugOpen has to run
     * before setDebugOpen or the write has no storage to go to.
     */
    public static CIPStorageCenter storage;
    public static final String STORAGE_NAME = "prenetwork_debug";
    public static final String DEBUG_OPEN_KEY = "debug_open";
    /**
     * In-memory copy of the persisted flag; it is read from storage only once and afterwards
     * changed only through setDebugOpen.
     */
    public static boolean debugOpen;
    public static PrefetchDebug instance;
    /**
     * Each element is one page's batch of models, moved here from currentModels when an activity
     * resumes.
     */
    public List<List<PrefetchModel>> modelHistory;
    /**
     * Kept in step with modelHistory: each entry is the pageCount value at the moment the matching
     * batch was archived.
     */
    public List indexHistory;
    /**
     * Counts incrementPageCount(true) calls since the last archive; it is reset to 0 whenever a
     * batch is archived.
     */
    public int pageCount;
    public List<PrefetchModel> currentModels;
    public List<LogEntry> logEntries;
    /**
     * URL passed to the first beginRecord or recordMapPair call after resetPending was raised.
     */
    public String pageKey;
    public List<Map> mapHistory;
    /**
     * Maps recorded for the current request, appended in pairs (body map, then headers map) until
     * commitMaps moves them into mapHistory.
     */
    public List<Map> pendingMaps;
    public List<KeyValue2> keyValues;
    /**
     * Static so the lifecycle callback and the recording methods share it; raised on resume and
     * cleared by whichever of beginRecord or recordMapPair runs first.
     */
    public static boolean resetPending;
    public static final String MANAGER_FACTORY_CLASS = "com.meituan.android.mrn.debug.interfaces.MRNDebugManagerFactory";
    public static final String MANAGER_IMPL_CLASS = "com.meituan.android.mrn.debug.MRNDebugManagerImpl";
    public static final String SERVER_HOST_MANAGER_CLASS = "com.meituan.android.mrn.debug.BundleDebugServerHostManager";

    public PrefetchDebug() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4039817)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4039817);
            return;
        }
        modelHistory = new ArrayList();
        indexHistory = new ArrayList();
        pageCount = 0;
        currentModels = new ArrayList();
        logEntries = new ArrayList<>();
        pageKey = null;
        mapHistory = new ArrayList<>();
        pendingMaps = new ArrayList<>();
        keyValues = new ArrayList<>();
    }

    /**
     * Runs startIfEnabled before registering the callbacks, so the service can start before any
     * page has been archived.
     */
    public static void setup(Context context) {
        Object[] args = {context};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 6165894)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 6165894);
            return;
        }
        startIfEnabled(context);
        PrefetchDebug.getInstance().registerActivityCallbacks(context);
    }

    /**
     * Loads the flag only when debugging is enabled; if the user last left the service on, it is
     * started again.
     */
    public static void startIfEnabled(Context context) {
        Object[] args = {context};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 4322137)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 4322137);
            return;
        }
        if (PrefetchManager.getInstance().debugEnabled) {
            loadDebugOpen(context);
            if (debugOpen) {
                startDebugService(context);
            }
        }
    }

    /**
     * Reads the flag only while storage is still null. Later calls change nothing, so a value set
     * through setDebugOpen is never overwritten by a second read.
     */
    public static void loadDebugOpen(Context context) {
        Object[] args = {context};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 15557503)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 15557503);
            return;
        }
        if (storage == null) {
            storage = CIPStorageCenter.instance(context, STORAGE_NAME, 2);
            debugOpen = storage.getBoolean(DEBUG_OPEN_KEY, false);
        }
    }

    /**
     * Works as a toggle: an open service is stopped, a closed one is started. startDebugService
     * and stopDebugService each update and persist the flag themselves.
     */
    public static void applyDebugState(Context context) {
        Object[] args = {context};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 6213965)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 6213965);
            return;
        }
        loadDebugOpen(context);
        if (debugOpen) {
            stopDebugService(context);
        } else {
            startDebugService(context);
        }
    }

    /**
     * Updates the memory copy and the stored copy together, so the choice survives a restart and
     * is restored by loadDebugOpen.
     */
    public static void setDebugOpen(boolean debug) {
        Object[] args = {new Byte(debug ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 5272057)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 5272057);
            return;
        }
        debugOpen = debug;
        storage.setBoolean(DEBUG_OPEN_KEY, debug);
    }

    public static void openSettings(Context context) {
        Object[] args = {context};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 6855195)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 6855195);
            return;
        }
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("prenetwork://setting"));
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.setPackage(context.getPackageName());
        context.startActivity(i);
    }

    public static void stopDebugService(Context context) {
        Object[] args = {context};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 6080376)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 6080376);
            return;
        }
        // The flag is cleared before the stop attempt, so it stays false even when the service
        // class cannot be loaded by name and only a stack trace is printed.
        if (PrefetchManager.getInstance().debugEnabled) {
            setDebugOpen(false);
            try {
                Intent i = new Intent(context, Class.forName("com.dianping.pndebug.PrefetchDebugService"));
                context.stopService(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void startDebugService(Context context) {
        Object[] args = {context};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 11698687)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 11698687);
            return;
        }
        if (PrefetchManager.getInstance().debugEnabled) {
            // 没有悬浮窗权限时先跳转到权限设置页
            if ((Build.VERSION.SDK_INT >= 23) && !Settings.canDrawOverlays(context)) {
                Intent permIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                // Only a non-Activity context needs NEW_TASK to launch an activity; an Activity
                // launches into its own task and can also show the hint snackbar.
                if (!(context instanceof Activity)) {
                    permIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(permIntent);
                if (context instanceof Activity) {
                    new SnackbarBuilder((Activity) context, "请先打开悬浮窗权限", -1).
                            setGravity(17).show();
                }
                return;
            }
            // The flag is set before the service class is looked up, so it reads true even if the
            // lookup throws.
            setDebugOpen(true);
            try {
                Intent i = new Intent(context, Class.forName("com.dianping.pndebug.PrefetchDebugService"));
                context.startService(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Models pile up in currentModels until the next activity resume archives them.
     */
    public void addModel(PrefetchModel m) {
        Object[] args = {m};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6394401)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6394401);
            return;
        }
        if (PrefetchManager.getInstance().debugEnabled) {
            currentModels.add(m);
        }
    }

    public void addKeyValue(String key, String value) {
        Object[] args = {key, value};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15507435)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15507435);
            return;
        }
        if (PrefetchManager.getInstance().debugEnabled) {
            keyValues.add(new KeyValue2(key, value));
        }
    }

    /**
     * Appends every pending pair to mapHistory and starts a new pending list, so a second call
     * with nothing recorded in between adds nothing.
     */
    public void commitMaps() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15889671)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15889671);
            return;
        }
        if (PrefetchManager.getInstance().debugEnabled) {
            mapHistory.addAll(pendingMaps);
            pendingMaps = new ArrayList<>();
        }
    }

    /**
     * Each call registers another callback on the Application, so repeated calls archive the same
     * batch from several callbacks; setup calls it once.
     */
    public void registerActivityCallbacks(Context context) {
        Object[] args = {context};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7053615)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7053615);
            return;
        }
        if (PrefetchManager.getInstance().debugEnabled) {
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    // 如果有被添加的预拉取规则，则重置规则状态。
                    if (currentModels.size() > 0) {
                        modelHistory.add(currentModels);
                        // A new list is assigned rather than cleared, because the old list object
                        // is now held inside modelHistory.
                        currentModels = new ArrayList<>();
                        indexHistory.add(pageCount);
                        pageCount = 0;
                        resetPending = true;
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            });
        }
    }

    public void addLogEntry(String message) {
        Object[] args = {message};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1307722)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1307722);
            return;
        }
        if (PrefetchManager.getInstance().debugEnabled) {
            logEntries.add(new LogEntry(message));
        }
    }

    /**
     * Drops any maps not yet committed. After a resume, it also takes this url as the new pageKey
     * and empties mapHistory.
     */
    public void beginRecord(String url) {
        Object[] args = {url};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13644918)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13644918);
            return;
        }
        pendingMaps = new ArrayList<>();

        if (resetPending) {
            resetPending = false;
            pageKey = url;
            mapHistory = new ArrayList<>();
        }
    }

    /**
     * Each call adds two entries, map then headers, so pendingMaps always holds an even count. The
     * resetPending branch repeats beginRecord's reset for callers that skip beginRecord.
     */
    public void recordMapPair(String url, Map map, Map headers) {
        Object[] args = {url, map, headers};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14526093)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14526093);
            return;
        }
        if (PrefetchManager.getInstance().debugEnabled) {
            if (resetPending) {
                resetPending = false;
                pageKey = url;
                mapHistory = new ArrayList<>();
                pendingMaps = new ArrayList<>();
            }

            pendingMaps.add(map);
            pendingMaps.add(headers);
        }
    }

    /**
     * Lazy singleton; synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized PrefetchDebug getInstance() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 6086439)) {
            return (PrefetchDebug) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 6086439);
        }
        if (instance == null) {
            instance = new PrefetchDebug();
        }
        return instance;
    }

    /**
     * Only true increases the count; false is ignored.
     */
    public void incrementPageCount(boolean isNewPage) {
        Object[] args = {new Byte(isNewPage ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5639892)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5639892);
            return;
        }
        if (isNewPage) {
            pageCount++;
        }

    }

    /**
     * Empties the same list that getLogEntries hands out, so holders of that list see it cleared.
     */
    public void clearLogEntries() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13359485)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13359485);
            return;
        }
        logEntries.clear();
    }

    /**
     * Returns the live list rather than a copy, so later additions show up through the returned
     * reference.
     */
    public List<LogEntry> getLogEntries() {
        return logEntries;
    }

    // 获取最新的预拉取规则。
    public List<PrefetchModel> getModels() {
        return currentModels;
    }

    public int getCount() {
        return pageCount;
    }

    public List<List<PrefetchModel>> getHistory() {
        return modelHistory;
    }

    /**
     * Finds the debug server host for a bundle by reflection. It first tries a factory-created
     * manager; if that throws, it falls back to the INSTANCE field of the server host manager
     * class. Returns null if every step fails.
     */
    public static String lookupDebugServerHost(String bundleName) {
        Object[] args = {bundleName};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 12830710)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 12830710);
        }
        // 通过反射获取 MRN 调试管理器，失败时退回到 BundleDebugServerHostManager
        Class<?> managerClass = null;
        Object manager = null;
        String host = null;
        try {
            try {
                // Any failure in these three steps, including a missing class or method, moves on
                // to the fallback manager.
                Class<?> factoryClass = Class.forName("com.meituan.android.mrn.debug.interfaces.b");
                managerClass = Class.forName(MANAGER_IMPL_CLASS);
                manager = factoryClass.getDeclaredMethod("create").invoke(null);
            } catch (Exception e) {
                try {
                    managerClass = Class.forName(SERVER_HOST_MANAGER_CLASS);
                    Field instanceField = managerClass.getField("INSTANCE");
                    manager = instanceField.get(instanceField);
                } catch (Exception e1) {
                    PrefetchLogger.logThrowable(e1);
                    manager = null;
                }
            }
        } finally {
            // Runs whichever manager was found. If neither class loaded, managerClass is null and
            // the lookup throws here; the exception is logged and host stays null.
            try {
                Method getDebugHost = managerClass.getDeclaredMethod("getDebugServerHost", String.class);
                Method getDefaultDebugHostMethod = managerClass.getDeclaredMethod("getDefaultDebugHost");
                // The bundle-specific host is tried first. A null bundleName, or an empty result,
                // falls back to the manager's default host.
                if (bundleName != null) {
                    host = (String) getDebugHost.invoke(manager, bundleName);
                }
                if (TextUtils.isEmpty(host)) {
                    host = (String) getDefaultDebugHostMethod.invoke(manager);
                }
            } catch (Exception e) {
                PrefetchLogger.logThrowable(e);
            }
        }
        return host;
    }

    /**
     * Uses OkHttp's synchronous execute, so it blocks the calling thread. Every failure, including
     * network or JSON errors, is swallowed by the outer catch.
     */
    public static void prefetchFromServer(Context context, SceneInfo2 sceneInfo,
                                          boolean isDrManuallyStart) {
        Object[] args = {context, sceneInfo, new Byte(isDrManuallyStart ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 9199974)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 9199974);
            return;
        }
        if (!PrefetchManager.getInstance().debugEnabled) {
            return;
        }
        try {
            String host = resolveHost(sceneInfo);
            // Needs a context, a non-empty host and a scene URI; otherwise it returns without any
            // request.
            if (context == null || TextUtils.isEmpty(host) || sceneInfo.getUri() == null) {
                return;
            }
            host = host.replaceFirst("https?://", "");
            Uri loadUri = sceneInfo.getUri();
            if (isDrManuallyStart) {
                // For a manual start, a URI that is only a query string gets a scheme prefix:
                // "?a=1" becomes "doraemon?a=1".
                if (loadUri.toString().startsWith("?")) {
                    loadUri = Uri.parse("doraemon" + loadUri.toString());
                }
            }
            final String url = String.format(Locale.US, "http://%s/index.config", host);

            AppEnvInfo envInfo = AppInfo.getAppEnvInfo();

            final String requrl = Uri.parse(url).buildUpon().appendQueryParameter(
                    "platform", "android"
            ).appendQueryParameter("appName", envInfo.getAppName()).build().toString();
            Request request = new Request.Builder().url(requrl).get()
                    .build();
            Response response = new OkHttpClient().newCall(request).execute();
            JSONObject rblObj = new JSONObject(response.body().string());
            //如果不是以下格式，则不进行更新操作
            if (!rblObj.has("data")) {
                return;
            }
            JSONObject data = rblObj.optJSONObject("data");
            if (data == null) {
                return;
            }
            if (data.has("mrnConf")) {
                JSONObject conf = data.optJSONObject("mrnConf");
                if (conf != null) {
                    // The stripped host and the possibly rewritten URI are passed on, so the
                    // provider sees the same values the request used.
                    PrefetchManager.getInstance().getProvider().prefetchAssets(context, conf, host, loadUri);
                }
            }
        } catch (Exception e) {
            // 调试配置拉取失败时忽略
        }
    }


    /**
     * An explicit debug host on the scene takes priority. Otherwise the host is looked up under
     * the provider's key built from the scene URI, or with a null key when there is no scene or
     * URI, which yields the default host.
     */
    public static String resolveHost(SceneInfo2 sceneInfo) {
        Object[] args = {sceneInfo};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 16008299)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 16008299);
        }
        if (sceneInfo != null && !TextUtils.isEmpty(sceneInfo.getDebugHost())) {
            return sceneInfo.getDebugHost();
        } else {
            return lookupDebugServerHost(sceneInfo != null && sceneInfo.getUri() != null
                    ? PrefetchManager.getInstance().getProvider().buildMrnKey(sceneInfo.getUri()) : null);
        }
    }

    /**
     * One recorded key/value pair, stamped with the wall-clock time at which it was created.
     */
    public class KeyValue2 {
        public static ChangeQuickRedirect changeQuickRedirect;

        public String key;
        public String value;
        public long timestamp;

        public KeyValue2(String k, String v) {
            Object[] args = {PrefetchDebug.this, k, v};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13096355)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13096355);
                return;
            }
            this.timestamp = System.currentTimeMillis();
            key = k;
            value = v;
        }
    }

    /**
     * One log line; the message from addLogEntry is stored in url, alongside its creation time in
     * milliseconds.
     */
    public class LogEntry {
        public static ChangeQuickRedirect changeQuickRedirect;

        public long timestamp;
        public String url;

        public LogEntry(String u) {
            Object[] args = {PrefetchDebug.this, u};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5521829)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5521829);
                return;
            }
            this.timestamp = System.currentTimeMillis();
            this.url = u;
        }
    }
}
