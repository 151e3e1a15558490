/*
 * Bridges a MrnUtilProvider to React Native JavaScript under the module name "QcscMrnUtil". The
 * constructor stores the React context and its application context, then creates a
 * DefaultMrnUtilProvider. Every bridge method delegates to that provider and reshapes the result
 * for the script side: an app-type Pair becomes two constants, empty strings become "{}", and a
 * downgrade map becomes an array of {original, target} objects. Promise-based methods answer
 * asynchronously. Methods marked as blocking return their value synchronously to the JavaScript
 * thread.
 */
package com.sankuai.rn.qcsc.mrninterface;

import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.Pair;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.meituan.android.qcsc.business.mrn.utils.DefaultMrnUtilProvider;
import com.meituan.android.qcsc.business.mrn.utils.MrnUtilProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

@Keep
public class QcscMrnUtilJavaModule extends ReactContextBaseJavaModule {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Constant keys under which getConstants exposes the two halves of the provider's app-type
     * pair.
     */
    private static final String APP_TYPE_QCSC = "APP_TYPE_QCSC";
    private static final String APP_TYPE_GROUP = "APP_TYPE_GROUP";
    private ReactApplicationContext mReactContext;
    /**
     * Application context derived from the React context; it is what the provider receives for URL
     * building and opening settings.
     */
    private Context mContext;
    /**
     * Set only in the constructor and never replaced here, so every bridge method uses the same
     * DefaultMrnUtilProvider instance.
     */
    private MrnUtilProvider mIMrnUtilProvider;

    public QcscMrnUtilJavaModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // If a replacement constructor is dispatched, this method returns before the three fields
        // are assigned, leaving them null for the methods below.
        if (PatchProxy.isSupport(new Object[]{reactContext}, this, changeQuickRedirect, false, "a33d967d2c9b7baf0c3dfd30176148f8", 4611686018427387904L, new Class[]{ReactApplicationContext.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{reactContext}, this, changeQuickRedirect, false, "a33d967d2c9b7baf0c3dfd30176148f8", new Class[]{ReactApplicationContext.class}, Void.TYPE);
            return;
        }
        this.mReactContext = reactContext;
        this.mContext = reactContext.getApplicationContext();
        this.mIMrnUtilProvider = new DefaultMrnUtilProvider();
    }

    @Override
    public String getName() {
        return "QcscMrnUtil";
    }

    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "36289b94784490cbf2668e6b0b2109bc", 4611686018427387904L, new Class[0], Map.class)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "36289b94784490cbf2668e6b0b2109bc", new Class[0], Map.class);
        }
        // The pair's first element becomes APP_TYPE_QCSC and its second becomes APP_TYPE_GROUP,
        // each passed through unchanged.
        final Pair types = this.mIMrnUtilProvider.getAppTypePair();
        final Map<String, Object> constants = new HashMap<>();
        // A null pair yields an empty map, so on the script side both keys are simply absent
        // rather than null.
        if (types != null) {
            constants.put(APP_TYPE_QCSC, types.first);
            constants.put(APP_TYPE_GROUP, types.second);
        }
        return constants;
    }

    @ReactMethod
    public void getLxEnvInfo(final Promise promise) {
        if (PatchProxy.isSupport(new Object[]{promise}, this, changeQuickRedirect, false, "4892ab06a7d7d353ee869da6f93273f2", 4611686018427387904L, new Class[]{Promise.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{promise}, this, changeQuickRedirect, false, "4892ab06a7d7d353ee869da6f93273f2", new Class[]{Promise.class}, Void.TYPE);
            return;
        } else {
            String result = this.mIMrnUtilProvider.getLxEnvInfo();
            // TextUtils.isEmpty is true for both null and "". Either case resolves "{}", so
            // JavaScript always receives text that parses as a JSON object.
            if (TextUtils.isEmpty(result)) {
                promise.resolve("{}");
            } else {
                promise.resolve(result);
            }
        }
    }

    @ReactMethod
    public void buildFeUrl(String full_url, final Promise promise) {
        if (PatchProxy.isSupport(new Object[]{full_url, promise}, this, changeQuickRedirect, false, "55acf88a937da376d8c0ec6cb76157e8", 4611686018427387904L, new Class[]{String.class, Promise.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{full_url, promise}, this, changeQuickRedirect, false, "55acf88a937da376d8c0ec6cb76157e8", new Class[]{String.class, Promise.class}, Void.TYPE);
            return;
        } else {
            // Unlike getLxEnvInfo, the provider's result is resolved as returned, with no "{}"
            // fallback. The URL is forwarded exactly as the script passed it.
            promise.resolve(this.mIMrnUtilProvider.buildFeUrl(this.mContext, full_url));
        }
    }

    @ReactMethod
    public void buildNativeUrl(String original_url, final Promise promise) {
        if (PatchProxy.isSupport(new Object[]{original_url, promise}, this, changeQuickRedirect, false, "3bc5ff29c1f83eea792d3f73ea4d0562", 4611686018427387904L, new Class[]{String.class, Promise.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{original_url, promise}, this, changeQuickRedirect, false, "3bc5ff29c1f83eea792d3f73ea4d0562", new Class[]{String.class, Promise.class}, Void.TYPE);
        } else {
            // Only the URL goes to the provider here; no context is passed, unlike buildFeUrl.
            promise.resolve(this.mIMrnUtilProvider.buildNativeUrl(original_url));
        }
    }

    @ReactMethod
    public void remoteConfig(final Promise promise) {
        if (PatchProxy.isSupport(new Object[]{promise}, this, changeQuickRedirect, false, "e36436ead4136291f0445e8b8ff05a33", 4611686018427387904L, new Class[]{Promise.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{promise}, this, changeQuickRedirect, false, "e36436ead4136291f0445e8b8ff05a33", new Class[]{Promise.class}, Void.TYPE);
            return;
        }
        final String result = this.mIMrnUtilProvider.getRemoteConfig();
        // Same fallback as getLxEnvInfo: a null or empty remote config resolves as "{}".
        if (TextUtils.isEmpty(result)) {
            promise.resolve("{}");
        } else {
            promise.resolve(result);
        }
    }

    /**
     * No promise or return value, so the script gets no signal of whether the settings page
     * actually opened.
     */
    @ReactMethod
    public void openSysSettingPage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fe886391d3f15d5634458a0628adc3ca", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fe886391d3f15d5634458a0628adc3ca", new Class[0], Void.TYPE);
        } else {
            this.mIMrnUtilProvider.openSysSettingPage(this.mContext);
        }
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getAppType() {
        // Blocks the JavaScript thread until the provider returns the app type string.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ff7493217d704943a99658868a956211", 4611686018427387904L, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ff7493217d704943a99658868a956211", new Class[0], String.class) : this.mIMrnUtilProvider.getAppType();
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public WritableArray getDowngradeConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "91c5504030c2a8414666deda1309325d", 4611686018427387904L, new Class[0], WritableArray.class)) {
            return (WritableArray) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "91c5504030c2a8414666deda1309325d", new Class[0], WritableArray.class);
        }
        // Each map entry becomes one {original, target} object; for example {"a": "b"} turns into
        // [{original: "a", target: "b"}]. The array follows the map's own iteration order.
        final Map<String, String> downgradeConfigs = this.mIMrnUtilProvider.getDowngradeConfigs();
        final WritableArray configArray = Arguments.createArray();
        // A null or empty map produces an empty array, so the script never receives null from this
        // method.
        if (downgradeConfigs != null && !downgradeConfigs.isEmpty()) {
            for (Map.Entry<String, String> entry : downgradeConfigs.entrySet()) {
                final WritableMap config = Arguments.createMap();
                config.putString("original", entry.getKey());
                config.putString("target", entry.getValue());
                configArray.pushMap(config);
            }
        }
        return configArray;
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String appendFeUrlCommonParams(String url, boolean isAddLx) {
        // For the patch check the boolean is boxed as a Byte holding 1 or 0, while the declared
        // parameter type stays boolean. Without a patch, the application context, the URL and the
        // flag go straight to the provider.
        return PatchProxy.isSupport(new Object[]{url, Byte.valueOf(isAddLx ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "507b7706dd484848e9fafda0f58483a0", 4611686018427387904L, new Class[]{String.class, Boolean.TYPE}, String.class) ? (String) PatchProxy.accessDispatch(new Object[]{url, Byte.valueOf(isAddLx ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "507b7706dd484848e9fafda0f58483a0", new Class[]{String.class, Boolean.TYPE}, String.class) : this.mIMrnUtilProvider.appendFeUrlCommonParams(this.mContext, url, isAddLx);
    }
}
