/*
 * Holds one process-wide client for the A/B test strategy service, created lazily by getInstance.
 * The constructor builds Retrofit through ABTestRetrofitFactory with the default Gson converter
 * and creates ABTestService from it. Each query method then chooses the arena endpoint or the
 * older endpoint, depending on ABTestHornConfig.isEnabled(). If no service was created, both query
 * methods return null instead of a Call.
 */
package com.sankuai.meituan.abtestv2;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.abtestv2.mode.ABTestResponseBody;
import com.sankuai.meituan.abtestv2.utils.ABTestHornConfig;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Retrofit;

public class ABTestClient {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread never
     * reads a reference to a client that is only partly constructed.
     */
    public static volatile ABTestClient instance;
    public ABTestService abTestService;

    public ABTestClient(com.sankuai.meituan.retrofit2.raw.TransportCall.Factory defaultCallFactory) {
        Retrofit retrofit;
        if (PatchProxy.isSupport(new Object[]{defaultCallFactory}, this, changeQuickRedirect, 6985797)) {
            PatchProxy.accessDispatch(new Object[]{defaultCallFactory}, this, changeQuickRedirect, 6985797);
        } else {
            try {
                retrofit = ABTestRetrofitFactory.createRetrofit(defaultCallFactory, "http://abtest-api.example/abtest/", (Gson) null);
            } catch (NullPointerException e) {
                throw new NullPointerException(e.getMessage());
            }
            if (retrofit != null) {
                this.abTestService = (ABTestService) retrofit.create(ABTestService.class);
            }
        }
    }

    public static ABTestClient getInstance(com.sankuai.meituan.retrofit2.raw.TransportCall.Factory defaultCallFactory) {
        if (PatchProxy.isSupport(new Object[]{defaultCallFactory}, (Object) null, changeQuickRedirect, 9557819)) {
            return (ABTestClient) PatchProxy.accessDispatch(new Object[]{defaultCallFactory}, (Object) null, changeQuickRedirect, 9557819);
        } else {
            // Only the factory passed on the first successful call is used; factories passed on
            // later calls are ignored once instance is set.
            if (instance == null) {
                synchronized (ABTestClient.class) {
                    if (instance == null) {
                        instance = new ABTestClient(defaultCallFactory);
                    }
                }
            }
            return instance;
        }
    }

    public Call<ABTestResponseBody> getAllStrategies(String uuid, String token, String cityId) {
        if (PatchProxy.isSupport(new Object[]{uuid, token, cityId}, this, changeQuickRedirect, 9982075)) {
            return (Call) PatchProxy.accessDispatch(new Object[]{uuid, token, cityId}, this, changeQuickRedirect, 9982075);
        } else if (this.abTestService == null) {
            // Callers must handle a null Call here, which means Retrofit returned null during
            // construction.
            return null;
        } else {
            if (ABTestHornConfig.isEnabled()) {
                // The arena request passes an empty string in the client slot and true as the last
                // flag. The by-client variant below passes false instead.
                return this.abTestService.getStrategiesFromArena("android", uuid, "", token, cityId, true);
            }
            return this.abTestService.getAllStrategys("android", uuid, token, cityId);
        }
    }

    public Call<ABTestResponseBody> getStrategiesByClient(String token, String app, String strclient, String ak, String br) {
        if (PatchProxy.isSupport(new Object[]{token, app, strclient, ak, br}, this, changeQuickRedirect, 2565513)) {
            return (Call) PatchProxy.accessDispatch(new Object[]{token, app, strclient, ak, br}, this, changeQuickRedirect, 2565513);
        } else if (this.abTestService == null) {
            return null;
        } else {
            if (ABTestHornConfig.isEnabled()) {
                // The arena request has no parameter for br, so br only reaches the older
                // getStrategiesByClient endpoint.
                return this.abTestService.getStrategiesFromArena("android", token, strclient, app, ak, false);
            }
            return this.abTestService.getStrategiesByClient("android", token, strclient, app, ak, br);
        }
    }
}
