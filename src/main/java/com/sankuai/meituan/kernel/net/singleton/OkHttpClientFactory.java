/*
 * Hands out OkHttpClient instances for the kernel network layer: a few shared clients kept in
 * nested holder classes, plus a fresh client per NetRequest from createClient. Each holder fills
 * its static client field during class initialization, so a client is assembled the first time its
 * holder is touched. getClientByKey is the string-keyed way to reach those holders. The holder
 * builders (except BaseClientHolder) start from OkHttpBuilderFactory.createBuilder, pass the
 * builder through HttpDnsHelper.configureDns, then add interceptors in a fixed order. OkHttp runs
 * application interceptors in list order, so moving a line changes what each interceptor sees.
 */
package com.sankuai.meituan.kernel.net.singleton;

import android.app.Application;
import android.util.Log;

import com.meituan.android.common.mtguard.wtscore.plugin.sign.interceptors.Ok3CandyInterceptor;
import com.meituan.android.risk.mtretrofit.interceptors.RiskInterceptor;
import com.meituan.metrics.traffic.reflection.TrafficReflectionHelper;
import com.meituan.phoenix.Phoenix;
import com.meituan.phoenix.core.DefaultFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.kernel.net.NetRequest;
import com.sankuai.meituan.kernel.net.NetRequestBase;
import com.sankuai.meituan.kernel.net.NetRequestImpl;
import com.sankuai.meituan.kernel.net.base.NetContext;
import com.sankuai.meituan.kernel.net.httpDns.HttpDnsHelper;
import com.sankuai.meituan.kernel.net.tunnel.NetTunnelConfig;
import com.sankuai.meituan.kernel.net.utils.NetLogUtils;
import com.sankuai.meituan.kernel.net.utils.NetUtils;
import com.sankuai.meituan.kernel.net.okhttp3.AbTestInterceptor;
import com.sankuai.meituan.kernel.net.okhttp3.AccountInterceptor;
import com.sankuai.meituan.kernel.net.okhttp3.ApiInterceptor;
import com.sankuai.meituan.kernel.net.okhttp3.ApplicationInterceptor;
import com.sankuai.meituan.kernel.net.okhttp3.CommonInterceptor;
import com.sankuai.meituan.kernel.net.okhttp3.ContextInterceptor;
import com.sankuai.meituan.kernel.net.okhttp3.DebugInterceptor;
import com.sankuai.meituan.kernel.net.okhttp3.FollowUpInterceptor;
import com.sankuai.meituan.kernel.net.okhttp3.HeadInterceptor;
import com.sankuai.meituan.kernel.net.okhttp3.OptionalInterceptor;
import com.sankuai.meituan.kernel.net.okhttp3.PostInterceptor;
import com.sankuai.meituan.kernel.net.okhttp3.SecondaryHeadInterceptor;
import com.sankuai.meituan.kernel.net.okhttp3.SharedInterceptor;
import com.sankuai.meituan.kernel.net.okhttp3.TagInterceptor;
import com.sankuai.meituan.kernel.net.okhttp3.TailInterceptor;

import java.util.List;

import okhttp3.OkHttpClient;

public class OkHttpClientFactory {

    /**
     * These key strings are the values getClientByKey accepts; both OKDEFAULT_KEY and
     * STATISTICS_KEY resolve to the same DefaultOkHttpHolder client.
     */
    public static final String OKDEFAULT_KEY = "okdefault";
    public static final String STATISTICS_KEY = "statistics";
    public static final String ANALYSER_KEY = "analyser";
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String UUID_KEY = "uuid";
    public static final String API_KEY = "api";

    /**
     * Appends one Phoenix-created interceptor, tagged with its key, for each configured key that
     * Phoenix.isInWhitelist accepts; other keys are skipped. A null or empty key list adds
     * nothing. A key listed twice that passes the whitelist adds two interceptors.
     */
    public static void addTunnelInterceptors(OkHttpClient.Builder builder){
        // Same PatchProxy check as the other methods: a supported dispatch replaces the body, and
        // the builder is left to whatever the dispatched code did.
        if (PatchProxy.isSupport(new Object[]{builder}, null, com.sankuai.meituan.kernel.net.singleton.OkHttpClientFactory.changeQuickRedirect, 9979153)) {
            PatchProxy.accessDispatch(new Object[]{builder}, null, com.sankuai.meituan.kernel.net.singleton.OkHttpClientFactory.changeQuickRedirect, 9979153);
            return;
        }
        List<String> phoenixKeys = NetTunnelConfig.getPhoenixKeys();
        if (phoenixKeys == null || phoenixKeys.isEmpty()){
            return;
        }
        for (String key : phoenixKeys){
            if(Phoenix.isInWhitelist(key)){
                builder.addInterceptor(Phoenix.createRequest(key).interceptor()
                        .key(key)
                        .create(new DefaultFactory()));
            }
        }
    }

    public static OkHttpClient getClientByKey(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, null, com.sankuai.meituan.kernel.net.singleton.OkHttpClientFactory.changeQuickRedirect, 6545564)) {
            return (OkHttpClient) PatchProxy.accessDispatch(new Object[]{key}, null, com.sankuai.meituan.kernel.net.singleton.OkHttpClientFactory.changeQuickRedirect, 6545564);
        }
        // Null is treated as the default key and returns the ApiClientHolder client via
        // getDefaultClient. Non-null keys are compared exactly, so "Api" or "api " throws
        // IllegalArgumentException. Example: "analyser" initializes AnalyserClientHolder on first
        // use and returns its one client on every later call.
        if (key == null) {
            return getDefaultClient();
        } else if (key.equals(OKDEFAULT_KEY)){
            return DefaultOkHttpHolder.getClient();
        } else if (key.equals(STATISTICS_KEY)) {
            return DefaultOkHttpHolder.getClient();
        } else if(key.equals(ANALYSER_KEY)) {
            return AnalyserClientHolder.getClient();
        } else if (key.equals(UUID_KEY)) {
            return UuidClientHolder.getClient();
        } else if (key.equals(API_KEY)) {
            return ApiClientHolder.getClient();
        }  else {
            throw new IllegalArgumentException("key: " + key + "not supported");
        }
    }

    /**
     * Builds and returns a new, uncached client on every call. Unlike the holders it starts from a
     * plain OkHttpClient.Builder, so it does not get the config timeouts, cookie jar or socket
     * factory from OkHttpBuilderFactory. A null request still yields a client with the tag,
     * common, tunnel and tail interceptors.
     */
    public static OkHttpClient createClient(NetRequest request) {
        if(PatchProxy.isSupport(new Object[]{request}, null, com.sankuai.meituan.kernel.net.singleton.OkHttpClientFactory.changeQuickRedirect, 15449537)){
            return (OkHttpClient) PatchProxy.accessDispatch(new Object[]{request},null,com.sankuai.meituan.kernel.net.singleton.OkHttpClientFactory.changeQuickRedirect, 15449537);
        }
        Application application = NetContext.getApplication();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        TrafficReflectionHelper.hook(builder);
        builder = HttpDnsHelper.configureDns(builder, application);
        if (request != null) {
            try {
                // The request customizes the builder before the factory's own interceptors are
                // added. Any Throwable is printed and logged, so a failing injection still yields
                // a client built from whatever the builder held at that point.
                request.injectBuilder(builder);
            } catch (Throwable e) {
                e.printStackTrace();
                NetLogUtils.logError("inject OkHttp3 Builder exception. " + Log.getStackTraceString(e));
            }
        }
        // Inserted at index 0 after injectBuilder runs, so this tag precedes any interceptor the
        // request added as well as every one appended below.
        builder.interceptors().add(0, new TagInterceptor("Custom"));
        builder.addInterceptor(new CommonInterceptor());
        if (request != null && request.isOptionalInterceptorEnabled()) {
            builder.addInterceptor(new OptionalInterceptor());
        }
        // RiskInterceptor needs all four conditions at once: a non-null request that enables it,
        // the config flag, and NetUtils.isRiskSupported for the application.
        if (request != null && request.isRiskInterceptorEnabled() && NetTunnelConfig.isUseRiskAtInjector()) {
            if (NetUtils.isRiskSupported(application)) {
                builder.addInterceptor(new RiskInterceptor(application));
            }
        }
        if (request != null && NetTunnelConfig.isAccountStandardEnabled()) {
            builder.addInterceptor(new AccountInterceptor());
        }
        if (NetTunnelConfig.isOkHttpNetLimiterEnabled(application)) {
            builder.addInterceptor(com.sankuai.netlimiter.interceptor.OkHttpLimitInterceptor.getInstance("okhttp"));
        }
        addTunnelInterceptors(builder);
        // instanceof is false for null, so a null request also gets TailInterceptor. Only
        // NetRequestImpl and NetRequestBase requests are left without it.
        if (!(request instanceof NetRequestImpl) && !(request instanceof NetRequestBase)) {
            builder.addInterceptor(new TailInterceptor());
        }
        return builder.build();
    }

    /**
     * Delegates to addTunnelInterceptors. The holder builders call this just before their trailing
     * interceptors, so the tunnel interceptors sit between the limiter and
     * PostInterceptor/TailInterceptor.
     */
    public static void addCommonInterceptors(OkHttpClient.Builder builder) {
        addTunnelInterceptors(builder);
    }

    /**
     * The default client is the ApiClientHolder one, so null keys in getClientByKey share it.
     */
    public static OkHttpClient getDefaultClient() {
        if (PatchProxy.isSupport(new Object[0], null, com.sankuai.meituan.kernel.net.singleton.OkHttpClientFactory.changeQuickRedirect, 535326)) {
            return (OkHttpClient) PatchProxy.accessDispatch(new Object[0], null, com.sankuai.meituan.kernel.net.singleton.OkHttpClientFactory.changeQuickRedirect, 535326);
        }
        return ApiClientHolder.getClient();
    }

    public static class AnalyserClientHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Built once, when the JVM initializes this nested class, which happens on the first
         * access such as getClient(). Class initialization runs on a single thread, so callers
         * share one instance.
         */
        public static OkHttpClient client = buildClient();

        public static OkHttpClient buildClient() {
            if (PatchProxy.isSupport(new Object[0], null, com.sankuai.meituan.kernel.net.singleton.OkHttpClientFactory.AnalyserClientHolder.changeQuickRedirect, 12940879)) {
                return (OkHttpClient) PatchProxy.accessDispatch(new Object[0], null, com.sankuai.meituan.kernel.net.singleton.OkHttpClientFactory.AnalyserClientHolder.changeQuickRedirect, 12940879);
            }
            Application application = NetContext.getApplication();
            OkHttpClient.Builder builder = OkHttpBuilderFactory.createBuilder();
            OkHttpClient.Builder httpDnsBuilder = HttpDnsHelper.configureDns(builder, application);
            // Index 0 and 1 put HeadInterceptor and then SecondaryHeadInterceptor at the head of
            // the list, ahead of anything configureDns may already have added. The remaining
            // interceptors are appended after them in source order.
            httpDnsBuilder.interceptors().add(0, new HeadInterceptor());
            httpDnsBuilder.interceptors().add(1, new SecondaryHeadInterceptor());
            httpDnsBuilder.addInterceptor(new SharedInterceptor());
            // Each holder builds its own AbTestInterceptor from ArenaAbTestConfig.getInstance()
            // and the current NetContext config, both read while the class initializes.
            httpDnsBuilder.addInterceptor(new AbTestInterceptor(ArenaAbTestConfig.getInstance(), NetContext.getConfig()));
            httpDnsBuilder.addInterceptor(new FollowUpInterceptor());
            httpDnsBuilder.addInterceptor(new Ok3CandyInterceptor(application));
            if (NetTunnelConfig.isOkHttpNetLimiterEnabled(application)) {
                httpDnsBuilder.addInterceptor(com.sankuai.netlimiter.interceptor.OkHttpLimitInterceptor.getInstance("okhttp"));
            }
            addCommonInterceptors(httpDnsBuilder);
            httpDnsBuilder.addInterceptor(new PostInterceptor());
            httpDnsBuilder.addInterceptor(new TailInterceptor());
            return httpDnsBuilder.build();
        }

        public static OkHttpClient getClient() {
            return client;
        }
    }

    public static class ApiClientHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        public static OkHttpClient client = buildClient();

        public static OkHttpClient buildClient() {
            if (PatchProxy.isSupport(new Object[0], null, com.sankuai.meituan.kernel.net.singleton.OkHttpClientFactory.ApiClientHolder.changeQuickRedirect, 16180994)) {
                return (OkHttpClient) PatchProxy.accessDispatch(new Object[0], null, com.sankuai.meituan.kernel.net.singleton.OkHttpClientFactory.ApiClientHolder.changeQuickRedirect, 16180994);
            }
            Application application = NetContext.getApplication();
            OkHttpClient.Builder builder = OkHttpBuilderFactory.createBuilder();
            OkHttpClient.Builder httpDnsBuilder = HttpDnsHelper.configureDns(builder, application);
            httpDnsBuilder.interceptors().add(0, new HeadInterceptor());
            httpDnsBuilder.interceptors().add(1, new SecondaryHeadInterceptor());
            // The tag goes at index 2, directly after the two head interceptors and before
            // ApiInterceptor and everything appended below.
            httpDnsBuilder.interceptors().add(2, new TagInterceptor("okhttp"));
            httpDnsBuilder.addInterceptor(new ApiInterceptor());
            httpDnsBuilder.addInterceptor(new ContextInterceptor(application));
            httpDnsBuilder.addInterceptor(new OptionalInterceptor());
            httpDnsBuilder.addInterceptor(new SharedInterceptor());
            httpDnsBuilder.addInterceptor(new CommonInterceptor());
            // The chained calls append in left-to-right order: AbTest, FollowUp, Application, then
            // Account.
            httpDnsBuilder.addInterceptor(new AbTestInterceptor(ArenaAbTestConfig.getInstance(), NetContext.getConfig())).addInterceptor(new FollowUpInterceptor()).addInterceptor(new ApplicationInterceptor(application)).addInterceptor(new AccountInterceptor());
            if (NetTunnelConfig.isOkHttpNetLimiterEnabled(application)) {
                httpDnsBuilder.addInterceptor(com.sankuai.netlimiter.interceptor.OkHttpLimitInterceptor.getInstance("okhttp"));
            }
            addCommonInterceptors(httpDnsBuilder);
            httpDnsBuilder.addInterceptor(new PostInterceptor());
            httpDnsBuilder.addInterceptor(new TailInterceptor());
            // Appended after TailInterceptor, so in debug mode DebugInterceptor is the last
            // application interceptor of this client.
            if (NetContext.isDebug2()) {
                httpDnsBuilder.addInterceptor(new DebugInterceptor());
            }
            return httpDnsBuilder.build();
        }

        public static OkHttpClient getClient() {
            return client;
        }
    }

    public static class UuidClientHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        public static OkHttpClient client = buildClient();

        public static OkHttpClient buildClient() {
            if (PatchProxy.isSupport(new Object[0], null, com.sankuai.meituan.kernel.net.singleton.OkHttpClientFactory.UuidClientHolder.changeQuickRedirect, 4299552)) {
                return (OkHttpClient) PatchProxy.accessDispatch(new Object[0], null, com.sankuai.meituan.kernel.net.singleton.OkHttpClientFactory.UuidClientHolder.changeQuickRedirect, 4299552);
            }
            Application application = NetContext.getApplication();
            OkHttpClient.Builder builder = OkHttpBuilderFactory.createBuilder();
            OkHttpClient.Builder httpDnsBuilder = HttpDnsHelper.configureDns(builder, application);
            httpDnsBuilder.interceptors().add(0, new HeadInterceptor());
            httpDnsBuilder.interceptors().add(1, new SecondaryHeadInterceptor());
            httpDnsBuilder.addInterceptor(new ApiInterceptor());
            httpDnsBuilder.addInterceptor(new ContextInterceptor(application));
            httpDnsBuilder.addInterceptor(new OptionalInterceptor());
            // Here, unlike ApiClientHolder, DebugInterceptor goes in the middle of the chain,
            // before SharedInterceptor and the AbTest group, so later interceptors run after it.
            if (NetContext.isDebug2()) {
                httpDnsBuilder.addInterceptor(new DebugInterceptor());
            }
            httpDnsBuilder.addInterceptor(new SharedInterceptor());
            httpDnsBuilder.addInterceptor(new AbTestInterceptor(ArenaAbTestConfig.getInstance(), NetContext.getConfig())).addInterceptor(new FollowUpInterceptor()).addInterceptor(new ApplicationInterceptor(application)).addInterceptor(new AccountInterceptor());
            if (NetTunnelConfig.isOkHttpNetLimiterEnabled(application)) {
                httpDnsBuilder.addInterceptor(com.sankuai.netlimiter.interceptor.OkHttpLimitInterceptor.getInstance("okhttp"));
            }
            addCommonInterceptors(httpDnsBuilder);
            httpDnsBuilder.addInterceptor(new PostInterceptor());
            httpDnsBuilder.addInterceptor(new TailInterceptor());
            return httpDnsBuilder.build();
        }

        public static OkHttpClient getClient() {
            return client;
        }
    }

    /**
     * Builds a client from OkHttpBuilderFactory.createBuilder with only OptionalInterceptor
     * appended. It skips configureDns and all other interceptors. The static field holds the
     * client built during class initialization, while getClient itself assembles a new one on each
     * call.
     */
    public static class BaseClientHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        public static OkHttpClient client = getClient();

        public static OkHttpClient getClient() {
            if (PatchProxy.isSupport(new Object[0], null, com.sankuai.meituan.kernel.net.singleton.OkHttpClientFactory.BaseClientHolder.changeQuickRedirect, 4379953)) {
                return (OkHttpClient) PatchProxy.accessDispatch(new Object[0], null, com.sankuai.meituan.kernel.net.singleton.OkHttpClientFactory.BaseClientHolder.changeQuickRedirect, 4379953);
            }
            OkHttpClient.Builder builder = OkHttpBuilderFactory.createBuilder();
            builder.interceptors().add(new OptionalInterceptor());
            return builder.build();
        }
    }

    public static class DefaultOkHttpHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Backs both the "okdefault" and "statistics" keys. It has a lighter chain than the API
         * clients: the tag first, then common and optional interceptors, tunnel interceptors, and
         * TailInterceptor last.
         */
        public static OkHttpClient client = buildClient();

        public static OkHttpClient buildClient() {
            if (PatchProxy.isSupport(new Object[0], null, com.sankuai.meituan.kernel.net.singleton.OkHttpClientFactory.DefaultOkHttpHolder.changeQuickRedirect, 3732644)) {
                return (OkHttpClient) PatchProxy.accessDispatch(new Object[0], null, com.sankuai.meituan.kernel.net.singleton.OkHttpClientFactory.DefaultOkHttpHolder.changeQuickRedirect, 3732644);
            }
            Application application = NetContext.getApplication();
            OkHttpClient.Builder builder = OkHttpBuilderFactory.createBuilder();

            OkHttpClient.Builder httpDnsBuilder = HttpDnsHelper.configureDns(builder, application);

            // Index 0 places this tag before any interceptor that configureDns may have
            // registered.
            httpDnsBuilder.interceptors().add(0, new TagInterceptor("defaultokhttp"));
            httpDnsBuilder.addInterceptor(new CommonInterceptor());
            httpDnsBuilder.addInterceptor(new OptionalInterceptor());
            // Runs before TailInterceptor so the tunnel interceptors sit inside the tail, matching
            // the order in the other holders.
            addCommonInterceptors(httpDnsBuilder);
            httpDnsBuilder.addInterceptor(new TailInterceptor());
            return httpDnsBuilder.build();
        }

        public static OkHttpClient getClient() {
            return client;
        }
    }

}
