/*
 * Stops position-report requests early when the network is unavailable. If the URL path ends with
 * a suffix in POSITION_PATHS and NetworkUtils reports no available network, intercept throws an
 * IOException instead of calling chain.a. All other requests, including those with an empty URL or
 * path, pass through unchanged.
 */
package com.meituan.android.qcsc.business.network.interceptor.commoninterceptor;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.qcsc.business.util.NetworkUtils;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PositionReportInterceptor implements Interceptor {
    public Context context;

    /**
     * This list is filled once in the static block with a single suffix, which is matched with
     * endsWith against the URI path only.
     */
    public static final List<String> POSITION_PATHS = new ArrayList<>();

    static {
        POSITION_PATHS.add("report/iapp/v1/position");
    }

    public PositionReportInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public com.sankuai.meituan.retrofit2.raw.InterceptorResponse intercept(Chain chain) throws IOException {
        Request oldR = chain.request();
        String url = oldR.url();
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String path = uri.getPath();
            if (!TextUtils.isEmpty(path)) {
                for (String pathSuffix : POSITION_PATHS) {
                    // Position reports fail fast when the network check does not pass
                    if (path.endsWith(pathSuffix)) {
                        // The network check runs only for matching paths, so other requests never
                        // pay for it.
                        if (!NetworkUtils.isNetworkAvailable(context)) {
                            // The IOException carries no message, so callers see a failure with no
                            // detail about its cause.
                            throw new IOException();
                        }
                    }
                }
            }
        }

        return chain.a(oldR);
    }
}
