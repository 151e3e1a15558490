package com.meituan.qcs.client.android;

import com.meituan.android.qcsc.share.ShareManager;
import com.meituan.qcs.client.android.ui.share.ShareDialogController;
import com.dianping.networklog.Logan;
import com.meituan.android.aurora.AuroraApplication;
import com.meituan.android.base.BaseConfig;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.aidata.AIData;
import com.meituan.android.common.locate.provider.ContextProvider;
import com.meituan.android.common.locate.task.LocateAuroraTask;
import com.meituan.android.mrn.config.MRNConfigRegistry;
import com.meituan.android.neohybrid.framework.compat.AbstractCompatDelegate;
import com.meituan.android.privacy.impl.PrivacyContext;
import com.meituan.android.privacy.locate.proxy.LocationRouter;
import com.meituan.android.qcsc.basesdk.app.AppLifecycleHolder;
import com.meituan.android.qcsc.basesdk.env.AppEnvironment;
import com.meituan.android.qcsc.basesdk.env.EnvManager;
import com.meituan.android.qcsc.business.bizmodule.lbs.location.CityHolder;
import com.meituan.android.qcsc.business.init.ServiceInit;
import com.meituan.android.qcsc.business.provider.ApiParams;
import com.meituan.android.qcsc.business.provider.FragmentRegistrar;
import com.meituan.android.qcsc.business.provider.LazyProvider;
import com.meituan.android.qcsc.business.provider.ProviderRegistry;
import com.meituan.android.qcsc.business.util.DeviceUtils;
import com.meituan.android.qcsc.business.util.WebSkipUtils;
import com.meituan.android.qcsc.business.ws.WsXChannelHolder;
import com.meituan.android.qcsc.impl.log.QcscMeituanAdapterFactory;
import com.meituan.android.qcsc.log.QcscLogger;
import com.meituan.android.qcsc.network.ApiManager;
import com.meituan.android.qcsc.util.AppUtils;
import com.meituan.android.singleton.ApplicationSingleton;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.qcs.c.android.app.commonimpl.CommonInit;
import com.meituan.qcs.c.android.app.horn.AppHornHelper;
import com.meituan.qcs.c.android.app.serviceloader.ServiceLoaderInit;
import com.meituan.qcs.c.android.app.user.UserEnvHelper;
import com.meituan.qcs.c.android.msc.MscInitializer;
import com.meituan.qcs.c.android.network.CallFactoryProvider;
import com.meituan.passport.UserCenter;
import com.meituan.qcs.carrier.AppInfo;
import com.meituan.qcs.carrier.Carrier;
import com.meituan.qcs.android.app.appstatus.AppStatusMonitor;
import com.meituan.qcs.app.android.ui.webview.KNBEnvironment;
import com.meituan.qcs.client.android.app.AppApiParams;
import com.meituan.qcs.client.android.app.metrics.MetricsInit;
import com.meituan.qcs.client.android.app.update.AppUpgradedHelper;
import com.meituan.android.qcsc.business.appstatus.FragmentLifecycleListener;
import com.meituan.qcs.launch.android.app.BatteryHelper;
import com.meituan.qcs.launch.android.app.SplashRedirectInstrumentation;
import com.meituan.qcs.payment.android.app.wallet.WalletConfigurator;
import com.meituan.qcs.xchannel.codec.ProtocolVersion;
import com.sankuai.meituan.arbiter.hook.ArbiterHook;
import com.sankuai.meituan.android.knb.KNBWebManager;

import android.support.v4.app.Fragment;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The program's application. Until the user has accepted the privacy terms only initialize()
 * runs: it publishes the application to the shared singletons, follows the activities' states and
 * installs the instrumentation that sends a screen opened before then to the splash.
 * SplashActivity calls initApp() once they are accepted; it sets the program's services going and
 * marks the application initialized. It is also the registrar that the business fragments hand
 * themselves to when they detach (held weakly, cleared ones dropped).
 */
public class MApplication extends AuroraApplication<MApplication> implements FragmentRegistrar {

    /** The app id that the business layer reports under (its default where none is set). */
    public static final int APP_ID = 76;

    final List<WeakReference<Fragment>> detachedFragments = new ArrayList<>();

    @Override
    public synchronized void registerFragment(WeakReference<Fragment> fragmentRef) {
        for (int i = detachedFragments.size() - 1; i >= 0; i--) {
            if (detachedFragments.get(i).get() == null) {
                detachedFragments.remove(i);
            }
        }
        detachedFragments.add(fragmentRef);
    }

    @Override
    public void initialize() {
        ContextSingleton.setContext(this);
        ApplicationSingleton.setApplication(this);
        AppStatusMonitor appStatusMonitor = new AppStatusMonitor();
        registerActivityLifecycleCallbacks(appStatusMonitor);
        AppLifecycleHolder.setListener(appStatusMonitor);
        com.meituan.android.qcsc.business.appstatus.AppStatusMonitor.getInstance().init(this);
        ArbiterHook.addMTInstrumentation(new SplashRedirectInstrumentation(this));
    }

    public void initApp() {
        if (isInitialized()) {
            return;
        }
        com.meituan.qcs.c.android.app.environment.AppEnvironment environment =
                new com.meituan.qcs.c.android.app.environment.AppEnvironment(this, APP_ID);
        EnvManager.init(environment);
        BaseConfig.versionName = BaseConfig.VERSION_NAME = environment.getVersionName();
        BaseConfig.versionCode = AppUtils.getVersionCode(this);
        BaseConfig.channel = environment.getChannel();
        AppUpgradedHelper.startUpgrade(this);
        QcscLogger.getInstance().init(new QcscMeituanAdapterFactory(), this);
        MetricsInit metricsInit = new MetricsInit();
        metricsInit.initMetrics(this);
        metricsInit.startMetrics();
        FragmentLifecycleListener.listenerRef = new SoftReference<>(metricsInit);
        Logan.init(this, CIPStorageCenter.requestFilePath(this, "bfe_logan", null).getAbsolutePath());
        Carrier.init(this, new AppInfo() {
            @Override
            public String getChannel() {
                return environment.getChannel();
            }

            @Override
            public String getUserId() {
                return String.valueOf(UserCenter.getInstance(MApplication.this).getUserId());
            }

            @Override
            public String getAppId() {
                return String.valueOf(environment.getAppId());
            }

            @Override
            public String getDeviceId() {
                return DeviceUtils.getDeviceId(MApplication.this);
            }
        });
        Carrier.setEnabled(true);
        ServiceLoaderInit.init(this);
        CommonInit.init();
        UserEnvHelper.initPassport(this);
        AppHornHelper.getInstance().onContextReady(this);
        MRNConfigRegistry.loadProviders();
        PrivacyContext.init(this, null);
        LocationRouter.init(this);
        CityHolder.getInstance().init(this);
        ProviderRegistry.getInstance().setRawProvider(new LazyProvider<com.sankuai.meituan.retrofit2.raw.TransportCall.Factory>() {
            @Override
            public com.sankuai.meituan.retrofit2.raw.TransportCall.Factory create() {
                return CallFactoryProvider.getCallFactory(MApplication.this);
            }
        });
        ProviderRegistry.getInstance().setTokenProvider(() -> UserCenter.getInstance(this).getToken());
        ProviderRegistry.getInstance().setApiProvider(new LazyProvider<ApiParams>() {
            @Override
            public ApiParams create() {
                return new AppApiParams(MApplication.this);
            }
        });
        ApiManager.getInstance().init(this);
        KNBWebManager.setEnvironment(new KNBEnvironment(this));
        ShareManager.getInstance().setHandler(new ShareDialogController());
        WebSkipUtils.getInstance().init(this, "qcs_c", environment.getVersionName(), environment.getChannel());
        ServiceInit.registerServices(this, AppEnvironment.getCurrent().getEnvId());
        WsXChannelHolder.getInstance().init(this, ProtocolVersion.VERSION_1.getValue(), environment.getAppId(),
                environment.getVersionName(), environment.isDebug());
        WsXChannelHolder.getInstance().connect(this);
        ContextProvider.init(this);
        AIData.init(this);
        com.meituan.qcs.c.android.app.im.ImInitHelper.init(this);
        LocateAuroraTask.register();
        BatteryHelper.initBatteryMonitor(this);
        WalletConfigurator.init(this);
        AbstractCompatDelegate.initAdapter(this);
        MscInitializer.initAll(this);
        markInitialized();
    }
}
