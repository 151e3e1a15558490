package com.sankuai.rn.qcsc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.meituan.android.mrn.config.AppEnvInfo;
import com.meituan.android.mrn.config.AppInfo;
import com.meituan.android.mrn.config.BundleConfig;
import com.meituan.android.qcsc.basesdk.app.AppLifecycle;
import com.meituan.android.qcsc.basesdk.app.AppLifecycleHolder;
import com.meituan.android.qcsc.basesdk.app.LifecycleCallback;
import com.meituan.android.mrn.config.IMRNConfigProvider;
import com.meituan.qcs.client.android.MApplication;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class QcscMRNConfigProviderTest {

    @Test
    public void theContainerReadsTheAppFromTheHostsEnvironment() {
        AppEnvInfo env = AppInfo.getAppEnvInfo();
        assertTrue(env instanceof QcscAppEnvInfo);
        assertEquals(MApplication.APP_ID, env.getAppId());
        assertEquals("qcs_c", AppInfo.getInstance().getAppName());
    }

    @Test
    public void theContainerFindsTheQcscModulesThroughTheServiceLoader() {
        List<IMRNConfigProvider> providers = ServiceLoader.load(IMRNConfigProvider.class, "qcsc");
        assertEquals(1, providers.size());
        IMRNConfigProvider provider = providers.get(0);
        assertEquals("qcsc", provider.getBizName());

        List<BundleConfig> configs = provider.getBundleConfigs("rn_qcsc_home");
        assertEquals(1, configs.size());
        assertEquals("qcsc", configs.get(0).bizName);
        assertTrue(configs.get(0).matches("rn_qcsc_home"));

        ReactApplicationContext reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        Map<String, NativeModule> byName = new HashMap<>();
        for (ReactPackage reactPackage : provider.getReactPackages()) {
            for (NativeModule module : reactPackage.createNativeModules(reactContext)) {
                // Two modules of one name would clash in the bridge's registry (the names the
                // first commit left empty are not told apart here).
                assertTrue(module.getName(), byName.put(module.getName(), module) == null || module.getName().isEmpty());
            }
        }
        assertNotNull(byName.get("QcscStoreModule"));
        assertNotNull(byName.get("QCSAlitaUtil"));
        // the payment library's package, registered in the service loader as an IMRNPackageBuilder
        assertNotNull(byName.get("PaymentService"));

        // The application module answers 1 while the app is in the background, 0 in front.
        com.sankuai.rn.qcsc.base.utils.QcscApplicationModule application =
                (com.sankuai.rn.qcsc.base.utils.QcscApplicationModule) byName.get("QcscApplicationModule");
        assertTrue(application.getMethods().containsKey("applicationState"));
        final List<Object> answers = new ArrayList<>();
        Callback callback = new Callback() {
            @Override
            public void invoke(Object... args) {
                answers.add(args[0]);
            }
        };
        AppLifecycle appLifecycle = AppLifecycleHolder.getListener();
        try {
            AppLifecycleHolder.setListener(new FixedLifecycle(true));
            application.applicationState(callback);
            AppLifecycleHolder.setListener(new FixedLifecycle(false));
            application.applicationState(callback);
        } finally {
            AppLifecycleHolder.setListener(appLifecycle);
        }
        assertEquals(1, answers.get(0));
        assertEquals(0, answers.get(1));
    }

    private static class FixedLifecycle implements AppLifecycle {
        private final boolean background;

        FixedLifecycle(boolean background) {
            this.background = background;
        }

        @Override
        public boolean isBackground() {
            return background;
        }

        @Override
        public void addCallback(LifecycleCallback callback) {
        }

        @Override
        public void removeCallback(LifecycleCallback callback) {
        }
    }
}
