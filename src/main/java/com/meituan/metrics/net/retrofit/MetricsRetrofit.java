/*
 * Holds one shared Retrofit client that sends metrics and crash payloads and returns each request
 * as a Call for the caller to run. getInstance builds it lazily. Each post method then builds a
 * MetricsRetrofitService proxy from that client. When PatchProxy reports support, a method hands
 * the call to accessDispatch and skips its own body.
 */
package com.meituan.metrics.net.retrofit;

import com.meituan.metrics.net.model.MetricsResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;
import com.sankuai.meituan.retrofit2.http.Body;

public class MetricsRetrofit {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so that a thread reading it outside the lock in getInstance sees a fully built
     * object once the field is non-null.
     */
    private static volatile MetricsRetrofit instance;
    private Retrofit retrofit;

    public MetricsRetrofit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6ee6f6b37ca87a2ad2884b4f74e4950a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6ee6f6b37ca87a2ad2884b4f74e4950a", new Class[0], Void.TYPE);
            return;
        }
        // Requests go through MetricsCallFactory's shared instance, and Gson parses response
        // bodies into MetricsResponse.
        this.retrofit = new Retrofit.Builder().baseUrl("http://metrics.example/").callFactory(MetricsCallFactory.getInstance()).addConverterFactory(GsonConverterFactory.create()).build();
    }

    public static MetricsRetrofit getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "03fac4ce6f7377b54537f81c571bfa53", 4611686018427387904L, new Class[0], MetricsRetrofit.class)) {
            return (MetricsRetrofit) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "03fac4ce6f7377b54537f81c571bfa53", new Class[0], MetricsRetrofit.class);
        }
        // Double-checked locking: the outer test keeps later calls lock-free, and the inner test
        // stops two threads that both saw null from each building a client.
        if (instance == null) {
            synchronized (MetricsRetrofit.class) {
                if (instance == null) {
                    instance = new MetricsRetrofit();
                }
            }
        }
        return instance;
    }

    public Call<MetricsResponse> postMetricsData(@Body RequestBody requestBody) {
        // The request uses the interface's relative path, resolved against the base URL set in the
        // constructor.
        return PatchProxy.isSupport(new Object[]{requestBody}, this, changeQuickRedirect, false, "f6f32acf460067f37d02e03aa317de24", 4611686018427387904L, new Class[]{RequestBody.class}, Call.class) ? (Call) PatchProxy.accessDispatch(new Object[]{requestBody}, this, changeQuickRedirect, false, "f6f32acf460067f37d02e03aa317de24", new Class[]{RequestBody.class}, Call.class) : this.retrofit.create(MetricsRetrofitService.class).postMetricsData(requestBody);
    }

    public Call<MetricsResponse> postCrashData(@Body RequestBody requestBody) {
        // The absolute URL passed here replaces the base URL for this request only.
        return PatchProxy.isSupport(new Object[]{requestBody}, this, changeQuickRedirect, false, "6fb7fcd18a949b035c9f5fcdc14f1dc0", 4611686018427387904L, new Class[]{RequestBody.class}, Call.class) ? (Call) PatchProxy.accessDispatch(new Object[]{requestBody}, this, changeQuickRedirect, false, "6fb7fcd18a949b035c9f5fcdc14f1dc0", new Class[]{RequestBody.class}, Call.class) : this.retrofit.create(MetricsRetrofitService.class).postCrashData("http://crash-report.example/data/collect.json", requestBody);
    }
}
