/*
 * Exposes the debug bundle-management calls that JavaScript reaches through the React Native
 * bridge, and settles each one through its Promise. Bundles are looked up in MRNBundleManager,
 * flattened to WritableMaps by convertBundleToWritableMap (with getCodeCacheInfo attached) and
 * sent back. Other calls edit debug state: bundle locks, removals, clearing the local store, and
 * per-bundle server host settings in DebugHostConfig. Bundles are installed in two ways.
 * installBundle and installDioBundle pass a server-style description to BundleUpdater, while
 * installBundleFromSdCard reads a dio file, or a zip whose first entry is a dio file, from a
 * content Uri. Each method first checks PatchProxy against the shared changeQuickRedirect field
 * and, if that claims the call, skips its own body.
 */
package com.meituan.android.mrn.debug.module;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.meituan.android.mrn.codecache.CodeCacheEntry;
import com.meituan.android.mrn.codecache.CodeCacheManager;
import com.meituan.android.mrn.debug.DebugHostConfig;
import com.meituan.android.mrn.debug.DebugInitializer;
import com.meituan.android.mrn.debug.DebugUpdateConfig;
import com.meituan.android.mrn.engine.LocalBundleStore;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.engine.MRNBundleManager;
import com.meituan.android.mrn.common.MRNContextHolder;
import com.meituan.android.mrn.update.BundleUpdateCallback;
import com.meituan.android.mrn.update.BundleUpdater;
import com.meituan.android.mrn.update.ResponseBundle;
import com.meituan.android.mrn.utils.ArrayConverter;
import com.meituan.android.mrn.engine.MRNStorageManager;
import com.meituan.android.mrn.utils.ZipUtils;
import com.meituan.dio.easy.DioFile;
import com.meituan.dio.InputStreamProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.IoUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class MRNBundleManagerModule extends ReactContextBaseJavaModule {

    /**
     * getName returns this constant, so JavaScript looks the module up under exactly this string.
     */
    public static final String MODULE_NAME = "MRNBundleManagerModule";

    /**
     * Static hook shared by all methods; each method passes it to PatchProxy.isSupport before
     * running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Group 1 captures the opening quote (single, double or backtick), and the backreference \1
     * ends the lazy group 2 at the same quote. For example, AppRegistry.registerComponent('home',
     * ...) yields group 2 = "home".
     */
    public static final Pattern componentPattern =
            Pattern.compile("AppRegistry\\.registerComponent\\((['\"`])(.*?)\\1");

    public MRNBundleManagerModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }

    /**
     * Maps the numeric bundle type to the label sent to JavaScript: 1 becomes "entry", 0 becomes
     * "lib", and any other value becomes an empty string.
     */
    private static String getBundleTypeString(int bundleType) {
        // When PatchProxy.isSupport reports a handler for this method on changeQuickRedirect, the
        // call is forwarded to accessDispatch with the same arguments, and its result is returned
        // in place of the code below; every method in this class opens the same way.
        if (PatchProxy.isSupport(new Object[]{new Integer(bundleType)}, null, changeQuickRedirect, true, "24ed13b77b85d5091e841c8487af14b0", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(bundleType)}, null, changeQuickRedirect, true, "24ed13b77b85d5091e841c8487af14b0");
        }
        if (bundleType == 1) {
            return "entry";
        } else if (bundleType == 0) {
            return "lib";
        }
        return "";
    }

    /**
     * Flattens one bundle into the map shape that getAllLocalBundles, getBundle and both install
     * paths send to JavaScript; a null bundle gives null.
     */
    public static WritableMap convertBundleToWritableMap(MRNBundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, null, changeQuickRedirect, true, "5637cdf1841ae58a4913faf228a7478e", 4611686018427387904L)) {
            return (WritableMap) PatchProxy.accessDispatch(new Object[]{bundle}, null, changeQuickRedirect, true, "5637cdf1841ae58a4913faf228a7478e");
        }
        if (bundle == null) {
            return null;
        }
        WritableMap map = Arguments.createMap();
        map.putString("name", bundle.name);
        map.putString("entry", bundle.entry);
        map.putString("biz", bundle.biz);
        map.putString("version", bundle.version);
        map.putBoolean("manualStopLoading", bundle.manualStopLoading);
        map.putString("bundleType", getBundleTypeString(bundle.bundleType));
        map.putBoolean("isLocked", bundle.isLocked());
        // timestamp is sent as text, and bundleFile goes through String.valueOf, so a null path
        // arrives as the string "null".
        map.putString("timestamp", String.valueOf(bundle.timestamp));
        map.putString("bundleFile", String.valueOf(bundle.getBundlePath()));
        // The format is reported as the constant "dio" whatever the bundle holds.
        map.putString("bundleFormatType", "dio");
        map.putBoolean("存在CodeCache文件", CodeCacheManager.getInstance().isCached(bundle));
        // May put a null map here, because getCodeCacheInfo returns null when no cache file is
        // recorded.
        map.putMap("codeCache", getCodeCacheInfo(bundle));
        WritableArray dependencies = Arguments.createArray();
        // Requires bundle.dependencies to be non-null; each dependency becomes a {name, version}
        // map, kept in list order.
        for (MRNBundle.MRNBundleDependency bundleDeps : bundle.dependencies) {
            WritableMap depMap = Arguments.createMap();
            depMap.putString("name", bundleDeps.name);
            depMap.putString("version", bundleDeps.version);
            dependencies.pushMap(depMap);
        }
        map.putArray("dependencies", dependencies);
        return map;
    }

    /**
     * Looks up the code cache by the bundle's complete name. It returns a map with storageSize and
     * filePath only when an entry exists with a non-empty path, and null otherwise.
     */
    public static WritableMap getCodeCacheInfo(MRNBundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, null, changeQuickRedirect, true, "97833b43ea2bf1dad0ac18f2fcdb20b1", 4611686018427387904L)) {
            return (WritableMap) PatchProxy.accessDispatch(new Object[]{bundle}, null, changeQuickRedirect, true, "97833b43ea2bf1dad0ac18f2fcdb20b1");
        }
        WritableMap writableMap = Arguments.createMap();
        CodeCacheEntry cacheEntry = CodeCacheManager.getInstance().getStore().getEntry(bundle.getCompleteName());

        if (cacheEntry != null && !TextUtils.isEmpty(cacheEntry.getPath())) {
            // The size is narrowed to int by the cast before it goes to JavaScript.
            writableMap.putInt("storageSize", (int) cacheEntry.getSize());
            writableMap.putString("filePath", CodeCacheManager.getInstance().getFile(bundle.getCompleteName()).toString());
            return writableMap;
        }
        return null;
    }

    /**
     * Locking is deferred until MRNBundleManager's base initialization has run, so the promise may
     * settle later than this method returns.
     */
    @ReactMethod
    public void lockSpecifiedBundle(final String bundleName, final String version, final boolean lock, final Promise promise) {
        if (PatchProxy.isSupport(new Object[]{bundleName, version, new Byte(lock ? (byte) 1 : (byte) 0), promise}, this, changeQuickRedirect, false, "d8fcc543e17ac555abd457540fd80601", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bundleName, version, new Byte(lock ? (byte) 1 : (byte) 0), promise}, this, changeQuickRedirect, false, "d8fcc543e17ac555abd457540fd80601");
            return;
        }
        try {
            MRNBundleManager.sharedInstance().executeWhenBaseInitialized(new Runnable() {
                @Override
                public void run() {
                    // Resolves or rejects inside the Runnable, since the lock only happens when
                    // the deferred task runs.
                    try {
                        DebugInitializer.getInstance().lockBundle(bundleName, version, lock);
                        promise.resolve(true);
                    } catch (Exception e) {
                        promise.reject(e);
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            // This outer catch only covers failures while scheduling the task; failures of the
            // lock itself are handled inside run().
            promise.reject(e);
            e.printStackTrace();
        }
    }


    /**
     * Removes one exact name and version; no fallback to the current version is applied.
     */
    @ReactMethod
    public void deleteBundle(String bundleName, String version, final Promise promise) {
        if (PatchProxy.isSupport(new Object[]{bundleName, version, promise}, this, changeQuickRedirect, false, "f7ecae1507f877a718f03d1db026a047", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bundleName, version, promise}, this, changeQuickRedirect, false, "f7ecae1507f877a718f03d1db026a047");
            return;
        }
        // Both arguments are required, and an empty or null value rejects with WRONG_ARGUMENT
        // before any lookup.
        if (TextUtils.isEmpty(bundleName) || TextUtils.isEmpty(version)) {
            promise.reject("WRONG_ARGUMENT", "name 或者 version 参数为空");
            return;
        }

        try {
            MRNBundle bundle = MRNBundleManager.sharedInstance().getBundle(bundleName, version);
            // An unknown name and version pair rejects with NOT_FOUND instead of resolving false.
            if (bundle == null) {
                promise.reject("NOT_FOUND", "未找到指定包");
                return;
            }

            DebugInitializer.getInstance().removeBundle(bundle, true);
            promise.resolve(true);
        } catch (Exception e) {
            promise.reject(e);
            e.printStackTrace();
        }
    }


    /**
     * Resolves an array with one map per installed bundle, in the order getInstalledBundles
     * returns them.
     */
    @ReactMethod
    public void getAllLocalBundles(Promise promise) {
        if (PatchProxy.isSupport(new Object[]{promise}, this, changeQuickRedirect, false, "045c4942133af8df61c1bf2a522360c7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{promise}, this, changeQuickRedirect, false, "045c4942133af8df61c1bf2a522360c7");
            return;
        }
        try {
            List<MRNBundle> bundles = MRNBundleManager.sharedInstance().getInstalledBundles();
            WritableArray array = Arguments.createArray();
            for (MRNBundle bundle : bundles) {
                // Null entries are skipped so that convertBundleToWritableMap never pushes a null
                // map into the array.
                if (bundle == null) {
                    continue;
                }
                array.pushMap(convertBundleToWritableMap(bundle));
            }
            promise.resolve(array);
        } catch (Exception e) {
            promise.reject(e);
            e.printStackTrace();
        }

    }

    /**
     * 清除所有本地bundle包
     */
    @ReactMethod
    public void clearAllBundles(Promise promise) {
        if (PatchProxy.isSupport(new Object[]{promise}, this, changeQuickRedirect, false, "4a277f8826cb63afb8caa70a9ce4acfb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{promise}, this, changeQuickRedirect, false, "4a277f8826cb63afb8caa70a9ce4acfb");
            return;
        }
        // Delegates the whole wipe to LocalBundleStore; any exception it throws rejects the
        // promise.
        try {
            LocalBundleStore.getInstance().clearAll();
            promise.resolve(true);
        } catch (Exception e) {
            promise.reject(e);
            e.printStackTrace();
        }

    }

    /**
     * 获取bundle的所有注册的组件名
     */
    @ReactMethod
    public void getRegisteredComponents(String name, String version, final Promise promise) {
        if (PatchProxy.isSupport(new Object[]{name, version, promise}, this, changeQuickRedirect, false, "83a716cbf85d1342d0ccc8cf5af2a38f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{name, version, promise}, this, changeQuickRedirect, false, "83a716cbf85d1342d0ccc8cf5af2a38f");
            return;
        }

        // An empty or null version selects the bundle through getBundle(name), and otherwise the
        // exact version is requested.
        MRNBundle bundle;
        if (TextUtils.isEmpty(version)) {
            bundle = MRNBundleManager.sharedInstance().getBundle(name);
        } else {
            bundle = MRNBundleManager.sharedInstance().getBundle(name, version);
        }
        if (bundle == null) {
            // A missing bundle resolves null rather than rejecting, which lets JavaScript tell
            // "not found" apart from a read error.
            promise.resolve(null);
            return;
        }
        WritableArray array = Arguments.createArray();

        BufferedReader reader = null;
        try {
            InputStream inputStream = bundle.getJSFileInputStream();
            // The bundle's JavaScript source is decoded as UTF-8 and scanned one line at a time.
            reader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
            String line;

            while ((line = reader.readLine()) != null) {
                // Matching works per line, so a registerComponent call is found only when the call
                // and its quoted name sit on the same line.
                Matcher matcher = componentPattern.matcher(line);
                // The inner loop collects every match on a line, so two registrations on one line
                // both appear. Names are pushed in file order, and repeats are kept.
                while (matcher.find()) {
                    String compName = matcher.group(2);
                    array.pushString(compName);
                }
            }
            promise.resolve(array);
        } catch (IOException e) {
            promise.reject(e);
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(reader);
        }
    }

    /**
     * 当 version 为空时，获取当前版本
     */
    @ReactMethod
    public void getBundle(String name, String version, Promise promise) {
        if (PatchProxy.isSupport(new Object[]{name, version, promise}, this, changeQuickRedirect, false, "f0cc55837f31ff0d8f80e663bec47712", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{name, version, promise}, this, changeQuickRedirect, false, "f0cc55837f31ff0d8f80e663bec47712");
            return;
        }
        MRNBundle bundle;
        try {
            // Uses the same version rule as getRegisteredComponents: an empty version means the
            // current bundle.
            if (TextUtils.isEmpty(version)) {
                bundle = MRNBundleManager.sharedInstance().getBundle(name);
            } else {
                bundle = MRNBundleManager.sharedInstance().getBundle(name, version);
            }
            if (bundle == null) {
                promise.resolve(null);
                return;
            }
            promise.resolve(convertBundleToWritableMap(bundle));
        } catch (Exception e) {
            promise.reject(e);
            e.printStackTrace();
        }

    }

    /**
     * Resolves the preset bundle descriptions as an array of strings, in list order.
     */
    @ReactMethod
    public void getPresetBundleInfo(Promise promise) {
        if (PatchProxy.isSupport(new Object[]{promise}, this, changeQuickRedirect, false, "cce399e7bc234ad1d7acdbb77169169d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{promise}, this, changeQuickRedirect, false, "cce399e7bc234ad1d7acdbb77169169d");
            return;
        }
        try {
            List<String> presetBundleInfo = MRNBundleManager.sharedInstance().getPresetBundleInfo();
            WritableArray array = Arguments.createArray();
            for (String bundleInfo : presetBundleInfo) {
                array.pushString(bundleInfo);
            }
            promise.resolve(array);
        } catch (IOException e) {
            e.printStackTrace();
            promise.reject("NOT_FOUND", "mrnbundle is missing");
        }
    }

    /**
     * 安装SD卡上的bundle包
     */
    @ReactMethod
    public void installBundleFromSdCard(String stringUri, Promise promise) {
        if (PatchProxy.isSupport(new Object[]{stringUri, promise}, this, changeQuickRedirect, false, "8d7dc800c975030b8e59780745d22d21", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{stringUri, promise}, this, changeQuickRedirect, false, "8d7dc800c975030b8e59780745d22d21");
            return;
        }
        // An empty URI rejects at once. Any other string goes to Uri.parse, and failures from the
        // install are caught as Throwable below.
        if (TextUtils.isEmpty(stringUri)) {
            promise.reject("FAIL", "URI为空");
            return;
        }
        try {
            Uri uri = Uri.parse(stringUri);
            MRNBundle bundle = installBundleFromZipFile(uri, getReactApplicationContext());
            // installBundleFromZipFile returns null when the file is neither a dio file nor a zip
            // whose first entry is a .dio file; that case rejects with FAIL.
            if (bundle != null) {
                promise.resolve(convertBundleToWritableMap(bundle));
            } else {
                promise.reject("FAIL", "安装失败");
            }
        } catch (Throwable e) {
            promise.reject(e);
            e.printStackTrace();
        }
    }

    /**
     * Reports the host override stored for one bundle as {enabled, serverHost}.
     */
    @ReactMethod
    public void getBundleServerHostInfo(String bundleName, Promise promise) {
        if (PatchProxy.isSupport(new Object[]{bundleName, promise}, this, changeQuickRedirect, false, "686b95a56508f286b0f25f28218f5d6f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bundleName, promise}, this, changeQuickRedirect, false, "686b95a56508f286b0f25f28218f5d6f");
            return;
        }
        if (TextUtils.isEmpty(bundleName)) {
            promise.reject("FAIL", "bundleName is null");
            return;
        }
        try {
            DebugHostConfig.HostInfo hostInfo = DebugHostConfig.instance.getHostInfo(bundleName);
            WritableMap writableMap = Arguments.createMap();
            writableMap.putBoolean("enabled", hostInfo.enabled);
            writableMap.putString("serverHost", hostInfo.serverHost);
            promise.resolve(writableMap);
        } catch (Throwable e) {
            promise.reject(e);
            e.printStackTrace();
        }

    }

    /**
     * Builds a fresh HostInfo from the map and hands it to DebugHostConfig under bundleName.
     */
    @ReactMethod
    public void setBundleServerHostInfo(String bundleName, ReadableMap bundleServerHostInfo, Promise promise) {
        if (PatchProxy.isSupport(new Object[]{bundleName, bundleServerHostInfo, promise}, this, changeQuickRedirect, false, "2d7ac746c60ed76585ccc1ead1cb5cc1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bundleName, bundleServerHostInfo, promise}, this, changeQuickRedirect, false, "2d7ac746c60ed76585ccc1ead1cb5cc1");
            return;
        }
        if (TextUtils.isEmpty(bundleName)) {
            promise.reject("FAIL", "bundleName is null");
            return;
        }
        if (bundleServerHostInfo == null) {
            promise.reject("FAIL", "bundleServerHostInfo is null");
            return;
        }
        try {
            DebugHostConfig.HostInfo hostInfo = new DebugHostConfig.HostInfo();
            // A missing "enabled" key counts as false. For example, {serverHost: "h"} gives
            // enabled=false and serverHost="h".
            hostInfo.enabled =
                    bundleServerHostInfo.hasKey("enabled") && bundleServerHostInfo.getBoolean("enabled");
            // A missing "serverHost" key stores null, so {enabled: true} gives enabled=true with
            // no host.
            hostInfo.serverHost =
                    bundleServerHostInfo.hasKey("serverHost") ?
                            bundleServerHostInfo.getString("serverHost") :
                            null;
            DebugHostConfig.instance.setHostInfo(bundleName, hostInfo);
            promise.resolve(true);
        } catch (Throwable e) {
            promise.reject(e);
            e.printStackTrace();
        }

    }

    /**
     * Resolves one object keyed by the map keys from getAllHostInfos, each holding {enabled,
     * serverHost}.
     */
    @ReactMethod
    public void getAllBundleServerHostInfo(Promise promise) {
        if (PatchProxy.isSupport(new Object[]{promise}, this, changeQuickRedirect, false, "f8f9876c1ff2a16a77737f3f15979417", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{promise}, this, changeQuickRedirect, false, "f8f9876c1ff2a16a77737f3f15979417");
            return;
        }
        try {
            WritableMap hostInfoMap = Arguments.createMap();
            Map<String, DebugHostConfig.HostInfo> hostInfoMapFull = DebugHostConfig.instance.getAllHostInfos();
            // A null map from DebugHostConfig resolves an empty object rather than null.
            if (hostInfoMapFull != null) {
                for (Map.Entry<String, DebugHostConfig.HostInfo> entry : hostInfoMapFull.entrySet()) {
                    DebugHostConfig.HostInfo hostInfo = entry.getValue();
                    WritableMap writableMap = Arguments.createMap();
                    writableMap.putBoolean("enabled", hostInfo.enabled);
                    writableMap.putString("serverHost", hostInfo.serverHost);
                    hostInfoMap.putMap(entry.getKey(), writableMap);
                }
            }
            promise.resolve(hostInfoMap);
        } catch (Throwable e) {
            promise.reject(e);
            e.printStackTrace();
        }

    }

    /**
     * 转换格式
     */
    private static WritableMap convertToResponseBundle(ReadableMap value) {
        // Renames a server-style bundle description into the key names ResponseBundle parsing
        // expects: bundleName→name, dioUrl→url, dioMD5→md5, dioZipMD5→zipMd5, with version
        // unchanged.
        if (PatchProxy.isSupport(new Object[]{value}, null, changeQuickRedirect, true, "18c1f453ff5bee22d5e90723b81ff10d", 4611686018427387904L)) {
            return (WritableMap) PatchProxy.accessDispatch(new Object[]{value}, null, changeQuickRedirect, true, "18c1f453ff5bee22d5e90723b81ff10d");
        }
        WritableMap writableMap = Arguments.createMap();
        // Null input gives an empty map, never null, so callers can always go on to serialize the
        // result.
        if (value == null) {
            return writableMap;
        }
        // All five keys are required; if any one is missing, the result is an empty map with no
        // partial copy.
        if (!value.hasKey("bundleName") ||
                !value.hasKey("version") ||
                !value.hasKey("dioUrl") ||
                !value.hasKey("dioMD5") ||
                !value.hasKey("dioZipMD5")) {
            return writableMap;
        }
        writableMap.putString("name", value.getString("bundleName"));
        writableMap.putString("version", value.getString("version"));
        writableMap.putString("url", value.getString("dioUrl"));
        writableMap.putString("md5", value.getString("dioMD5"));
        writableMap.putString("zipMd5", value.getString("dioZipMD5"));
        // meta entries are converted recursively by the same rules, so a nested entry that lacks a
        // required key becomes an empty map inside the array.
        if (value.hasKey("meta")) {
            WritableArray writableArray = Arguments.createArray();
            ReadableArray readableArray = value.getArray("meta");
            for (int i = 0; i < readableArray.size(); i++) {
                writableArray.pushMap(convertToResponseBundle(readableArray.getMap(i)));
            }
            writableMap.putArray("meta", writableArray);
        }

        return writableMap;
    }

    /**
     * dio 包升级
     */
    @ReactMethod
    public void installBundle(ReadableMap bundle, final Promise promise) throws JSONException {
        // installBundle is the JavaScript entry point for installing from a description; the
        // actual update runs in installDioBundle.
        if (PatchProxy.isSupport(new Object[]{bundle, promise}, this, changeQuickRedirect, false, "a0c22313682b6e5255fafac4b7a6a2f1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bundle, promise}, this, changeQuickRedirect, false, "a0c22313682b6e5255fafac4b7a6a2f1");
            return;
        }
        // A "zipMd5" key marks input already in ResponseBundle form, which is passed on unchanged;
        // any other map is renamed first by convertToResponseBundle.
        if (bundle.hasKey("zipMd5")) {
            installDioBundle(bundle, promise);
        } else {
            installDioBundle(convertToResponseBundle(bundle), promise);
        }
    }

    /**
     * Turns the map into a ResponseBundle and runs BundleUpdater on it, settling the promise from
     * the update callback.
     */
    public void installDioBundle(ReadableMap data, final Promise promise) throws JSONException {
        if (PatchProxy.isSupport(new Object[]{data, promise}, this, changeQuickRedirect, false, "bbfe0827da87e4a01d05fa66facc4a7a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{data, promise}, this, changeQuickRedirect, false, "bbfe0827da87e4a01d05fa66facc4a7a");
            return;
        }
        // The map is serialized to JSON text, parsed by JSONObject (a JSONException here
        // propagates to the caller), then re-serialized and deserialized into ResponseBundle.
        JSONObject bundleJson = new JSONObject(ArrayConverter.toJsonString(data));
        final ResponseBundle bundle = ArrayConverter.fromJson(bundleJson.toString(), ResponseBundle.class);
        // The name and version must both be present, since the success path looks the installed
        // bundle up by exactly these two values.
        if (bundle == null || bundle.name == null || bundle.version == null) {
            promise.reject("FAIL", "Argument is illegal");
            return;
        }
        try {
            // The updater is built with the application context from MRNContextHolder and a
            // DebugUpdateConfig, not with this module's React context.
            BundleUpdater updater = new BundleUpdater(MRNContextHolder.getContext(), new DebugUpdateConfig());
            updater.update(bundle, true, new BundleUpdateCallback() {
                @Override
                public void onSuccess(@NonNull Success success) {
                    // On success the bundle is fetched again from MRNBundleManager, so JavaScript
                    // receives the installed record; if that lookup returns null, the promise
                    // resolves null.
                    promise.resolve(convertBundleToWritableMap(MRNBundleManager.sharedInstance().getBundle(bundle.name, bundle.version)));
                }

                @Override
                public void onProgress(@NonNull Progress progress) {
                }

                @Override
                public void onFailure(@NonNull Failure failure) {
                    // Rejects with the error carried by the update's failure result.
                    promise.reject(failure.error);
                }
            });
        } catch (Throwable e) {
            // Catches only errors thrown while starting the update; errors reported later arrive
            // through onFailure.
            promise.reject(e);
            e.printStackTrace();
        }
    }

    /**
     * Lists the direct children of the mark-to-remove directory as {name, path} pairs, without
     * descending into subdirectories.
     */
    @ReactMethod
    public void getMarkToRemoveBundles(Promise promise) {
        if (PatchProxy.isSupport(new Object[]{promise}, this, changeQuickRedirect, false, "20d561db266b161c659b660bc2c9b08b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{promise}, this, changeQuickRedirect, false, "20d561db266b161c659b660bc2c9b08b");
            return;
        }
        try {
            File markToRemoveDir = LocalBundleStore.getInstance().getMarkToRemoveDir();
            // listFiles returns entries in no guaranteed order, so the array order is not stable
            // between calls.
            File[] files = markToRemoveDir.listFiles();
            WritableArray writableArray = Arguments.createArray();
            for (File file : files) {
                WritableMap map = Arguments.createMap();
                map.putString("name", file.getName());
                map.putString("path", file.getAbsolutePath());
                writableArray.pushMap(map);
            }
            promise.resolve(writableArray);
        } catch (Exception e) {
            promise.reject(e);
            e.printStackTrace();
        }
    }

    /**
     * Installs from a content Uri in one of two forms: a raw dio file, or a zip whose first entry
     * is a .dio file. It returns the installed bundle, or null when neither form applies.
     */
    public MRNBundle installBundleFromZipFile(Uri zipFileUri, Context context) throws IOException, JSONException {
        if (PatchProxy.isSupport(new Object[]{zipFileUri, context}, this, changeQuickRedirect, false, "a25b7c9f447a97e755a3036f80aaad8b", 4611686018427387904L)) {
            return (MRNBundle) PatchProxy.accessDispatch(new Object[]{zipFileUri, context}, this, changeQuickRedirect, false, "a25b7c9f447a97e755a3036f80aaad8b");
        }
        // Null arguments give null, and the install fails without an exception.
        if (zipFileUri == null || context == null) {
            return null;
        }

        //判断是否是dio文件
        boolean isDio = DioFile.isDioFile(context.getContentResolver().openInputStream(zipFileUri), true);
        // A dio file is installed directly from the Uri without being copied first.
        if (isDio) {
            // The provider opens a new stream from the Uri on each call, so the installer can read
            // the file more than once.
            return MRNBundleManager.sharedInstance().installDioBundle(new InputStreamProvider() {
                @Override
                public InputStream getInputStream() throws IOException {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0024b459d34eb3360b684847091f904a", 4611686018427387904L)) {
                        return (InputStream) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0024b459d34eb3360b684847091f904a");
                    }
                    return context.getContentResolver().openInputStream(zipFileUri);
                }
            });
        } else {
            // Otherwise the input is read as a zip, and only its first entry name decides whether
            // an install is attempted.
            String dioFileName = ZipUtils.readFirstEntryName(context.getContentResolver().openInputStream(zipFileUri));
            // An empty or null first entry name returns null.
            if (TextUtils.isEmpty(dioFileName)) {
                return null;
            }
            // Only a first entry ending in ".dio" is installed; any other first entry returns null
            // after the directory check is skipped.
            if (dioFileName.endsWith(".dio")) {
                File bundleDir = MRNStorageManager.getInstance().getBundleDownloadDir();
                File dioFile = new File(bundleDir, dioFileName);
                // The canonical path resolves "." and ".." parts, so an entry such as "../x.dio"
                // resolves outside bundleDir and fails the check below.
                String bundleDirPath = bundleDir.getCanonicalPath();
                // The trailing separator keeps a sibling directory from passing the prefix test.
                // For example, with bundleDir /d/bundles, the path /d/bundles2/x.dio does not
                // start with "/d/bundles/".
                if (!bundleDirPath.endsWith(File.separator)) {
                    bundleDirPath = bundleDirPath + File.separator;
                }
                if (!dioFile.getCanonicalPath().startsWith(bundleDirPath)) {
                    return null;
                }
                InputStream zipInputStream = null;
                try {
                    zipInputStream = context.getContentResolver().openInputStream(zipFileUri);
                    // The whole archive is extracted into the dio file's parent folder. That
                    // folder is bundleDir itself for a plain name, or a subfolder when the entry
                    // name contains a path.
                    ZipUtils.unzip(zipInputStream, dioFile.getParentFile());
                } finally {
                    IoUtils.closeQuietly(zipInputStream);
                }
                // The extracted file is then installed through a file Uri, which the provider
                // reopens through the content resolver on each call.
                final Uri finalDioFileUri = Uri.fromFile(dioFile);
                return MRNBundleManager.sharedInstance().installDioBundle(new InputStreamProvider() {
                    @Override
                    public InputStream getInputStream() throws IOException {
                        return context.getContentResolver().openInputStream(finalDioFileUri);
                    }
                });
            }
            // Reached when the first entry is not a .dio file.
            return null;
        }
    }
}
