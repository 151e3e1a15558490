/*
 * Builds and caches Retrofit proxies for the Horn config endpoints, and routes config fetches to
 * batch or single fetchers. createService picks a transport, either from a call factory set on the
 * Horn environment or from a tunnel number. loadConfig reads that number from the stored
 * "horn_refactor" config the first time any getter needs it. createService then picks the base or
 * backup URL and attaches the request interceptor. The lazy getters share this object's monitor
 * through double-checked locking, and all service and config fields are filled once per
 * controller. fetchConfigs splits the options by whether pike is enabled for each controller and
 * hands each group to a fetcher.
 */
package com.meituan.android.common.horn2;

import android.support.annotation.GuardedBy;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.meituan.android.common.horn.HornEnvironment;
import com.meituan.android.common.horn.HornLog;
import com.meituan.android.common.horn.log.LogEntry;
import com.meituan.android.common.horn.log.LogEvent;
import com.meituan.android.common.horn2.bean.HornRefactorConfig;
import com.meituan.android.common.horn2.storage.HornConfig;
import com.meituan.android.common.horn2.storage.HornStorage;
import com.meituan.android.singleton.CallFactorySingleton;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.HttpUrl;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.b0;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HornServiceController {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Tunnel codes read from config are matched against these in createService. Any value without
     * its own case, including TUNNEL_NONE, falls through to the URL-connection factory.
     */
    public static final int TUNNEL_NONE = 0;
    public static final int TUNNEL_URL_CONNECTION = 1;
    public static final int TUNNEL_NVNETWORK = 2;
    public static final int TUNNEL_OKHTTP = 3;
    public static final int TUNNEL_DEFAULT =TUNNEL_URL_CONNECTION;//默认用HURLCONNECTION
    public static final String MOCK_SCHEME = "http";
    /**
     * interceptRequest rewrites each outgoing request to this scheme and host, and moves the real
     * host and scheme into headers.
     */
    public static final String MOCK_HOST = "mock.example";

    public HornReporter logger = new HornReporter("HornServiceController", 3);
    /**
     * Used only when a service resolves to TUNNEL_NVNETWORK. This default's configureBuilder adds
     * nothing, so with it those services do not go through interceptRequest. The field is public
     * and static, so one replacement affects every controller.
     */
    public static NetworkProvider defaultProvider = new NetworkProvider() {
        @Override
        public void configureBuilder(@NonNull Retrofit.Builder builder, @NonNull b0 interceptor) {
        }

        @NonNull
        @Override
        public com.sankuai.meituan.retrofit2.raw.TransportCall.Factory getCallFactory() {
            return CallFactorySingleton.getInstance("defaultnvnetwork");
        }
    };
    public HornManager hornContext;
    public HornStorage storage;
    /**
     * One cached proxy exists for each combination of main/non-main tunnel and primary/backup URL.
     * They are volatile so the unlocked first null check in the getters sees a fully built
     * instance.
     */
    @GuardedBy("this")
    public volatile HornService hornService;
    @GuardedBy("this")
    public volatile HornService hornServiceMain;
    @GuardedBy("this")
    public volatile HornService hornServiceAlt;
    @GuardedBy("this")
    public volatile HornService hornServiceMainAlt;
    @GuardedBy("this")
    public volatile IHorn3Service horn3Service;
    /**
     * -1 means not loaded yet. loadConfig sets netTunnel, newNetTunnel, horn3NetTunnel and
     * sleepMode together with gzipEnabled, so the first getter to trigger it also fills the values
     * the other getters read.
     */
    public int netTunnel = -1;
    public int newNetTunnel = -1;
    public int horn3NetTunnel = -1;
    /**
     * Null plays the same not-loaded role here that -1 plays for the int fields.
     */
    public Boolean gzipEnabled;
    public int sleepMode = -1;
    /**
     * Delegates to interceptRequest so the rewriting logic sits in a method that can be called
     * directly.
     */
    public b0 interceptor = new b0() {
        @Override
        public com.sankuai.meituan.retrofit2.raw.InterceptorResponse intercept(b0.a chain) throws IOException {
            return interceptRequest(chain);
        }
    };

    public HornServiceController(HornManager hornContext, HornStorage storage) {
        if (PatchProxy.isSupport(new Object[]{hornContext, storage}, this, changeQuickRedirect, 10095374)) {
            PatchProxy.accessDispatch(new Object[]{hornContext, storage}, this, changeQuickRedirect, 10095374);
            return;
        }
        this.hornContext = hornContext;
        this.storage = storage;
    }

    /**
     * Uses the non-main tunnel and the primary URL. For IHorn3Service the URL choice makes no
     * difference, because createService always gives it the backup URL.
     */
    public final <T> T createDefaultService(Class<T> clazz, boolean isMain) {
        if (PatchProxy.isSupport(new Object[]{clazz, new Byte(isMain ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 8490746)) {
            return (T) PatchProxy.accessDispatch(new Object[]{clazz, new Byte(isMain ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 8490746);
        }
        return createService(clazz, isMain, false);
    }

    /**
     * A call factory set on the Horn environment takes priority over all tunnel settings and
     * disables the NVNETWORK path. Otherwise the tunnel comes from the config value for the
     * service kind. For example, with isMain false and hornNewNetTunnel 3, getNewNetTunnel returns
     * 3 and the OkHttp factory is used.
     */
    public final <T> T createService(Class<T> clazz, boolean isMain, boolean altBackupUrl) {
        if (PatchProxy.isSupport(new Object[]{clazz, new Byte(isMain ? (byte) 1 : (byte) 0), new Byte(altBackupUrl ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 4664030)) {
            return (T) PatchProxy.accessDispatch(new Object[]{clazz, new Byte(isMain ? (byte) 1 : (byte) 0), new Byte(altBackupUrl ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 4664030);
        }
        HornEnvironment hornHornConfig = HornFacade.getHorn();
        com.sankuai.meituan.retrofit2.raw.TransportCall.Factory rawCallFactory;
        boolean useNvNetwork;
        if (hornHornConfig.getCallFactory() != null) {
            rawCallFactory = hornHornConfig.getCallFactory();
            useNvNetwork = false;
        } else {
            int tunnelType;
            // IHorn3Service uses horn3NetTunnel. Other services use netTunnel when isMain is true
            // and newNetTunnel otherwise.
            if (clazz == IHorn3Service.class)
                tunnelType = this.getHorn3NetTunnel();
            else if (isMain) tunnelType = this.getNetTunnel();
            else tunnelType = this.getNewNetTunnel();
            switch (tunnelType) {
                case TUNNEL_NVNETWORK:
                    useNvNetwork = true;
                    rawCallFactory = defaultProvider.getCallFactory();
                    break;
                case TUNNEL_OKHTTP:
                    useNvNetwork = false;
                    rawCallFactory = CallFactorySingleton.getInstance("defaultokhttp");
                    break;
                case TUNNEL_URL_CONNECTION:
                default:
                    useNvNetwork = false;
                    rawCallFactory = com.sankuai.meituan.retrofit2.callfactory.urlconnection.UrlConnectionCallFactory.create();
                    break;
            }
        }

        // IHorn3Service always gets the backup base URL. Other services get it only when
        // altBackupUrl is set.
        String baseUrl = clazz == IHorn3Service.class ? hornHornConfig.getBackupBaseUrl() : (altBackupUrl ? hornHornConfig.getBackupBaseUrl() : hornHornConfig.getBaseUrl());
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder().baseUrl(baseUrl).callFactory(rawCallFactory).from("Horn").addConverterFactory(GsonConverterFactory.create());

        // On the NVNETWORK path the provider decides how the interceptor is wired. Every other
        // path adds it as a normal Retrofit interceptor.
        if (useNvNetwork) defaultProvider.configureBuilder(retrofitBuilder, interceptor);
        else retrofitBuilder.addInterceptor(interceptor);

        Retrofit retrofit = retrofitBuilder.build();
        return retrofit.create(clazz);
    }

    public IHorn3Service getHorn3Service() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15939998)) {
            return (IHorn3Service) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15939998);
        }
        // Double-checked: the unlocked check avoids taking the monitor once the proxy exists, and
        // the locked check stops two threads from building it twice.
        if (horn3Service == null) {
            synchronized (this) {
                if (horn3Service == null) horn3Service = createDefaultService(IHorn3Service.class, false);
            }
        }
        return this.horn3Service;
    }

    public int getNewNetTunnel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4068027)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4068027)).intValue();
        }
        // The check repeats inside the lock, so concurrent first calls run loadConfig once.
        if (newNetTunnel == -1) synchronized (this) {
            if (newNetTunnel == -1) loadConfig();
        }
        return newNetTunnel;
    }

    public int getHorn3NetTunnel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14485973)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14485973)).intValue();
        }
        if (horn3NetTunnel == -1) synchronized (this) {
            if (horn3NetTunnel == -1) loadConfig();
        }
        return horn3NetTunnel;
    }

    /**
     * Uses the non-main tunnel and keeps separate cached proxies for the primary and backup URLs.
     * A proxy keeps the tunnel it was built with for the life of this controller.
     */
    public HornService getHornService(boolean altBackupUrl) {
        if (PatchProxy.isSupport(new Object[]{new Byte(altBackupUrl ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 6517127)) {
            return (HornService) PatchProxy.accessDispatch(new Object[]{new Byte(altBackupUrl ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 6517127);
        }
        if (altBackupUrl) {
            if (hornServiceAlt == null) {
                synchronized (this) {
                    if (hornServiceAlt == null)
                        hornServiceAlt = createService(HornService.class, false, true);
                }
            }
            return hornServiceAlt;
        }
        if (hornService == null) {
            synchronized (this) {
                if (hornService == null)
                    hornService = createService(HornService.class, false, false);
            }
        }
        return hornService;
    }

    public boolean isGzipEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6281213)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6281213)).booleanValue();
        }
        if (gzipEnabled == null) {
            synchronized (this) {
                if (gzipEnabled == null) loadConfig();
            }
        }
        return this.gzipEnabled;
    }

    public int getNetTunnel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7076647)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7076647)).intValue();
        }
        if (netTunnel == -1)
            synchronized (this) {
                if (netTunnel == -1) loadConfig();
            }
        return this.netTunnel;
    }

    /**
     * Same as getHornService, but built with isMain true, so the transport follows netTunnel
     * instead of newNetTunnel.
     */
    public HornService getHornServiceMain(boolean altBackupUrl) {
        if (PatchProxy.isSupport(new Object[]{new Byte(altBackupUrl ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 7188107)) {
            return (HornService) PatchProxy.accessDispatch(new Object[]{new Byte(altBackupUrl ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 7188107);
        }
        if (altBackupUrl) {
            if (hornServiceMainAlt == null) {
                synchronized (this) {
                    if (hornServiceMainAlt == null)
                        hornServiceMainAlt = createService(HornService.class, true, true);
                }
            }
            return hornServiceMainAlt;
        } else {
            if (hornServiceMain == null) {
                synchronized (this) {
                    if (hornServiceMain == null)
                        hornServiceMain = createService(HornService.class, true, false);
                }
            }
            return hornServiceMain;
        }
    }

    /**
     * When the config has no hornSleepMode entry, the default is the value of TUNNEL_DEFAULT,
     * which is 1.
     */
    public int getSleepMode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12361381)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12361381)).intValue();
        }
        if (sleepMode == -1)
            synchronized (this) {
                if (sleepMode == -1) loadConfig();
            }
        return this.sleepMode;
    }

    /**
     * Parses the customer JSON of the stored "horn_refactor" config, and each missing key takes
     * its default. For example, customer {"hornNetTunnel":3} gives netTunnel 3, newNetTunnel 1,
     * horn3NetTunnel 2, sleepMode 1 and gzip on. A missing config, an empty customer string or any
     * parse error sets all five to those defaults. The method takes no lock itself; the getters
     * call it while holding the monitor.
     */
    public final void loadConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6679308)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6679308);
            return;
        }
        HornConfig cfg = storage.getConfig("horn_refactor", 0);
        if (cfg == null || TextUtils.isEmpty(cfg.customer)) {
            netTunnel = TUNNEL_DEFAULT;
            newNetTunnel = TUNNEL_DEFAULT;
            horn3NetTunnel = TUNNEL_NVNETWORK;
            sleepMode = TUNNEL_DEFAULT;
            gzipEnabled = true;
        } else {
            try {
                JSONObject obj = new JSONObject(cfg.customer);
                netTunnel = obj.optInt("hornNetTunnel", TUNNEL_DEFAULT);
                newNetTunnel = obj.optInt("hornNewNetTunnel", TUNNEL_DEFAULT);
                horn3NetTunnel = obj.optInt("horn3NetTunnel", TUNNEL_NVNETWORK);
                sleepMode = obj.optInt("hornSleepMode", TUNNEL_DEFAULT);
                gzipEnabled = obj.optBoolean("hornGzip", true);
            } catch (Throwable e) {
                netTunnel = TUNNEL_DEFAULT;
                newNetTunnel = TUNNEL_DEFAULT;
                horn3NetTunnel = TUNNEL_NVNETWORK;
                sleepMode = TUNNEL_DEFAULT;
                gzipEnabled = true;
            }
        }
    }

    @VisibleForTesting
    public com.sankuai.meituan.retrofit2.raw.InterceptorResponse interceptRequest(b0.a chain) throws IOException {
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, 5056316)) {
            return (com.sankuai.meituan.retrofit2.raw.InterceptorResponse) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, 5056316);
        }
        Request request = chain.request();
        try {
            if (storage.isReady()) {
                String originUrlString = request.url();
                URI originUri = new URI(originUrlString);
                HttpUrl.Builder mockUrlBuilder = new HttpUrl.Builder().scheme(MOCK_SCHEME).host(MOCK_HOST).encodedPath(originUri.getRawPath()).query(originUri.getRawQuery());
                Request.Builder requestBuilder = request.newBuilder().url(mockUrlBuilder.build().toString()).addHeader("MKOriginHost", originUri.getHost()).addHeader("MKScheme", originUri.getScheme()).addHeader("MKTunnelType", "http").addHeader("MKAppID", "10");
                String mkunionid = HornFacade.getHorn().getUnionIdProvider().getUnionId(HornFacade.appContext);
                if (!TextUtils.isEmpty(mkunionid)) requestBuilder.addHeader("mkunionid", mkunionid);
                request = requestBuilder.build();
            }
        } catch (Throwable e) {
            logger.reportError(e);
        }
        return chain.a(request);
    }

    /**
     * Logs the event with the controller name as its type and the load source and trigger as
     * extras.
     */
    public final void logFetch(@NonNull LogEvent event, @NonNull HornLoadOptions options, String trigger) {
        if (PatchProxy.isSupport(new Object[]{event, options, trigger}, this, changeQuickRedirect, 15301003)) {
            PatchProxy.accessDispatch(new Object[]{event, options, trigger}, this, changeQuickRedirect, 15301003);
            return;
        }
        HornLog.log(new LogEntry(event).setType(options.controller.name).addExtra("source", options.type)
                .addExtra("triggerSource", trigger).toString());
    }

    @WorkerThread
    public void fetchConfigs(@NonNull List<HornLoadOptions> optionsList, String triggerSource, boolean fallbackSingle) {
        if (PatchProxy.isSupport(new Object[]{optionsList, triggerSource, new Byte(fallbackSingle ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 1858981)) {
            PatchProxy.accessDispatch(new Object[]{optionsList, triggerSource, new Byte(fallbackSingle ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 1858981);
            return;
        }
        List<HornLoadOptions> httpAllowedList = new ArrayList<>();
        List<HornLoadOptions> required = new ArrayList<>();
        HornRefactorConfig refactorConfig = HornRefactorConfig.getConfig();
        boolean effectLog = refactorConfig != null && refactorConfig.enableNewPike;
        for (HornLoadOptions options : optionsList) {
            boolean pikeEnabled = hornContext.isPikeEnabled(options.controller.name);
            if (pikeEnabled) {
                required.add(options);
                if (effectLog) {
                    logFetch(LogEvent.MERGE_FETCH_SYNC, options, triggerSource);
                }
            } else {
                httpAllowedList.add(options);
                if (effectLog) {
                    logFetch(LogEvent.MERGE_FETCH, options, triggerSource);
                }
            }
        }

        if (!httpAllowedList.isEmpty()) {
            if(fallbackSingle && BatchHornFetcher.batchFailed) {
                SingleHornFetcher singleHornFetcher = new SingleHornFetcher(hornContext, storage, false);
                for(HornLoadOptions httpAllowedOptions: httpAllowedList) {
                    singleHornFetcher.fetch(httpAllowedOptions);
                }
            } else {
                new BatchHornFetcher(storage, hornContext, HornFacade.appContext, false).fetchBatch(httpAllowedList, triggerSource);
            }
        }
        if (!required.isEmpty()) {
            if(fallbackSingle && BatchHornFetcher.batchFailed) {
                SingleHornFetcher singleHornFetcher = new SingleHornFetcher(hornContext, storage, true);
                for(HornLoadOptions requiredOptions: required) {
                    singleHornFetcher.fetch(requiredOptions);
                }
            } else {
                new BatchHornFetcher(storage, hornContext, HornFacade.appContext, true).fetchBatch(required, triggerSource);
            }
        }
    }

    @WorkerThread
    public void fetchConfig(@NonNull HornLoadOptions options) {
        if (PatchProxy.isSupport(new Object[]{options}, this, changeQuickRedirect, 8263260)) {
            PatchProxy.accessDispatch(new Object[]{options}, this, changeQuickRedirect, 8263260);
            return;
        }
        boolean required = hornContext.isPikeEnabled(options.controller.name);
        SingleHornFetcher singleHornFetcher = new SingleHornFetcher(hornContext, storage, required);
        singleHornFetcher.fetch(options);
    }

    /**
     * Lets a caller supply the transport and the builder setup for the NVNETWORK tunnel, which
     * createService uses in place of its built-in factories.
     */
    public interface NetworkProvider {
        void configureBuilder(@NonNull Retrofit.Builder builder, @NonNull b0 interceptor);

        @NonNull
        com.sankuai.meituan.retrofit2.raw.TransportCall.Factory getCallFactory();
    }
}
