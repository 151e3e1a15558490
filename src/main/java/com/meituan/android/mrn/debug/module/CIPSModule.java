/*
 * Exposes CIPStorageCenter key-value storage to JavaScript as a React Native bridge module, each
 * exported method settling the promise it is given. A call checks its arguments, turns the
 * optional config map into a StorageParams (an int mode plus a CIPStorageConfig scope), then
 * fetches a storage center for the file name and mode through getCIPStorageCenter. That method
 * looks the center up in mCache first and creates it on a miss. The center then does the read,
 * write, existence check, removal or clear with the parsed scope. Setters, removals, clears and
 * batch calls reject on empty arguments or on exceptions, while single-value getters resolve with
 * the caller's default in both cases.
 */
package com.meituan.android.mrn.debug.module;

import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableArray;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.CIPStorageConfig;
import com.meituan.android.mrn.utils.ArrayConverter;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class CIPSModule extends ReactContextBaseJavaModule {
    /**
     * Returned by getName, so this is the name JavaScript code uses to reach the module through
     * the bridge.
     */
    public static final String MODULE_NAME = "MRNCIPSModule";
    /**
     * The map holds its keys weakly, and getCIPStorageCenter builds each key as a fresh
     * concatenated string that nothing else keeps. Entries can therefore vanish after a garbage
     * collection, and the next lookup simply misses and calls CIPStorageCenter.instance again.
     */
    public Map<String, CIPStorageCenter> mCache = new WeakHashMap<>();

    public CIPSModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
        // Drops every cached center when the React instance is torn down. Any later call on this
        // module builds new entries through getCIPStorageCenter.
        mCache.clear();
    }

    /**
     * Returns the storage center for a file name and mode, creating and caching it on a miss.
     * Every exported method except updateUserId and getName reaches storage only through this
     * method.
     */
    private CIPStorageCenter getCIPStorageCenter(final String storeName, final int mode) {
        // The cache key joins the name and the mode's decimal text, so the store "prefs" with mode
        // 1 is cached under "prefs1".
        final String key = storeName + mode;
        CIPStorageCenter center = mCache.get(key);
        if (center == null) {
            center = CIPStorageCenter.instance(getReactApplicationContext(), storeName, mode);
            mCache.put(key, center);
        }
        return center;
    }

    /**
     * 根据配置获取全部sharedpreference
     * promise 返回全部sharedpreference
     */
    @ReactMethod
    public void getAll(String fileName, ReadableMap config, Promise promise) {
        if (TextUtils.isEmpty(fileName)) {
            promise.reject("WRONG_ARGUMENT", "参数不能为空");
            return;
        }
        // Exceptions from parsing the config, such as a config field of the wrong type, as well as
        // storage or conversion errors, all land in the catch and reject the promise.
        try {
            StorageParams params = new StorageParams(config);
            CIPStorageCenter cipStorageCenter = getCIPStorageCenter(fileName, params.mode);
            // The raw map from storage is converted to a bridge map. If a stored value cannot be
            // converted, the exception goes to the catch below and the promise is rejected instead
            // of resolved.
            Map map = cipStorageCenter.getAll(params.scope);
            promise.resolve(Arguments.makeNativeMap(map));
        } catch (Exception e) {
            promise.reject(e);
            e.printStackTrace();
        }
    }

    /**
     * 根据key和配置检查sharedpreference中是否存在某一项的值
     * promise 若果存在返回 true,否则false
     */
    @ReactMethod
    public void isExist(String fileName, String key, ReadableMap config, Promise promise) {
        // Empty file names or keys are rejected here before any storage center is created or
        // cached.
        if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(key)) {
            promise.reject("WRONG_ARGUMENT", "参数不能为空");
            return;
        }
        try {
            StorageParams params = new StorageParams(config);
            CIPStorageCenter center = getCIPStorageCenter(fileName, params.mode);
            promise.resolve(center.isExist(key, params.scope));
        } catch (Exception e) {
            promise.reject(e);
            e.printStackTrace();
        }
    }

    /**
     * 根据key和配置数组检查sharedpreference中是否存在某一项的值
     * promise 若果存在返回对应的true,否则false,且数组顺序一一对应
     */
    @ReactMethod
    public void batchIsExist(String fileName, ReadableArray keys, ReadableMap config, Promise promise) {
        // Only a null array is rejected. An empty array passes and resolves with an empty result
        // array.
        if (TextUtils.isEmpty(fileName) || keys == null) {
            promise.reject("WRONG_ARGUMENT", "参数不能为空");
            return;
        }
        try {
            StorageParams params = new StorageParams(config);
            CIPStorageCenter center = getCIPStorageCenter(fileName, params.mode);
            WritableArray array = Arguments.createArray();
            // Each element becomes a key through toString, and the result array keeps the input
            // order with exactly one boolean per element.
            List list = ArrayConverter.toList(keys);
            for (Object obj : list) {
                // A null element yields false without touching storage. The && short-circuit keeps
                // isExist from being called with a null key.
                array.pushBoolean(obj != null && center.isExist(obj.toString(), params.scope));
            }
            promise.resolve(array);
        } catch (Exception e) {
            promise.reject(e);
            e.printStackTrace();
        }
    }

    /**
     * 根据一组key和配置删除sharedpreference中对应的项
     * promise 返回每一项的删除结果,且数组顺序一一对应
     */
    @ReactMethod
    public void batchRemove(String fileName, ReadableArray keys, ReadableMap config, Promise promise) {
        if (TextUtils.isEmpty(fileName) || keys == null) {
            promise.reject("WRONG_ARGUMENT", "参数不能为空");
            return;
        }
        try {
            StorageParams params = new StorageParams(config);
            CIPStorageCenter center = getCIPStorageCenter(fileName, params.mode);
            WritableArray v = Arguments.createArray();
            List list = ArrayConverter.toList(keys);
            for (Object obj : list) {
                // A null element pushes false and is never passed to remove. Every other element
                // is removed independently, so one false result does not stop the rest of the
                // batch.
                v.pushBoolean(obj != null && center.remove(obj.toString(), params.scope));
            }
            promise.resolve(v);
        } catch (Exception e) {
            promise.reject(e);
            e.printStackTrace();
        }
    }

    /**
     * 获取sharedpreference中对应一组key的值,默认值的类型决定读取的类型
     * promise 返回对应的值,key为null时返回null,且数组顺序一一对应
     */
    @ReactMethod
    public void batchGetValues(String fileName, ReadableArray keys, ReadableArray defaultValues,
                               ReadableMap config, Promise promise) {
        if (TextUtils.isEmpty(fileName) || keys == null) {
            promise.reject("WRONG_ARGUMENT", "参数不能为空");
            return;
        }
        try {
            StorageParams params = new StorageParams(config);
            CIPStorageCenter center = getCIPStorageCenter(fileName, params.mode);
            WritableArray array = Arguments.createArray();
            // The number of defaults given. Keys beyond this count have no default and are read as
            // strings.
            int len = defaultValues == null ? 0 : defaultValues.size();
            List list = ArrayConverter.toList(keys);
            for (int i = 0; i < list.size(); i++) {
                Object objKey = list.get(i);
                // A null key produces null in the output, so the result stays aligned index by
                // index with the keys array.
                if (objKey == null) {
                    array.pushNull();
                } else {
                    String skey = objKey.toString();
                    // No default available: the key is read as a string with a null default. For
                    // example, keys [a, b, c] with defaults [true] reads a as a boolean defaulting
                    // to true, and b and c as strings defaulting to null.
                    if (len == 0 || i >= len) {
                        array.pushString(center.getString(skey, null, params.scope));
                    } else {
                        // The type of the default decides which typed getter is used, so the same
                        // stored key can come back as a string, boolean or number depending on
                        // what the caller passes.
                        ReadableType type = defaultValues.getType(i);
                        switch (type) {
                            case String:
                                array.pushString(center.getString(skey, defaultValues.getString(i), params.scope));
                                break;
                            case Boolean:
                                array.pushBoolean(center.getBoolean(skey, defaultValues.getBoolean(i), params.scope));
                                break;
                            case Number:
                                // All numeric defaults are read through getDouble, because the
                                // bridge carries JavaScript numbers as doubles.
                                array.pushDouble(center.getDouble(skey, defaultValues.getDouble(i), params.scope));
                                break;
                            default:
                                // Null, map and array defaults fall back to a string read with a
                                // null default, ignoring the given value.
                                array.pushString(center.getString(skey, null, params.scope));
                                break;
                        }
                    }
                }
            }
            promise.resolve(array);
        } catch (Exception e) {
            promise.reject(e);
            e.printStackTrace();
        }
    }

    /**
     * 设置sharedpreference中对应一组key的值
     * promise 返回每一项的设置结果,且数组顺序一一对应
     */
    @ReactMethod
    public void batchSetValues(String fileName, ReadableArray keys, ReadableArray values, ReadableMap config, Promise promise) {
        if (TextUtils.isEmpty(fileName) || keys == null) {
            promise.reject("WRONG_ARGUMENT", "参数不能为空");
            return;
        }
        try {
            StorageParams params = new StorageParams(config);
            CIPStorageCenter center = getCIPStorageCenter(fileName, params.mode);
            WritableArray array = Arguments.createArray();
            // Number of values supplied. Keys at or past this index are written with a null
            // string.
            int len = values == null ? 0 : values.size();
            List list = ArrayConverter.toList(keys);
            for (int i = 0; i < list.size(); i++) {
                Object objKey = list.get(i);
                if (objKey == null) {
                    // A null key writes nothing, yet it still reports true so the result array
                    // lines up with the keys.
                    array.pushBoolean(true);
                } else {
                    String skey = objKey.toString();
                    // A missing value is stored as setString with null, and the result is whatever
                    // that call returns.
                    if (len == 0 || i >= len) {
                        array.pushBoolean(center.setString(skey, null, params.scope));
                    } else {
                        ReadableType type = values.getType(i);
                        switch (type) {
                            case String:
                                array.pushBoolean(center.setString(skey, values.getString(i), params.scope));
                                break;
                            case Boolean:
                                array.pushBoolean(center.setBoolean(skey, values.getBoolean(i), params.scope));
                                break;
                            case Number:
                                array.pushBoolean(center.setDouble(skey, values.getDouble(i), params.scope));
                                break;
                            // A JavaScript null value takes the same path as a missing value.
                            case Null:
                                array.pushBoolean(center.setString(skey, null, params.scope));
                                break;
                            default:
                                // Map and array values are not written, and false is reported for
                                // that index.
                                array.pushBoolean(false);
                                break;
                        }
                    }
                }
            }
            promise.resolve(array);
        } catch (Exception e) {
            promise.reject(e);
            e.printStackTrace();
        }
    }

    /**
     * 根据key和配置删除sharedpreference中对应的一项
     * promise 成功返回true,否则false
     */
    @ReactMethod
    public void remove(String fileName, String key, ReadableMap config, Promise promise) {
        if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(key)) {
            promise.reject("WRONG_ARGUMENT", "参数不能为空");
            return;
        }
        try {
            StorageParams params = new StorageParams(config);
            CIPStorageCenter center = getCIPStorageCenter(fileName, params.mode);
            // The boolean result of the center's remove is passed straight to JavaScript.
            promise.resolve(center.remove(key, params.scope));
        } catch (Exception e) {
            promise.reject(e);
            e.printStackTrace();
        }
    }

    /**
     * 根据配置清理sharedpreference
     * promise 清理成功返回true,否则false
     */
    @ReactMethod
    public void clear(String fileName, ReadableMap config, Promise promise) {
        if (TextUtils.isEmpty(fileName)) {
            promise.reject("WRONG_ARGUMENT", "参数不能为空");
            return;
        }
        try {
            StorageParams params = new StorageParams(config);
            CIPStorageCenter center = getCIPStorageCenter(fileName, params.mode);
            // Clears only the entries selected by the parsed scope, using clearByConfig with the
            // file's center.
            promise.resolve(center.clearByConfig(params.scope));
        } catch (Exception e) {
            promise.reject(e);
            e.printStackTrace();
        }
    }

    /**
     * 更新sharedpreference的userId
     * promise 成功返回true
     */
    @ReactMethod
    public void updateUserId(String userId, Promise promise) {
        if (TextUtils.isEmpty(userId)) {
            promise.reject("WRONG_ARGUMENT", "参数不能为空");
            return;
        }
        try {
            // A static call applied through the application context, so it takes no file name,
            // mode or scope and uses no cached center.
            CIPStorageCenter.updateUserId(userId, getReactApplicationContext());
            promise.resolve(true);
        } catch (Exception e) {
            promise.reject(e);
            e.printStackTrace();
        }
    }

    /**
     * 设置sharedpreference中对应key的值
     * promise 成功返回true,否则返回false
     */
    @ReactMethod
    public void setBoolean(String fileName, String key, boolean value, ReadableMap config, Promise promise) {
        if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(key)) {
            promise.reject("WRONG_ARGUMENT", "参数不能为空");
            return;
        }
        try {
            StorageParams params = new StorageParams(config);
            CIPStorageCenter center = getCIPStorageCenter(fileName, params.mode);
            promise.resolve(center.setBoolean(key, value, params.scope));
        } catch (Exception e) {
            promise.reject(e);
            e.printStackTrace();
        }
    }

    /**
     * 获取sharedpreference中对应key的值
     * promise 返回该值,参数为空或出错时返回默认值
     */
    @ReactMethod
    public void getBoolean(String fileName, String key, boolean value, ReadableMap config, Promise promise) {
        if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(key)) {
            // Unlike the setters, empty arguments do not reject here; the caller's default comes
            // back as the result.
            promise.resolve(value);
            return;
        }
        try {
            StorageParams params = new StorageParams(config);
            CIPStorageCenter center = getCIPStorageCenter(fileName, params.mode);
            promise.resolve(center.getBoolean(key, value, params.scope));
        } catch (Exception e) {
            // Storage or config failures also resolve with the default, so a JavaScript caller of
            // this getter never sees a rejection.
            promise.resolve(value);
            e.printStackTrace();
        }
    }

    /**
     * 设置sharedpreference中对应key的值
     * promise 成功返回true,否则返回false
     */
    @ReactMethod
    public void setInteger(String fileName, String key, double doubleValue, ReadableMap config, Promise promise) {
        if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(key)) {
            promise.reject("WRONG_ARGUMENT", "参数不能为空");
            return;
        }
        try {
            // JavaScript numbers arrive as double, and the cast truncates toward zero. For
            // example, 3.9 becomes 3 and -3.9 becomes -3, out-of-range values clamp to the int
            // limits, and NaN becomes 0.
            int value = (int) doubleValue;
            StorageParams params = new StorageParams(config);
            CIPStorageCenter center = getCIPStorageCenter(fileName, params.mode);
            promise.resolve(center.setInteger(key, value, params.scope));
        } catch (Exception e) {
            promise.reject(e);
            e.printStackTrace();
        }
    }

    /**
     * 获取sharedpreference中对应key的值
     * promise 返回该值,参数为空或出错时返回默认值
     */
    @ReactMethod
    public void getInteger(String fileName, String key, double doubleValue, ReadableMap config, Promise promise) {
        if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(key)) {
            // Empty arguments resolve with the original double, not the truncated int. A default
            // of 2.5 comes back as 2.5 here, whereas the lookup below uses 2 as its default.
            promise.resolve(doubleValue);
            return;
        }
        try {
            int value = (int) doubleValue;
            StorageParams params = new StorageParams(config);
            CIPStorageCenter center = getCIPStorageCenter(fileName, params.mode);
            // Resolves with the int read from storage, or with the truncated default when the key
            // is absent.
            promise.resolve(center.getInteger(key, value, params.scope));
        } catch (Exception e) {
            promise.resolve(doubleValue);
            e.printStackTrace();
        }
    }

    /**
     * 设置sharedpreference中对应key的值
     * promise 成功返回true,否则返回false
     */
    @ReactMethod
    public void setLong(String fileName, String key, double doubleValue, ReadableMap config, Promise promise) {
        if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(key)) {
            promise.reject("WRONG_ARGUMENT", "参数不能为空");
            return;
        }
        try {
            // Same narrowing as setInteger but to long, so fractional parts are dropped before
            // storing.
            long value = (long) doubleValue;
            StorageParams params = new StorageParams(config);
            CIPStorageCenter center = getCIPStorageCenter(fileName, params.mode);
            promise.resolve(center.setLong(key, value, params.scope));
        } catch (Exception e) {
            promise.reject(e);
            e.printStackTrace();
        }
    }

    /**
     * 获取sharedpreference中对应key的值
     * promise 返回该值,参数为空或出错时返回默认值
     */
    @ReactMethod
    public void getLong(String fileName, String key, double doubleValue, ReadableMap config, Promise promise) {
        if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(key)) {
            promise.resolve(doubleValue);
            return;
        }
        try {
            long value = (long) doubleValue;
            StorageParams params = new StorageParams(config);
            CIPStorageCenter center = getCIPStorageCenter(fileName, params.mode);
            // The long is widened to double before resolving because the bridge carries numbers as
            // doubles. Values beyond 2^53 in magnitude may lose precision on the way.
            promise.resolve((double) center.getLong(key, value, params.scope));
        } catch (Exception e) {
            promise.resolve(doubleValue);
            e.printStackTrace();
        }
    }

    /**
     * 设置sharedpreference中对应key的值
     * promise 成功返回true,否则返回false
     */
    @ReactMethod
    public void setFloat(String fileName, String key, float value, ReadableMap config, Promise promise) {
        if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(key)) {
            promise.reject("WRONG_ARGUMENT", "参数不能为空");
            return;
        }
        try {
            StorageParams params = new StorageParams(config);
            CIPStorageCenter center = getCIPStorageCenter(fileName, params.mode);
            promise.resolve(center.setFloat(key, value, params.scope));
        } catch (Exception e) {
            promise.reject(e);
            e.printStackTrace();
        }
    }

    /**
     * 获取sharedpreference中对应key的值
     * promise 返回该值,参数为空或出错时返回默认值
     */
    @ReactMethod
    public void getFloat(String fileName, String key, float value, ReadableMap config, Promise promise) {
        if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(key)) {
            promise.resolve(value);
            return;
        }
        try {
            StorageParams params = new StorageParams(config);
            CIPStorageCenter center = getCIPStorageCenter(fileName, params.mode);
            // Going through String.valueOf keeps the float's shortest decimal form. A stored 0.1f
            // becomes the double 0.1, whereas direct widening would give 0.10000000149011612.
            BigDecimal bd = new BigDecimal(String.valueOf(center.getFloat(key, value, params.scope)));
            promise.resolve(bd.doubleValue());
        } catch (Exception e) {
            promise.resolve(value);
            e.printStackTrace();
        }
    }

    /**
     * 设置sharedpreference中对应key的值
     * promise 成功返回true,否则返回false
     */
    @ReactMethod
    public void setDouble(String fileName, String key, double value, ReadableMap config, Promise promise) {
        if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(key)) {
            promise.reject("WRONG_ARGUMENT", "参数不能为空");
            return;
        }
        try {
            StorageParams params = new StorageParams(config);
            CIPStorageCenter center = getCIPStorageCenter(fileName, params.mode);
            // Stored as a double with no narrowing, unlike setInteger and setLong.
            promise.resolve(center.setDouble(key, value, params.scope));
        } catch (Exception e) {
            promise.reject(e);
            e.printStackTrace();
        }
    }

    /**
     * 获取sharedpreference中对应key的值
     * promise 返回该值,参数为空或出错时返回默认值
     */
    @ReactMethod
    public void getDouble(String fileName, String key, double value, ReadableMap config, Promise promise) {
        if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(key)) {
            promise.resolve(value);
            return;
        }
        try {
            StorageParams params = new StorageParams(config);
            CIPStorageCenter center = getCIPStorageCenter(fileName, params.mode);
            promise.resolve(center.getDouble(key, value, params.scope));
        } catch (Exception e) {
            promise.resolve(value);
            e.printStackTrace();
        }
    }

    /**
     * 设置sharedpreference中对应key的值
     * promise 成功返回true,否则返回false
     */
    @ReactMethod
    public void setString(String fileName, String key, String value, ReadableMap config, Promise promise) {
        if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(key)) {
            promise.reject("WRONG_ARGUMENT", "参数不能为空");
            return;
        }
        try {
            StorageParams params = new StorageParams(config);
            CIPStorageCenter center = getCIPStorageCenter(fileName, params.mode);
            // A null value from JavaScript is passed through unchanged to setString.
            promise.resolve(center.setString(key, value, params.scope));
        } catch (Exception e) {
            promise.reject(e);
            e.printStackTrace();
        }
    }

    /**
     * 获取sharedpreference中对应key的值
     * promise 返回该值,参数为空或出错时返回默认值
     */
    @ReactMethod
    public void getString(String fileName, String key, String value, ReadableMap config, Promise promise) {
        if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(key)) {
            promise.resolve(value);
            return;
        }
        try {
            StorageParams params = new StorageParams(config);
            CIPStorageCenter center = getCIPStorageCenter(fileName, params.mode);
            // The default is passed through, so an absent key resolves with value, which may
            // itself be null.
            promise.resolve(center.getString(key, value, params.scope));
        } catch (Exception e) {
            promise.resolve(value);
            e.printStackTrace();
        }
    }

    /**
     * Parsed form of the optional config map: mode selects which storage center instance is used
     * and becomes part of the cache key, while scope is passed to every storage call.
     */
    static private class StorageParams {
        public int mode;
        public CIPStorageConfig scope;

        public StorageParams(ReadableMap config) {
            // A null config uses DEFAULT_CONFIG. A non-null map that lacks both flags instead
            // resolves to STORAGE_NON_USER through the branches below.
            if (config == null) {
                mode = 1;
                scope = CIPStorageConfig.DEFAULT_CONFIG;
                return;
            }
            if (config.hasKey("mode")) {
                // Read as an int and used only as given. When the key is absent, mode falls back
                // to 1, the same as a null config.
                mode = config.getInt("mode");
            } else {
                mode = 1;
            }
            // The isStorage flag defaults to true and isUserRelated defaults to false whenever the
            // key is absent.
            boolean isMRNStorage = true;
            if (config.hasKey("isStorage")) {
                isMRNStorage = config.getBoolean("isStorage");
            }
            boolean isUserRelated = false;
            if (config.hasKey("isUserRelated")) {
                isUserRelated = config.getBoolean("isUserRelated");
            }
            // The two flags pick one of four scopes. For example, isStorage false with
            // isUserRelated true gives NON_STORAGE_USER, and both true gives STORAGE_USER.
            if (isMRNStorage) {
                if (isUserRelated) {
                    scope = CIPStorageConfig.STORAGE_USER;
                } else {
                    scope = CIPStorageConfig.STORAGE_NON_USER;
                }
            } else {
                if (isUserRelated) {
                    scope = CIPStorageConfig.NON_STORAGE_USER;
                } else {
                    scope = CIPStorageConfig.NON_STORAGE_NON_USER;
                }
            }
        }
    }

    @Override
    public String getName() {
        // The bridge registers the module under this constant.
        return MODULE_NAME;
    }
}
