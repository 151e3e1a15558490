/*
 * Fetches skeleton-screen configuration and skeleton package content over HTTP via Retrofit, and
 * hands each result to a caller-supplied callback without waiting for it. Both request methods go
 * through one lazily built Retrofit instance, which in turn uses one lazily built OkHttp-backed
 * call factory. The nested holder classes keep these objects and the RequestUtils instance shared
 * across all callers.
 */
package com.sankuai.ehcore.tools;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Path;
import com.sankuai.meituan.retrofit2.http.QueryMap;
import com.sankuai.ehcore.util.AppInfo;
import com.squareup.okhttp.OkHttpClient;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * description: 网络请求
 */
public class RequestUtils {

    /**
     * Base URL that both service interfaces' relative paths, "api/skeleton/get" and
     * "skeleton/package/{path}", are resolved against.
     */
    private static final String baseUrl = "https://skeleton-config.example/eh/";

    interface RequestService {
        /**
         * 网络请求获取骨架屏配置数据
         */
        @GET("api/skeleton/get")
        Call<ResponseBody> toResponse(@QueryMap HashMap<String, String> parameter);
    }

    /**
     * With encoded = true on the path parameter, a value such as "a/b/c.zip" keeps its slashes and
     * becomes several path segments under skeleton/package/ instead of one escaped segment.
     */
    interface SkeletonService {
        /**
         * 网络请求获取骨件包内容
         *
         * @param path      骨件包内容的相对路径
         * @param parameter 覆盖如下参数 appVersion, ehVersion, packageName
         */
        @GET("skeleton/package/{path}")
        Call<ResponseBody> toResponse(@Path(value = "path", encoded = true) String path, @QueryMap HashMap<String, String> parameter);
    }

    /**
     * Creates the shared call factory lazily, at most once, using double-checked locking. The
     * field is volatile.
     */
    private static class CallFactoryHolder {
        public static volatile com.sankuai.meituan.retrofit2.raw.RawCall.Factory callFactory;

        public CallFactoryHolder() {

        }

        public static com.sankuai.meituan.retrofit2.raw.RawCall.Factory getCallFactory() {
            if (callFactory == null) {
                synchronized (CallFactoryHolder.class) {
                    if (callFactory == null) {
                        // Runs only on the first call; the client made here, with its timeouts, is
                        // then reused for every request.
                        callFactory = com.sankuai.meituan.retrofit2.callfactory.okhttp.OkHttpCallFactory.create(createOkHttpClient());
                    }
                }
            }
            return callFactory;
        }

        private static OkHttpClient createOkHttpClient() {
            final OkHttpClient okHttpClient = new OkHttpClient();
            // The traffic hook is installed on the fresh client before any request uses it.
            com.meituan.metrics.traffic.reflection.OkHttp2TrafficReflection.install(okHttpClient);
            //设置超时
            okHttpClient.setConnectTimeout(60, TimeUnit.SECONDS);
            okHttpClient.setReadTimeout(60, TimeUnit.SECONDS);
            okHttpClient.setWriteTimeout(60, TimeUnit.SECONDS);
            return okHttpClient;
        }
    }

    private static class RetrofitHolder {
        public Retrofit retrofit;

        private static class InstanceHolder {
            /**
             * Built when InstanceHolder is first accessed, because the JVM initializes a class
             * only once.
             */
            public static final RetrofitHolder INSTANCE = new RetrofitHolder();

            public InstanceHolder() {
            }

            public static RetrofitHolder getInstance() {
                return INSTANCE;
            }
        }

        private RetrofitHolder() {
        }

        public static RetrofitHolder getInstance() {
            return InstanceHolder.getInstance();
        }

        /**
         * Builds the Retrofit on the first call from baseUrl and the shared call factory; later
         * calls return the same object.
         */
        public Retrofit getRetrofit() {
            if (retrofit == null) {
                retrofit = new Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .callFactory(CallFactoryHolder.getCallFactory())
                        .build();
            }
            return retrofit;
        }
    }

    private static class RequestUtilsHolder {
        public static final RequestUtils INSTANCE = new RequestUtils();

        public RequestUtilsHolder() {
        }

        public static RequestUtils getInstance() {
            return INSTANCE;
        }
    }

    private RequestUtils() {

    }

    /**
     * 获取对象
     */
    public static RequestUtils getInstance() {
        return RequestUtilsHolder.getInstance();
    }

    /**
     * 开启骨架屏配置网络请求
     */
    public void requestSkeleton(HashMap<String, String> parameter, Callback<ResponseBody> callback) {
        // A new service proxy is created on every call, but it always wraps the shared Retrofit.
        RequestService requestService = RetrofitHolder.getInstance().getRetrofit().create(RequestService.class);

        // The caller's map is sent unchanged as the query string; this method adds no keys.
        Call<ResponseBody> call = requestService.toResponse(parameter);

        // enqueue returns right away; the response or the failure arrives later through the
        // callback.
        call.enqueue(callback);
    }

    /**
     * 开启骨架屏包请求
     *
     * @param path     相对路径
     */
    public void requestSkeletonPackage(String path, Callback<ResponseBody> callback) {
        SkeletonService skeletonService = RetrofitHolder.getInstance().getRetrofit().create(SkeletonService.class);
        HashMap<String, String> parameter = new HashMap<>();

        // The ehVersion value is fixed here, while appVersion and packageName come from AppInfo at
        // request time, so all three query parameters are always set by this method.
        parameter.put("ehVersion", "4.0.0");
        parameter.put("appVersion", AppInfo.getAppVersion());
        parameter.put("packageName", AppInfo.getPackageName());

        Call<ResponseBody> call = skeletonService.toResponse(path, parameter);

        call.enqueue(callback);
    }
}
