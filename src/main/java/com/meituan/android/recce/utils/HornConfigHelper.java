/*
 * Registers remote configuration keys with Horn and turns the JSON each key delivers into a typed
 * object. registerConfig merges the shared base parameters from buildBaseParams with the caller's
 * own, registers a change listener with Horn, and also passes the key to the static HornCallback2
 * when one is set. fromJsonObject parses with Gson first. If Gson throws a syntax error, it fills
 * a default instance field by field through reflection, recursing into nested objects and arrays.
 * The static callback is read only while holding the lock on HornCallback2.class.
 */
package com.meituan.android.recce.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;

import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.recce.AppEnvProvider;
import com.meituan.android.recce.Recce;
import com.meituan.android.recce.dev.DevManager;
import com.meituan.android.recce.offline.ResultCallback;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HornRegisterUsage")
public class HornConfigHelper {

    public static final String SECURITY_TAG = "HornConfigSecurity";

    /**
     * Shared hook that supplies the region and receives registrations; both readers below lock on
     * HornCallback2.class before touching it.
     */
    public static HornCallback2 callback;

    public static boolean shouldSkipField(Context context, Field field) {
        if (field.isAnnotationPresent(Expose.class)) {
            if (ActivityUtils.isDebuggable(context)) {
                throw new RuntimeException("字段 " + field.getName() + "有@Expose注解");
            }
            return true;
        }
        return Modifier.isTransient(field.getModifiers());
    }

    /**
     * Horn debug mode is toggled only while a dev client is present; otherwise the call does
     * nothing.
     */
    public static void debugHorn(Context context, String key, boolean isDebug) {
        if (DevManager.getInstance().getDevClient() != null) {
            Horn.debug(context, key, isDebug);
        }
    }

    /**
     * Needs a no-argument constructor. On failure the thrown RuntimeException wraps the caller's
     * e, which may be null, rather than the construction error.
     */
    public static <T> T newDefaultInstance(Class<? super T> expectSuperClass,
                                           String message, Throwable e) {
        try {
            return (T) expectSuperClass.cast(expectSuperClass.getDeclaredConstructor().newInstance());
        } catch (Exception e2) {
            throw new RuntimeException(message, e);
        }
    }

    /**
     * Builds a fresh map on each call, so callers may add to it freely.
     */
    public static Map<String, Object> buildBaseParams(Context context) {
        Map<String, Object> params = new HashMap<>();
        final AppEnvProvider envProvider = Recce.getEnvProvider();

        //添加大版本号和次版本号
        params.put("propMajorVersion", 1);
        params.put("propMinorVersion", 7);
        // The region is added only when a callback has been set.
        synchronized (HornCallback2.class) {
            if (callback != null) {
                params.put("recceRegion", callback.getRegion());
            }
        }

        //添加应用标志
        if (envProvider != null) {
            params.put("app", envProvider.getAppName());
            params.put("userId", envProvider.getUserId());
            params.put("cityId", envProvider.getCityId());
            params.put("recceSdkVersion", "1.26.0.8");
            params.put("uuid", envProvider.getUuid());
        } else {
            //开debug模式强制抛出异常
            if (ActivityUtils.isDebuggable(context)) {
                // Without an env provider, a debuggable build throws here. Other builds send only
                // the version numbers, the region if any, and deviceModel.
                throw new NullPointerException("recceOfflineProvider 没有被初始化");
            }
        }
        params.put("deviceModel", Build.MODEL);

        return params;
    }

    public static List<String> getSerializedNames(Field field) {
        List<String> result = new ArrayList<>();
        SerializedName s = field.getAnnotation(SerializedName.class);
        if (s != null) {
            result.add(s.value());
            String[] alternates = s.alternate();
            if (alternates.length > 0) {
                result.addAll(Arrays.asList(alternates));
            }
        } else {
            result.add(field.getName());
        }
        return result;
    }

    public static <T> T fromJsonObject(Context context, String json, TypeToken<T> typeToken) {
        Type type = typeToken.getType();
        Class<? super T> rawType = typeToken.getRawType();
        // A null result here means Gson threw a syntax error, so the reflective fallback below is
        // used.
        T result = parseJson(json, type);
        if (result != null) {
            return result;
        }
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            return newDefaultInstance(rawType, "JSONObject解析失败，且获取默认值失败", e);
        }
        // An empty object yields a bare default instance with no fields set.
        if (jsonObject.length() == 0) {
            return newDefaultInstance(rawType, "JSONObject解析为空，且获取默认值失败", null);
        }
        result = createDefault(rawType);
        Field[] fields = rawType.getDeclaredFields();
        for (Field field : fields) {
            // Access is opened before the skip check so that private fields can be written later.
            field.setAccessible(true);
            if (!shouldSkipField(context, field)) {
                try {
                    // Errors are swallowed per field, so one bad value leaves the other fields
                    // still filled and any earlier writes intact.
                    setFieldFromJson(context, field, jsonObject, result, type);
                } catch (JSONException | IllegalAccessException e) {
                    //卧槽，反射设置了值的！不可以中断！
                }
            }
        }
        return result;
    }

    public static void deliverResult(String key, ResultCallback callback,
                                     Context context, TypeToken typeToken,
                                     boolean enabled, String params) {
        // the built message is not used
        new StringBuilder().append(key).append(" BeforeIdentifyConfig: ").append(params);
        // The params string is the JSON payload. A RuntimeException from fromJsonObject reaches
        // the caller instead of the callback.
        callback.onResult(fromJsonObject(context, params, typeToken));
    }

    /**
     * Caller params are added after the base ones, so a caller key such as "app" overrides the
     * base value.
     */
    public static Map mergeParams(Context context, Map params, String horn) {
        Map result = buildBaseParams(context);
        if (params != null) {
            result.putAll(params);
        }
        return result;
    }

    public static void setFieldFromJson(Context context, Field field,
                                        JSONObject jsonObject,
                                        Object result, Type srcType)
            throws JSONException, IllegalAccessException {
        // Names are tried in order and the first one present in the object wins.
        List<String> names = getSerializedNames(field);
        for (String name : names) {
            if (!jsonObject.has(name)) {
                continue;
            }
            Object ret = jsonObject.get(name);
            // Nested values are rebuilt with the field's generic type. For a List<String> field,
            // the array text is parsed by Gson as List<String>.
            if (ret instanceof JSONObject || ret instanceof JSONArray) {
                Type newSrcType = field.getGenericType();
                TypeToken typeToken = TypeToken.get(newSrcType);
                field.set(result, fromJsonObject(context, ret.toString(), typeToken));
            } else {
                // Scalars are copied only when their runtime class equals that of the field's
                // current value, or fits the field's type when that value is null, so an Integer is
                // not put into a Long field.
                Object current = field.get(result);
                // A JSONObject.NULL value fails both tests, so the field keeps its default.
                if (current == null ? field.getType().isInstance(ret)
                        : ret.getClass() == current.getClass()) {
                    field.set(result, ret);
                }
            }
            // Removing the consumed name means a later field declaring the same name no longer
            // finds it.
            jsonObject.remove(name);
            break;
        }
    }

    public static <T> void registerConfig(final Context context, String horn,
                                          TypeToken<T> typeToken,
                                          Map<String, Object> params,
                                          final ResultCallback<T> callback) {
        // Horn gets the merged map, while the HornCallback2 below gets a provider built from the
        // caller's original params only.
        Map<String, Object> base = buildBaseParams(context);
        if (params != null) {
            base.putAll(params);
        }
        Horn.register(horn, HornChangeListener.create(horn, callback, context, typeToken), base);
        synchronized (HornCallback2.class) {
            if (HornConfigHelper.callback != null) {
                HornConfigHelper.callback.register(
                        horn,
                        ContextParamsProvider.create(context, params));
            }
        }
    }

    public static <T> T createDefault(Class<? super T> rawType) {
        T result = newDefaultInstance(rawType, "获取默认值失败", null);
        return result;
    }

    /**
     * Only JsonSyntaxException is caught; any other Gson exception propagates to the caller.
     */
    public static <T> T parseJson(String json, Type typeForJson) {
        try {
            return GsonUtils2.getGson().fromJson(json, typeForJson);
        } catch (JsonSyntaxException e) {
            //ignore
        }
        return null;
    }

    public static <T> void registerWithoutParams(Context context, String horn,
                                                 TypeToken<T> typeToken,
                                                 ResultCallback<T> callback) {
        // Null params means only the base parameters are sent.
        registerConfig(context, horn, typeToken, null, callback);
    }

    /**
     * getRegion supplies the "recceRegion" base parameter. register receives every key passed to
     * registerConfig together with a provider of that call's params.
     */
    public interface HornCallback2 {
        String getRegion();

        void register(String key, ParamsProvider params);
    }

    public interface ParamsProvider {
        Map<String, Object> provideParams(String horn);
    }
}
