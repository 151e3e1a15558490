/*
 * Fallback ConfigProvider that ConfigProviderHolder uses when no service is registered. It keeps
 * one lazily built instance, one shared raw-call factory backed by a new OkHttpClient and one
 * empty city manager, all in static fields created by synchronized static getters under the class
 * lock. The instance overrides return those shared objects, delegate the mapi service to
 * DefaultNetworkProvider, and return an empty string or null for bundle mapping, request
 * interceptors, analyze-params listeners and web views.
 */
package com.meituan.android.mrn.config;

import android.content.Context;

import com.dianping.dataservice.mapi.MapiService;
import com.meituan.android.mrn.component.mrnwebview.WebViewComponent;
import com.meituan.android.mrn.config.city.City;
import com.meituan.android.mrn.config.city.CityManager;
import com.meituan.android.mrn.engine.DefaultNetworkProvider;
import com.meituan.android.mrn.module.MRNRequestInterceptor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.listener.OnAnalyzeParamsListener;
import com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttpCallFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall.RawCallFactory;

import okhttp3.OkHttpClient;

public class DefaultMRNConfig extends BaseMRNConfig {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static volatile DefaultMRNConfig instance;
    /**
     * Shared by every caller of getDefaultRawCallFactory; the Context argument is not used to
     * build it, so one factory serves all contexts.
     */
    public static RawCallFactory rawCallFactory;
    public static CityManager cityProvider;

    public static synchronized CityManager getDefaultCityProvider() {
        // When PatchProxy reports a redirect, its dispatched result replaces the body below; the
        // static getters and several overrides follow the same pattern.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 7088331)) {
            return (CityManager) PatchProxy
                    .accessDispatch(new Object[0], null, changeQuickRedirect, 7088331);
        }

        if (null == cityProvider) {
            // Placeholder with no cities: count 0, version 0 and null for any id, so callers must
            // handle a null City.
            cityProvider = new CityManager() {
                @Override
                public long getCityCount() {
                    return 0;
                }

                @Override
                public City getCity(long cityId) {
                    return null;
                }

                @Override
                public long getVersion() {
                    return 0;
                }
            };
        }

        return cityProvider;
    }

    public static synchronized RawCallFactory getDefaultRawCallFactory(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 11085235)) {
            return (RawCallFactory) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 11085235);
        }

        if (null == rawCallFactory) {
            // Built once with a default OkHttpClient; later calls return the same factory whatever
            // context is passed.
            rawCallFactory = OkHttpCallFactory.create(new OkHttpClient());
        }

        return rawCallFactory;
    }

    public static synchronized DefaultMRNConfig getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 6371661)) {
            return (DefaultMRNConfig) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 6371661);
        }

        if (null == instance) {
            // getInstance is synchronized, so the field is only written under the class lock and a
            // single instance is created.
            instance = new DefaultMRNConfig();
        }
        return instance;
    }

    @Override
    public String getMappedBundleName(String bundleName) {
        if (PatchProxy.isSupport(new Object[]{bundleName}, this, changeQuickRedirect, 4187766)) {
            return (String) PatchProxy.accessDispatch(new Object[]{bundleName}, this, changeQuickRedirect, 4187766);
        }

        // No mapping: every bundle name, including null, maps to an empty string.
        return "";
    }

    @Override
    public MRNRequestInterceptor getRequestInterceptor(String bundleName) {
        return null;
    }

    @Override
    public RawCallFactory getRawCallFactory(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 3678574)) {
            return (RawCallFactory) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 3678574);
        }

        return getDefaultRawCallFactory(context);
    }

    @Override
    public CityManager getCityProvider(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 5841851)) {
            return (CityManager) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 5841851);
        }

        return getDefaultCityProvider();
    }

    @Override
    public MapiService getMapiService(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 15055032)) {
            return (MapiService) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 15055032);
        }

        // Delegates to DefaultNetworkProvider's singleton and passes the context through.
        return DefaultNetworkProvider.getInstance().getMapiService(context);
    }

    @Override
    public OnAnalyzeParamsListener getAnalyzeParamsListener() {
        return null;
    }

    @Override
    public WebViewComponent getWebViewComponent() {
        return null;
    }

}
