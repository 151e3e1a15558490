/*
 * Holds the process-wide Luban state and passes module reads, updates and change notices to a
 * DataManager. Static init stores the Application, app id, unionId callback and URL factory, and
 * reads the app version. obtain can do the same setup from NVLinker instead, once the linker is
 * ready. The lazily built singleton needs that setup first, because its constructor throws while
 * context is null. Reads go through get, which adds a cityid for "appconfig", and data changes
 * come back through a DataChangeListener on the DataManager, which calls every listener registered
 * for the changed key.
 */
package com.dianping.luban;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.MainThread;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import dianping.com.nvlinker.NVLinker;
import dianping.com.nvlinker.stub.ILuban;
import dianping.com.nvlinker.stub.ILubanChangeListener;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * LubanService是Luban框架的核心类，
 */
public class LubanService implements ILuban {
    /**
     * Supplies the unionId when asked; init rejects a null one, and obtain backs it with
     * NVLinker.getUnionID.
     */
    public static interface UnionIdProvider {
        String getUnionId();
    }

    /**
     * Turns a string into a URL and may throw MalformedURLException; both init overloads end with
     * one stored in urlFactory, and init rejects a null one.
     */
    public static interface UrlFactory {
        URL createUrl(String url) throws MalformedURLException;
    }

    /**
     * application上下文，不可持有其他页面Context或View
     */
    public static Application context;
    /**
     * Stored by init from its appId argument.
     */
    public static int appId;
    /**
     * app版本号
     */
    public static String appVersion;
    /**
     * Set to true by the four-argument init once its argument checks pass; after that, later init
     * calls return at once and obtain skips the NVLinker setup.
     */
    public static boolean inited = false;
    /**
     * Passed to every PatchProxy check in this class; when isSupport reports a redirect, the
     * result of accessDispatch replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 获取unionId的回调
     */
    public static UnionIdProvider unionidCallback;
    /**
     * UrlFactory.createUrl(String url)，生成Url
     */
    public static UrlFactory urlFactory;
    /**
     * Read by notifyX; until setHandler is called it stays null and notifyX does nothing.
     */
    public static Handler statHandler;

    /**
     * Built in the constructor from the static context, which then attaches listener to it so its
     * change callbacks reach changeListeners.
     */
    public DataManager dataManager;
    /**
     * 表示LubanService      监听luban module数据是否变化，
     * 如果监听到变化，通过changeListeners，通知监听给定moduleKey的回调interface，
     * 回调ILubanChangeListener的onChange方法
     */
    public DataChangeListener listener;
    /**
     * key表示luban module的key,监听给定moduleKey的回调，变化后回调回调方法
     */
    public final Map<String, List<ILubanChangeListener>> changeListeners = new ConcurrentHashMap<>();

    /**
     * volatile so the double-checked locking in instance() never shows another thread a half-built
     * service.
     */
    public static volatile LubanService instance;

    //需要先init或者link
    public static LubanService instance() {
        // When PatchProxy reports a redirect for this method, the dispatched result is returned
        // and the body below is skipped; the same pattern opens each patched method in this class.
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true,
                "47d1f1fc7dae69472c0eec70d95b3cf0", 4611686018427387904L)) {
            return (LubanService) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect,
                    true, "47d1f1fc7dae69472c0eec70d95b3cf0");
        }
        // The unlocked test skips the lock once the service is built, and the locked retest stops
        // two threads from both constructing it; construction throws if init has not set context.
        if (instance == null) {
            synchronized (LubanService.class) {
                if (instance == null) {
                    instance = new LubanService();
                }
            }
        }
        return instance;
    }

    private static LubanService obtain() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true,
                "0397e37b417e5c1fc7651f601c7a30c4", 4611686018427387904L)) {
            return (LubanService) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect,
                    true, "0397e37b417e5c1fc7651f601c7a30c4");
        }
        // If neither init nor NVLinker is ready, null is returned and nothing is set up; if
        // NVLinker is ready, init runs with callbacks backed by NVLinker.
        if (!inited) {
            if (!NVLinker.isLinkerInit()) {
                return null;
            }
            init(NVLinker.getContext(), NVLinker.getAppID(), new UnionIdProvider() {
                @Override
                public String getUnionId() {
                    return NVLinker.getUnionID();
                }
            }, new UrlFactory() {
                @Override
                public URL createUrl(String url) throws MalformedURLException {
                    return NVLinker.obtainURL(url);
                }
            });
            // Installed only on this path and only when it runs the first setup; get(String) reads
            // it to add cityid for the appconfig module.
            ObjectProvider.cityIdProvider = new ObjectProvider.CityIdProvider() {
                @Override
                public String getCityId() {
                    return NVLinker.getCityID();
                }
            };
        }
        return instance();
    }

    public static void init(Context context, int appId, UnionIdProvider unionidCallback) {
        if (PatchProxy.isSupport(new Object[]{context, appId, unionidCallback}, null, changeQuickRedirect,
                true, "900f75a17938a3136500ef525e46f6e2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, appId, unionidCallback}, null,
                    changeQuickRedirect, true, "900f75a17938a3136500ef525e46f6e2");
            return;
        }
        // Delegates with a URL factory built on NVLinker.obtainURL, so callers of this overload
        // never supply one.
        init(context, appId, unionidCallback, new UrlFactory() {
            @Override
            public URL createUrl(String url) throws MalformedURLException {
                if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false,
                        "b13bd4ee14e71979414f8e864101e8ce", 4611686018427387904L)) {
                    return (URL) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect,
                            false, "b13bd4ee14e71979414f8e864101e8ce");
                }
                return NVLinker.obtainURL(url);
            }
        });
    }

    public static void init(Context context, int appId, UnionIdProvider unionidCallback, UrlFactory urlFactory) {
        if (PatchProxy.isSupport(new Object[]{context, appId, unionidCallback, urlFactory}, null,
                changeQuickRedirect, true, "7b7bc913d39ca33d61f18d764fd4e5b7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, appId, unionidCallback, urlFactory}, null,
                    changeQuickRedirect, true, "7b7bc913d39ca33d61f18d764fd4e5b7");
            return;
        }
        // Repeat calls are ignored even when the arguments differ, so the first successful init
        // wins.
        if (inited) {
            return;
        }
        // Both checks run before any field is written, so a rejected call leaves inited false and
        // the static state unset.
        if (!(context instanceof Application)) {
            throw new RuntimeException("context must be application instance.");
        }
        if (unionidCallback == null || urlFactory == null) {
            throw new RuntimeException("unionidCallback or urlFactory can not be null.");
        }
        inited = true;
        LubanService.context = (Application) context;
        LubanService.appId = appId;
        LubanService.unionidCallback = unionidCallback;
        LubanService.urlFactory = urlFactory;
        String versionName;
        // If the version lookup fails or versionName is empty, the value falls back to "1.0", so
        // appVersion is never empty after init.
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            versionName = "1.0";
        }
        appVersion = TextUtils.isEmpty(versionName) ? "1.0" : versionName;
    }

    public static boolean isInited() {
        return inited;
    }

    public static void setBetaEnv(boolean env) {
        // Only a real change updates DataManager.betaEnv and forces a refetch; because this calls
        // instance(), init must already have run or the constructor throws.
        if (DataManager.betaEnv != env) {
            DataManager.betaEnv = env;
            instance().dataManager.forceFetchData();
        }
    }

    public static void setHandler(Handler handler) {
        statHandler = handler;
    }

    public LubanService() {
        if (context == null) {
            throw new RuntimeException("please init luban first!");
        }
        dataManager = new DataManager(context);
        // Calls the listeners registered for the changed key in list order, and ignores a key with
        // no list; the CopyOnWriteArrayList lets registration change during the loop without
        // error, while the loop sees the old snapshot.
        listener = new DataChangeListener() {//回调，参数为module的键值对
            @Override
            @MainThread
            public final void onChange(String jsonObjectKey, JsonObject changeModule) {
                final List<ILubanChangeListener> activeListeners = changeListeners.get(jsonObjectKey);
                if (activeListeners != null) {
                    for (final ILubanChangeListener listener : activeListeners) {
                        listener.onChange(jsonObjectKey, changeModule);
					//回调ILubanChangeListener中重写的方法onChange
					}
				}
            }
        };
        // Without this link, changes seen by DataManager would never reach changeListeners.
        dataManager.listener = listener;
    }

    /**
     * 这个方法用于更具key获取数据，
     * @param module data module key
     * @param param  请求参数
     */
    @Override
    public JsonObject get(String module, Map<String, String> param) {
        if (PatchProxy.isSupport(new Object[]{module, param}, this, changeQuickRedirect, false,
                "ae14023ecdf1e6067e8682dc4ca39ef0", 4611686018427387904L)) {
            return (JsonObject) PatchProxy.accessDispatch(new Object[]{module, param}, this,
                    changeQuickRedirect, false, "ae14023ecdf1e6067e8682dc4ca39ef0");
        }
        // Reads are served only while the "luban" switch reports enabled; otherwise a new empty
        // JsonObject is returned and DataManager is not touched.
        if (com.dianping.logreportswitcher.LogReportSwitcher.Holder.INSTANCE.isEnabled("luban", true)) {
            return dataManager.get(module, param);
        }
        return new JsonObject();
    }

    /**
     * 通知数据上报
     */
    public static void notifyX() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true,
                "e3c60ab3915f13683f217444070baa6e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true,
                    "e3c60ab3915f13683f217444070baa6e");
            return;
        }
        if (statHandler != null) {
            // Sends an empty Message delayed by 2000 ms; when no handler has been set, nothing
            // happens.
            statHandler.sendMessageDelayed(Message.obtain(), 2000L);
        }
    }

    /**
     * appconfig模块附带cityid参数
     * @param module data module key
     */
    @Override
    public JsonObject get(String module) {
        if (PatchProxy.isSupport(new Object[]{module}, this, changeQuickRedirect, false, "a9e72ad28bf28b7c40daa14c0a0139fb", 4611686018427387904L)) {
            return (JsonObject) PatchProxy.accessDispatch(new Object[]{module}, this, changeQuickRedirect, false, "a9e72ad28bf28b7c40daa14c0a0139fb");
        }
        Map<String, String> param = null;
        // Only the exact key "appconfig" gets a param map, and only when a city provider exists;
        // for example, with getCityId() returning "10", get("appconfig") becomes get("appconfig",
        // {cityid=10}), while any other module passes a null map.
        if (("appconfig").equals(module) && ObjectProvider.cityIdProvider != null) {
            param = new HashMap<>();
            param.put("cityid", ObjectProvider.cityIdProvider.getCityId());
        }
        return get(module, param);
    }

    /**
     * @param module data module key
     * @param data   module data
     */
    public void update(String module, Map<String, String> data) {
        if (PatchProxy.isSupport(new Object[]{module, data}, this, changeQuickRedirect, false,
                "c8f7cf6a2097c6759287609591655441", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{module, data}, this, changeQuickRedirect, false,
                    "c8f7cf6a2097c6759287609591655441");
            return;
        }
        // With the switch off, the update is dropped and the caller gets no error.
        if (com.dianping.logreportswitcher.LogReportSwitcher.Holder.INSTANCE.isEnabled("luban", true)) {
            dataManager.update(module, data);
        }
    }

    /**
     * 获取所有moduleInfo
     */
    public List<LubanModuleInfo> getAll() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "9e397cff19c7b7623f78d3295e09e7c7", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "9e397cff19c7b7623f78d3295e09e7c7");
        }
        // Returns what the DataManager's module info store gives back; nothing is copied at this
        // line.
        return dataManager.moduleInfoStore.getAll();
    }

    public void registerChangeListener(String key, DataChangeListener changeLinsener) {
        if (PatchProxy.isSupport(new Object[]{key, changeLinsener}, this, changeQuickRedirect, false,
                "5dff8995bc7fb446c2c82ef72001034c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, changeLinsener}, this, changeQuickRedirect, false,
                    "5dff8995bc7fb446c2c82ef72001034c");
            return;
        }
        if (changeLinsener == null || key == null) {//回调接口为空或者key为空，直接返回
            return;
        }
        // A DataChangeListener is passed where an ILubanChangeListener is taken, so it goes into
        // the same per-key list and goes through the same duplicate check.
        registerLinkerCallback(key, changeLinsener);
    }

    public void unregisterChangeLinsener(String key, DataChangeListener changeLinsener) {
        if (PatchProxy.isSupport(new Object[]{key, changeLinsener}, this, changeQuickRedirect, false,
                "cc5c63c23e91ce9d751dbdb490f790f1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, changeLinsener}, this, changeQuickRedirect, false,
                    "cc5c63c23e91ce9d751dbdb490f790f1");
            return;
        }
        if (changeLinsener == null || key == null) {
            return;
        }
        // Removal drops the listener if the list has it and does nothing otherwise; an emptied
        // list stays in the map, so a later registration for the key reuses it.
        List<ILubanChangeListener> activeListeners = changeListeners.get(key);
        if (activeListeners != null) {
            activeListeners.remove(changeLinsener);
        }
    }

    /**
     * The registration for both listener types: registerChangeListener hands its callbacks here.
     */
    private void registerLinkerCallback(String key, ILubanChangeListener changeListener) {
        if (PatchProxy.isSupport(new Object[]{key, changeListener}, this, changeQuickRedirect, false,
                "46017edb9d7013da5c3c4cf6f2727ab5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, changeListener}, this, changeQuickRedirect, false,
                    "46017edb9d7013da5c3c4cf6f2727ab5");
            return;
        }
        if (changeListener == null || key == null) {
            return;
        }
        // The get-then-put runs under a lock on the map, so two threads registering the first
        // callback for the same key at once share one list.
        List<ILubanChangeListener> activeListeners;
        synchronized (changeListeners) {
            activeListeners = changeListeners.get(key);
            if (activeListeners == null) {
                activeListeners = new CopyOnWriteArrayList<>();
                changeListeners.put(key, activeListeners);
            }
        }
        // The contains check keeps one entry per listener per key, so registering the same
        // listener twice still gives one onChange per change.
        if (!activeListeners.contains(changeListener)) {
            activeListeners.add(changeListener);
        }
    }

    /**
     * Removes an ILubanChangeListener in the same way unregisterChangeLinsener does; an emptied
     * list is kept in the map.
     */
    private void unregisterLinkerCallback(String key, ILubanChangeListener changeListener) {
        if (PatchProxy.isSupport(new Object[]{key, changeListener}, this, changeQuickRedirect, false,
                "a4505d15d0cff43e715ca2a8dbdd83e2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, changeListener}, this, changeQuickRedirect, false,
                    "a4505d15d0cff43e715ca2a8dbdd83e2");
            return;
        }
        if (changeListener == null || key == null) {
            return;
        }
        List<ILubanChangeListener> activeListeners = changeListeners.get(key);
        if (activeListeners != null) {
            activeListeners.remove(changeListener);
        }
    }

    /**
     * This getter and the three that follow forward to the ObjectProvider singleton and use none
     * of this service's own state.
     */
    public <T> T getObj(Map<String, String> parameter, Class<T> clazz) {
        return ObjectProvider.getInstance().getObj(parameter, clazz);
    }

    public <T> T getObjSupportDefault(Map<String, String> parameter, Class<T> clazz) {
        return ObjectProvider.getInstance().getObjSupportDefault(parameter, clazz);
    }

    public <T> T getObjSupportDefault(Class<T> clazz) {
        return ObjectProvider.getInstance().getObjSupportDefault(clazz);
    }

    public <T> T getObj(Class<T> clazz) {
        return ObjectProvider.getInstance().getObj(clazz);
    }

    public void setBackgroundMode(boolean background) {
        // Only a move to the foreground is acted on; passing true does nothing.
        if (!background) {
            dataManager.onForeground();
        }
    }

    /**
     * 获取各个模块名称
     */
    private <T> String getModule(Class<T> clazz) throws NoSuchFieldException, IllegalAccessException {
        // Any class gives the fixed key "appconfig", and this body throws neither of the declared
        // exceptions.
        return "appconfig";
    }
}
