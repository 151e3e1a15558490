/*
 * Exposes two methods to JavaScript under the module name "PaymentService" that prepare the
 * cashier component before it is shown. preloadComponent stores converted props in
 * PaymentComponentManager and PreloadManagerV2, and clears them when the calling activity is
 * destroyed. preloadComponentAndPrerender reads a cashier id, scene and component name and asks a
 * new cashier component to preload on the main thread. Both read their on/off switch from
 * PaymentServiceConfigManager.getPaymentConfig(). When the switch is off, they do nothing apart
 * from a log line in the second method.
 */
package com.meituan.android.cashier.preorder.mrn;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.meituan.android.cashier.component.config.PayComponentConfigManager;
import com.meituan.android.cashier.component.preload.PreloadManagerV2;
import com.meituan.android.cashier.preorder.PaymentComponentManager;
import com.meituan.android.cashier.preorder.PaymentServiceConfigManager;
import com.meituan.android.cashier.preorder.PaymentServiceHornConfig;
import com.meituan.android.paybase.utils.PayLogger;
import com.meituan.android.pay.base.utils.exception.ThrowableWrapper;
import com.meituan.android.pay.protocol.CashierComponentFactory;
import com.meituan.android.sakbus.mrn.BusArgumentConverter;
import com.meituan.android.sakbus.utils.BusCache;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.Lifecycle.LifecycleCallbacksBase;

import java.util.Map;

@ReactModule(name = "PaymentService")
@Keep
public class PaymentServiceMRNModule extends ReactContextBaseJavaModule {
    public static final String MODULE_NAME = "PaymentService";
    public static final String TAG = "PaymentServiceMRNModule";
    public static ChangeQuickRedirect changeQuickRedirect = null;
    /**
     * Kept so that preloadComponent can reach the Application and register activity lifecycle
     * callbacks.
     */
    public ReactApplicationContext mReactApplicationContext;

    public PaymentServiceMRNModule(@Nullable ReactApplicationContext reactContext) {
        super(reactContext);
        Object[] objArr = {reactContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When changeQuickRedirect supports this constructor, PatchProxy handles the call and the
        // rest of the body is skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5821524)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5821524);
            return;
        }
        this.mReactApplicationContext = reactContext;
    }

    @Override
    @NonNull
    public String getName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7569744)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7569744);
        }
        // Returns the same literal as MODULE_NAME.
        return "PaymentService";
    }

    @ReactMethod
    public void preloadComponent(String componentName, ReadableMap componentProps) {
        Object[] objArr = {componentName, componentProps};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6446852)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6446852);
            return;
        }
        // A null config, or an isEnablePreloadComponent switch that is off, makes the whole call a
        // no-op.
        PaymentServiceHornConfig paymentServiceHornConfig = PaymentServiceConfigManager.getInstance().getPaymentConfig();
        if (paymentServiceHornConfig != null && paymentServiceHornConfig.isEnablePreloadComponent()) {
            StringBuilder sb = new StringBuilder();
            sb.append("preloadComponent: componentName=");
            sb.append(componentName);
            sb.append(", componentProps=");
            sb.append(componentProps);
            // The props are converted once into a plain map, and that same map object is handed to
            // both managers.
            final Map<String, Object> objectMap = BusArgumentConverter.convertMap(componentProps);
            PaymentComponentManager.setPreloadProps(objectMap);
            PreloadManagerV2.setPreloadComponentProps(objectMap);
            // Clearing is tied to the current activity. If there is no current activity, or the
            // context is not an Application, nothing in this method clears the props afterwards.
            if (getCurrentActivity() != null && (this.mReactApplicationContext.getApplicationContext() instanceof Application)) {
                final Activity currentActivity = getCurrentActivity();
                final Application appContext = (Application) this.mReactApplicationContext.getApplicationContext();
                // Drop the preloaded props once the requesting activity goes away
                appContext.registerActivityLifecycleCallbacks(new LifecycleCallbacksBase() {
                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        // Only the destruction of the captured activity matters; other activities
                        // are ignored. The callback unregisters itself after clearing, so each
                        // call adds one callback that fires at most once.
                        if (activity == currentActivity) {
                            PaymentComponentManager.setPreloadProps(null);
                            PreloadManagerV2.setPreloadComponentProps(null);
                            appContext.unregisterActivityLifecycleCallbacks(this);
                        }
                    }
                });
            }
        }
    }

    /**
     * As a blocking synchronous method, it makes the JS thread wait for its return. The preload
     * itself may be posted to the main thread and finish later.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public void preloadComponentAndPrerender(ReadableMap componentParams) {
        String componentName;
        String cashierId;
        String cashierScene;
        Object[] objArr = {componentParams};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1031102)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1031102);
            return;
        }
        PayLogger.log("preloadComponentAndPrerender begin", PayLogger.COMMON_TAGS);
        PaymentServiceHornConfig paymentServiceHornConfig = PaymentServiceConfigManager.getInstance().getPaymentConfig();
        // Proceeds when a config exists and either it is not a RemoteData or it is one whose
        // getEnablePreLoadV2() is true. For example, a RemoteData with that flag false takes the
        // else branch and only logs.
        if (paymentServiceHornConfig != null && (!(paymentServiceHornConfig instanceof PayComponentConfigManager.RemoteData) || ((PayComponentConfigManager.RemoteData) paymentServiceHornConfig).getEnablePreLoadV2())) {
            Map<String, Object> paramMap = BusArgumentConverter.convertMap(componentParams);
            // Missing or non-String values become "", so the preload never gets a null id,
            // scene or name.
            Object preCashierIdObj = paramMap.get("preCashierId");
            if (preCashierIdObj instanceof String) {
                cashierId = (String) preCashierIdObj;
            } else {
                cashierId = "";
            }
            Object preCashierSceneObj = paramMap.get("preCashierScene");
            if (preCashierSceneObj instanceof String) {
                cashierScene = (String) preCashierSceneObj;
            } else {
                cashierScene = "";
            }
            Object componentNameObj = paramMap.get("componentName");
            if (componentNameObj instanceof String) {
                componentName = (String) componentNameObj;
            } else {
                componentName = "";
            }
            // The start mark is taken before the thread check, so the thread-switch duration
            // recorded later includes any wait for the main looper.
            BusCache.markStart(RecceTimestampKeys.MRN_THREAD_BEGIN_TIMESTAMP);
            try {
                // Prerendering has to run on the main thread
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    PayLogger.log("preloadComponentAndPrerender", PayLogger.COMMON_TAGS);
                    BusCache.recordDuration(RecceTimestampKeys.DURATION_THREAD_SWITCH, RecceTimestampKeys.MRN_THREAD_BEGIN_TIMESTAMP);
                    // On the main thread the preload runs inline, and the recorded duration covers
                    // only the time since the mark just above.
                    CashierComponentFactory.createCashierComponent().preload(null, cashierId, cashierScene, componentName);
                } else {
                    // The posted Runnable captures final copies of the three values.
                    final String str = cashierId;
                    final String str2 = cashierScene;
                    final String str3 = componentName;
                    // Posting queues the preload behind pending main-thread work, so this method
                    // returns before the preload runs.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            PayLogger.log("preloadComponentAndPrerender", PayLogger.COMMON_TAGS);
                            BusCache.recordDuration(RecceTimestampKeys.DURATION_THREAD_SWITCH, RecceTimestampKeys.MRN_THREAD_BEGIN_TIMESTAMP);
                            CashierComponentFactory.createCashierComponent().preload(null, str, str2, str3);
                        }
                    });
                }
            } catch (Exception e) {
                // Only exceptions thrown while checking the looper, running inline or posting are
                // caught here. An exception inside the posted Runnable happens later on the main
                // thread, outside this try.
                ThrowableWrapper.wrap(e);
            }
        } else {
            PayLogger.log("preloadComponentAndPrerender switch closed return", PayLogger.COMMON_TAGS);
        }
    }
}
