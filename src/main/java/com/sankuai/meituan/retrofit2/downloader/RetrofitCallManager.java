/*
 * Runs download requests through a lazily built Retrofit instance, keeping one Call per download
 * id in a concurrent map so another thread can cancel it. execute creates and stores the call for
 * an id, or reuses the one already stored. cancel cancels the stored call, and remove drops the
 * entry, which DownloadTask does after each attempt. The constructors pick either a call factory
 * named by a string or a RawCallFactory, plus an optional ChainInterceptor that applies to just
 * one host.
 */
package com.sankuai.meituan.retrofit2.downloader;

import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.ChainInterceptor;
import com.sankuai.meituan.retrofit2.HttpUrl;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.raw.RawResponse;
import com.sankuai.meituan.retrofit2.raw.RawCall.RawCallFactory;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RetrofitCallManager implements CallManager {
    /**
     * Same dispatch pattern: when PatchProxy.isSupport accepts this redirect, each method defers
     * to accessDispatch and skips its body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Keyed by download id. It is a ConcurrentHashMap because execute and cancel are called from
     * different threads.
     */
    public Map<Integer, Call<ResponseBody>> calls;
    /**
     * Volatile so that getRetrofit's unlocked check sees a fully built instance.
     */
    public volatile Retrofit retrofit;
    public String callFactoryUrl;
    public RawCallFactory callFactory;
    public ChainInterceptor interceptor;

    /**
     * Each constructor leaves the other factory field null, which is how getRetrofit chooses which
     * one to pass to the builder.
     */
    public RetrofitCallManager(String callFactoryUrl) {
        if (PatchProxy.isSupport(new Object[]{callFactoryUrl}, this, changeQuickRedirect, 9213707)) {
            PatchProxy.accessDispatch(new Object[]{callFactoryUrl}, this, changeQuickRedirect, 9213707);
            return;
        }
        this.interceptor = null;
        this.callFactoryUrl = callFactoryUrl;
        this.callFactory = null;
        this.calls = new ConcurrentHashMap();
    }

    public RetrofitCallManager(RawCallFactory callFactory) {
        if (PatchProxy.isSupport(new Object[]{callFactory}, this, changeQuickRedirect, 7691047)) {
            PatchProxy.accessDispatch(new Object[]{callFactory}, this, changeQuickRedirect, 7691047);
            return;
        }
        this.interceptor = null;
        this.callFactory = callFactory;
        this.callFactoryUrl = null;
        this.calls = new ConcurrentHashMap();
    }

    public RetrofitCallManager(String callFactoryUrl, @Nullable ChainInterceptor interceptor) {
        if (PatchProxy.isSupport(new Object[]{callFactoryUrl, interceptor}, this, changeQuickRedirect, 3521883)) {
            PatchProxy.accessDispatch(new Object[]{callFactoryUrl, interceptor}, this, changeQuickRedirect, 3521883);
            return;
        }
        this.callFactoryUrl = callFactoryUrl;
        this.callFactory = null;
        this.interceptor = interceptor;
        this.calls = new ConcurrentHashMap();
    }

    public RetrofitCallManager(RawCallFactory callFactory, @Nullable ChainInterceptor interceptor) {
        if (PatchProxy.isSupport(new Object[]{callFactory, interceptor}, this, changeQuickRedirect, 11688082)) {
            PatchProxy.accessDispatch(new Object[]{callFactory, interceptor}, this, changeQuickRedirect, 11688082);
            return;
        }
        this.callFactory = callFactory;
        this.callFactoryUrl = null;
        this.interceptor = interceptor;
        this.calls = new ConcurrentHashMap();
    }

    @VisibleForTesting
    public Retrofit getRetrofit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15340711)) {
            return (Retrofit) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15340711);
        }
        // Double-checked locking: the unlocked check skips the lock once an instance exists. The
        // second check under the lock stops two threads from each building one.
        if (retrofit == null) {
            synchronized (this) {
                if (retrofit == null) {
                    Retrofit.Builder builder = new Retrofit.Builder().baseUrl("http://localhost/").from("RetrofitDownloader");
                    // callFactoryUrl wins when both are set. If neither is set, no call factory is
                    // passed to the builder.
                    if (callFactoryUrl != null) {
                        builder.callFactory(callFactoryUrl);
                    } else if (callFactory != null) {
                        builder.callFactory(callFactory);
                    }
                    builder.addInterceptor(new ChainInterceptor() {
                        @Override
                        public RawResponse intercept(Chain chain) throws IOException {
                            // only requests to this one host go through the custom interceptor
                            String host = null;
                            try {
                                // A URL that fails to parse leaves host null, so the request
                                // proceeds without the custom interceptor.
                                host = HttpUrl.parse(chain.request().url()).host();
                            } catch (Exception e) {
                            }
                            // With no interceptor, or for any other host, the chain proceeds with
                            // the request unchanged.
                            if (interceptor != null && "downloads.example".equals(host)) {
                                return interceptor.intercept(chain);
                            }
                            return chain.proceed(chain.request());
                        }
                    });
                    retrofit = builder.build();
                }
            }
        }
        return retrofit;
    }

    @Override
    public void cancel(int id) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, 11444044)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, changeQuickRedirect, 11444044);
        } else if (calls.containsKey(Integer.valueOf(id))) {
            Call<ResponseBody> call = calls.get(Integer.valueOf(id));
            if (call != null && !call.isCanceled()) {
                call.cancel();
                if (call.isExecuted()) {
                    calls.remove(Integer.valueOf(id));
                }
            }
        }
    }

    @Override
    public Response<ResponseBody> execute(int id, Request request) throws IOException {
        if (PatchProxy.isSupport(new Object[]{new Integer(id), request}, this, changeQuickRedirect, 9274064)) {
            return (Response) PatchProxy.accessDispatch(new Object[]{new Integer(id), request}, this, changeQuickRedirect, 9274064);
        }
        // An existing entry is reused rather than replaced, so the request passed here is ignored
        // while the id is still mapped.
        Call<ResponseBody> call = calls.get(Integer.valueOf(id));
        if (call == null) {
            call = getRetrofit().newCall(request);
            calls.put(Integer.valueOf(id), call);
        }
        // The entry stays in the map after execute returns or throws; clearing it is left to
        // remove.
        return call.execute();
    }

    @Override
    public boolean remove(int id) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, 14175227)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, changeQuickRedirect, 14175227)).booleanValue();
        }
        // Returns true only when an entry for the id existed. If cancel already removed it, this
        // returns false.
        if (calls.containsKey(Integer.valueOf(id))) {
            calls.remove(Integer.valueOf(id));
            return true;
        }
        return false;
    }
}
