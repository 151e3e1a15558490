/*
 * Holds process-wide runtime configuration in one shared object that getInstance creates lazily
 * with double-checked locking. Host code fills it through setters or by writing the public fields
 * directly, and readers use the getters. Most getters return the stored value as is, so it is
 * null, false or zero until set. getRetrofitFactory, getRedirectMap and getUserProvider instead
 * build or look up a value on their first call. Several methods first ask PatchProxy.isSupport
 * and, when it returns true, return the result of PatchProxy.accessDispatch instead of running
 * their own body.
 */
package com.meituan.android.mrn.config;

import android.net.Uri;
import android.support.annotation.StyleRes;
import android.view.View;

import com.dianping.dataservice.mapi.MapiRequestService;
import com.facebook.common.logging.FLog;
import com.meituan.android.mrn.IMRNPackageBuilder;
import com.meituan.android.mrn.config.city.CityManager;
import com.meituan.android.mrn.config.horn.MRNConfigPool;
import com.meituan.android.mrn.module.MRNRequestInterceptor;
import com.meituan.android.mrn.user.UserProvider;
import com.meituan.android.mrn.utils.JsErrorLogger;
import com.meituan.android.mrn.utils.RetrofitUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.ConverterFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall.RawCallFactory;
import com.sankuai.meituan.serviceloader.ServiceRegistry;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class MRNConfigManager {
    /**
     * Passed to every PatchProxy check in this class along with a per-method integer.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public AppEnvInfo envInfo;
    public RawCallFactory rawCallFactory;
    public CityManager cityProvider;
    public View rootView;
    public MapiRequestService mapiService;
    public MRNRequestInterceptor requestInterceptor;
    public ConverterFactory.ConverterFactoryBuilder retrofitFactory;
    public PageConfig pageConfig;

    public IMRNPackageBuilder packageBuilder;
    public boolean ready;
    /**
     * Boxed, so the getter can return null when no override was set, as well as true or false.
     */
    public Boolean flagOverride;
    public Uri defaultUri;
    /**
     * May be null: getRedirectMap replaces a null with a new empty HashMap, and
     * setRedirectMap(null) lets the next get create a fresh one.
     */
    public Map<Uri, Uri> redirectMap;
    @StyleRes
    public int themeResId;

    public ConfigProvider strategyProvider;
    /**
     * Must stay volatile for the double-checked locking in getInstance, so another thread never
     * sees a reference to a partly constructed object.
     */
    public static volatile MRNConfigManager instance;

    public UserProvider userProvider;
    /**
     * Becomes true after the first service lookup in getUserProvider, so the lookup runs at most
     * once even when it finds nothing.
     */
    public boolean userLookupDone;

    public static final MRNConfigManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 7215615)) {
            return (MRNConfigManager) PatchProxy
                    .accessDispatch(new Object[0], null, changeQuickRedirect, 7215615);
        }

        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each creating an object.
        if (instance == null) {
            synchronized (MRNConfigManager.class) {
                if (instance == null) {
                    instance = new MRNConfigManager();
                }
            }
        }
        return instance;
    }

    public MRNConfigManager() {
        // When the dispatch path is taken, the defaults below are never assigned.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12742254)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12742254);
            return;
        }
        defaultUri = Uri.parse("appscheme://www.vendor.example/standardmrn");
        // getThemeResId returns -1 until setThemeResId stores another value.
        themeResId = -1;
        userProvider = null;
        userLookupDone = false;
        // Refers to a field declared further down the class, which Java allows inside a
        // constructor.
        loggingEnabled = false;
    }

    public void setStrategyProvider(ConfigProvider strategyProvider) {
        if (PatchProxy.isSupport(new Object[]{strategyProvider}, this, changeQuickRedirect, 12935273)) {
            PatchProxy.accessDispatch(new Object[]{strategyProvider}, this, changeQuickRedirect, 12935273);
            return;
        }

        this.strategyProvider = strategyProvider;
        // Switches JsErrorLogger on before the call below, which records the provider's string
        // form.
        JsErrorLogger.enabled = true;
        JsErrorLogger.logJsError("MRNStrategyManager@setStrategyProvider",
                "strategyProvider=" + strategyProvider);
    }

    public AppEnvInfo getEnvInfo() {
        return envInfo;
    }

    public RawCallFactory getRawCallFactory() {
        return rawCallFactory;
    }

    public CityManager getCityProvider() {
        return cityProvider;
    }

    public ConverterFactory.ConverterFactoryBuilder getRetrofitFactory() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1294380)) {
            return (ConverterFactory.ConverterFactoryBuilder) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1294380);
        }

        // Built only on first use. A value passed to setRetrofitFactory earlier takes precedence,
        // and setting null causes a rebuild on the next call.
        if (retrofitFactory == null) {
            retrofitFactory = RetrofitUtils.createConverterFactory();
        }
        return retrofitFactory;
    }

    public View getRootView() {
        return rootView;
    }

    public MapiRequestService getMapiService() {
        return mapiService;
    }

    public IMRNPackageBuilder getPackageBuilder() {
        return packageBuilder;
    }

    public MRNRequestInterceptor getRequestInterceptor() {
        return requestInterceptor;
    }

    public Uri getDefaultUri() {
        return defaultUri;
    }

    public Map<Uri, Uri> getRedirectMap() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3601076)) {
            return (Map<Uri, Uri>) PatchProxy
                    .accessDispatch(new Object[0], this, changeQuickRedirect, 3601076);
        }

        if (redirectMap == null) {
            redirectMap = new HashMap<>();
        }
        return redirectMap;
    }

    public ConfigProvider getStrategyProvider() {
        return strategyProvider;
    }

    @StyleRes
    public int getThemeResId() {
        return themeResId;
    }

    public PageConfig getPageConfig() {
        return pageConfig;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isLoggingEnabled() {
        return loggingEnabled;
    }

    public Boolean getFlagOverride() {
        return flagOverride;
    }

    public void setEnvInfo(AppEnvInfo envInfo) {
        this.envInfo = envInfo;
    }

    public void setPageConfig(PageConfig config) {
        this.pageConfig = config;
    }

    public void setRawCallFactory(RawCallFactory rawCallFactory) {
        this.rawCallFactory = rawCallFactory;
    }

    public void setCityProvider(CityManager cityProvider) {
        this.cityProvider = cityProvider;
    }

    public void setRetrofitFactory(ConverterFactory.ConverterFactoryBuilder factory) {
        this.retrofitFactory = factory;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public void setMapiService(MapiRequestService mapiService) {
        this.mapiService = mapiService;
    }

    public void setPackageBuilder(IMRNPackageBuilder builder) {
        this.packageBuilder = builder;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setRequestInterceptor(MRNRequestInterceptor requestInterceptor) {
        this.requestInterceptor = requestInterceptor;
    }

    public void setFlagOverride(Boolean flagOverride) {
        this.flagOverride = flagOverride;
    }

    public boolean loggingEnabled;

    public void setLoggingEnabled(boolean loggingEnabled) {
        this.loggingEnabled = loggingEnabled;
    }

    public void setDefaultUri(Uri defaultUri) {
        this.defaultUri = defaultUri;
    }

    public void setRedirectMap(Map<Uri, Uri> redirectMap) {
        this.redirectMap = redirectMap;
    }

    public void setThemeResId(@StyleRes int resId) {
        this.themeResId = resId;
    }

    public UserProvider getUserProvider() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7269698)) {
            return (UserProvider) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7269698);
        }

        // Example: on the first call with no registered UserProvider, the flag is set and null is
        // returned. Later calls return null without another lookup, until setUserProvider stores
        // one.
        if (null == userProvider && !userLookupDone) {
            userLookupDone = true;

            // When several implementations are registered, only the first in the returned list is
            // kept.
            List<UserProvider> services = ServiceRegistry.loadServices(UserProvider.class, null);
            if (null != services && services.size() > 0) {
                userProvider = services.get(0);
            }
        }

        return userProvider;
    }

    public void setUserProvider(UserProvider provider) {
        this.userProvider = provider;
    }

    public JSONObject getReportExtraData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7533381)) {
            return (JSONObject) PatchProxy
                    .accessDispatch(new Object[0], this, changeQuickRedirect, 7533381);
        }
        // The object is always returned. Because the catch covers everything, an exception in the
        // first put yields an empty object, and one in the second leaves only
        // enableV8GCWhenPageExit.
        JSONObject extra = new JSONObject();
        try {
            extra.put("enableV8GCWhenPageExit",
                    MRNConfigPool.instance.enableV8GCWhenPageExit());
            extra.put("enableShrink", MrnRuntimeConfig.getInstance().isShrinkEnabled());
        } catch (Throwable e) {
            // The failure is logged at verbose level only and is not rethrown to the caller.
            FLog.v("getReportExtraData", null, e);
        }
        return extra;
    }
}
