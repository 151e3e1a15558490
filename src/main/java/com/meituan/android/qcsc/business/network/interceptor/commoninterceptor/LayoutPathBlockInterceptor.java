/*
 * Fails any request whose URL path ends with a blocked path while the user's location is
 * unavailable, by throwing IOException before it reaches the network. Otherwise it passes the
 * request through unchanged.
 */
package com.meituan.android.qcsc.business.network.interceptor.commoninterceptor;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.qcsc.business.util.ComUserPosition;
import com.sankuai.meituan.retrofit2.ChainInterceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LayoutPathBlockInterceptor implements ChainInterceptor {
    public static final String LAYOUT_PATH = "app/v1/layout";
    /**
     * Matched with endsWith against the parsed path, which excludes the query, so both
     * .../app/v1/layout and .../iapp/v1/layout?x=1 are blocked. The list is public and mutable,
     * and the static block seeds it with the layout path.
     */
    public static final List<String> BLOCKED_PATHS = new ArrayList<>();

    static {
        BLOCKED_PATHS.add(LAYOUT_PATH);
    }

    @Override
    public RawResponse intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String url = request.url();
        if (!TextUtils.isEmpty(url) && !ComUserPosition.getInstance().isLocationAvailable()) {
            String path = Uri.parse(url).getPath();
            if (!TextUtils.isEmpty(path)) {
                for (String blockPath : BLOCKED_PATHS) {
                    if (path.endsWith(blockPath)) {
                        // 定位失败直接拦截
                        throw new IOException();
                    }
                }
            }
        }
        return chain.proceed(request);
    }
}
