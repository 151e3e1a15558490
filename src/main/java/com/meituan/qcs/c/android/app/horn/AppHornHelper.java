/*
 * Sets up the Horn remote-config client once an app context exists, and keeps a map-strategy value
 * in shared storage in step with it. onContextReady first initializes Horn with a client whose
 * getters supply the device level, push service and UUID provider. It then applies the debug and
 * mock flags from debug storage, loading the developer kit in between only when a test build also
 * has debug on. Last, it subscribes to the map-strategy key, and each callback writes or clears
 * that stored value, before handing the context on to the parent listener.
 */
package com.meituan.qcs.c.android.app.horn;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dianping.titans.utils.StorageUtil;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.common.horn.extra.sharkpush.SharkPushServices;
import com.meituan.android.common.horn.extra.uuid.HornUuidProvider;
import com.meituan.android.qcsc.basesdk.CoreStorage;
import com.meituan.android.qcsc.business.common.ContextListener;
import com.meituan.android.qcsc.business.util.HornManager;
import com.meituan.android.qcsc.business.util.QcscLogUtil;
import com.meituan.android.qcsc.util.QcscLogger;
import com.meituan.metrics.util.DeviceLevelInfo;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.qcs.android.utils.TestEnvUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.dev.horn.HornDeveloperKit;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class AppHornHelper extends ContextListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holder idiom: INSTANCE is built when InstanceHolder is first initialized, and JVM
     * class-initialization rules make that creation happen once, even under concurrent first
     * calls.
     */
    public static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final AppHornHelper INSTANCE = new AppHornHelper();

        public static AppHornHelper getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Returns the holder's single instance unless PatchProxy reports support for this call, in
     * which case its dispatched value is returned instead.
     */
    public static AppHornHelper getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 11480934)) {
            return (AppHornHelper) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 11480934);
        }
        return InstanceHolder.getInstance();
    }

    @Override
    public void onContextReady(final Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 6599953)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 6599953);
            return;
        }
        // Each getter of this client queries its provider when Horn calls it, using the captured
        // context, rather than caching a value here.
        Horn.init(context, new com.meituan.android.common.horn.AppHornClient() {
            @Override
            public int getDeviceLevel() {
                return DeviceLevelInfo.of(context).getLevel();
            }

            @Override
            public com.meituan.android.common.horn.extra.sharkpush.HornSharkPushService getPushService() {
                return SharkPushServices.getInstance().getService();
            }

            @Override
            public HornUuidProvider getUuidSource() {
                return com.meituan.android.common.horn.extra.uuid.UuidProviders.getInstance().getProvider();
            }

        });
        // Both flags default to false when absent, so unless debug storage sets them, Horn runs
        // with debug and mock off.
        boolean debug = CoreStorage.getDebug(context).getBoolean("enable_horn_debug", false);
        boolean isMock = CoreStorage.getDebug(context).getBoolean("enable_horn_mock", false);
        Horn.debug(context, debug);
        // The developer kit needs both conditions: test flight open and the debug flag on; either
        // one alone is not enough.
        if (TestEnvUtils.isTestFlightOpen(context) && debug) {
            initHornDeveloperKit(context);
        }
        Horn.mock(context, isMock);
        HornManager.subscribeInternal("qcsc_app_map_strategy", new HornCallback() {
            @Override
            public void onChanged(boolean success, String data) {
                QcscLogger.log("qcsc_map_strategy", "horn result : " + data + "=" + TextUtils.isEmpty(data));
                // The payload is used only on success, when it is non-empty and is not the literal
                // "null" in any case; otherwise, for example on a failed fetch or "NULL", the
                // stored strategy is left as it was.
                if (success && !TextUtils.isEmpty(data) && !data.equalsIgnoreCase("null")) {
                    try {
                        // getJSONObject and getString throw when a key is missing, so a payload
                        // without "qcsc_map_horn_config" or "mapSDK" goes to the catch and leaves
                        // storage untouched. For example, {"qcsc_map_horn_config":{"mapSDK":"x"}}
                        // stores "x", while an empty "mapSDK" clears the key.
                        String optString = new JSONObject(data).getJSONObject("qcsc_map_horn_config").getString("mapSDK");
                        QcscLogger.log("qcsc_map_strategy", "horn mapSDK : " + optString);
                        if (!TextUtils.isEmpty(optString)) {
                            StorageUtil.putSharedValue(context, "qcsc_map_strategy", optString, 1);
                        } else {
                            StorageUtil.clearShareValue(context, "qcsc_map_strategy");
                        }
                    } catch (JSONException e) {
                        ErrorLogger.Instance.report(e, "com.meituan.qcs.c.android.app.horn.AppHornHelper$2",
                                "com.meituan.qcs.c.android.app.horn.AppHornHelper$2.onChanged(boolean,java.lang.String)");
                        QcscLogUtil.logWithExtra("module_horn", "json_parse_error", "AppHornHelper::init():JSONException", Log.getStackTraceString(e));
                        e.printStackTrace();
                    }
                }
            }
        }, null, false);
        // The parent is notified only after Horn is initialized and the subscription is
        // registered.
        super.onContextReady(context);
    }

    public final void initHornDeveloperKit(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 2417827)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 2417827);
            return;
        }
        try {
            // getMethod throws NoSuchMethodException rather than returning null, so a missing
            // method ends in the catch below. invoke passes null as the target because init is
            // static. A context that is not an Application makes invoke throw, and that too is
            // caught.
            Method method = HornDeveloperKit.class.getMethod("init", Application.class);
            if (method != null) {
                method.invoke(null, context);
            }
        } catch (Throwable th) {
            ErrorLogger.Instance.report(th, "com.meituan.qcs.c.android.app.horn.AppHornHelper",
                    "com.meituan.qcs.c.android.app.horn.AppHornHelper.initHornDeveloperKit(android.content.Context)");
            QcscLogUtil.logWithExtra("module_horn", "error_when_init", "Horn:初始化出错", Log.getStackTraceString(th));
            th.printStackTrace();
        }
    }
}
