package com.meituan.msc.common.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.msc.extern.HttpCallFactoryHolder;
import com.meituan.msc.extern.IEnvInfo;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.modules.engine.MSCHornRollbackConfig;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.b0;
import com.sankuai.meituan.retrofit2.raw.InterceptorResponse;

import java.io.IOException;
import java.util.List;

/**
 * The interceptors that the container puts in front of its own requests.
 */
public class MSCInterceptorHelper {

    public static boolean isInterceptorEnabled() {
        return MSCHornRollbackConfig.getConfig().enableMSCInterceptors;
    }

    /**
     * Names the app that sends a request, as the host's own clients do, unless the request
     * already names one.
     */
    public static class ContextInterceptor implements b0 {
        public final Context context;

        public ContextInterceptor(Context context) {
            this.context = context;
        }

        @Override
        public InterceptorResponse intercept(a chain) throws IOException {
            Request request = chain.request();
            if (context != null && request.header("X-Requested-With") == null) {
                request = request.newBuilder().header("X-Requested-With", context.getPackageName()).build();
            }
            return chain.a(request);
        }
    }

    /**
     * Adds the host's uuid, app name and app version to a request's query where it has none of
     * that name.
     */
    public static class DefaultValueAppender implements b0 {

        @Override
        public InterceptorResponse intercept(a chain) throws IOException {
            Request request = chain.request();
            IEnvInfo info = MSCEnvHelper.getEnvInfo();
            if (info == null || TextUtils.isEmpty(request.url())) {
                return chain.a(request);
            }
            Uri uri = Uri.parse(request.url());
            Uri.Builder builder = uri.buildUpon();
            boolean changed = appendIfAbsent(uri, builder, "uuid", info.getUUID());
            changed |= appendIfAbsent(uri, builder, "appName", info.getAppName());
            changed |= appendIfAbsent(uri, builder, "appVersion", info.getAppVersionName());
            if (changed) {
                request = request.newBuilder().url(builder.build().toString()).build();
            }
            return chain.a(request);
        }

        public static boolean appendIfAbsent(Uri uri, Uri.Builder builder, String name, String value) {
            if (TextUtils.isEmpty(value) || uri.isOpaque() || uri.getQueryParameter(name) != null) {
                return false;
            }
            builder.appendQueryParameter(name, value);
            return true;
        }
    }

    public static class Factory {

        /**
         * A new list: the context interceptor and, with the common interceptors, the default
         * values; empty while the interceptors are turned off.
         */
        public static List<b0> create(boolean withCommonInterceptors) {
            return HttpCallFactoryHolder.createInterceptorList(true, withCommonInterceptors);
        }
    }
}
