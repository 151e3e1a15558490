package com.meituan.msi.util;

import android.content.Context;

import com.sankuai.meituan.retrofit2.b0;
import com.sankuai.meituan.retrofit2.raw.InterceptorResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The first-frame filter of msi's requests: while a page draws its first frame, the save
 * interceptor keeps what the page's requests answer and the blocking interceptor holds other
 * requests back. A page's first frame is reported by the renderer, which this build doesn't have,
 * so the filter is off: its interceptor lists are empty and its interceptors hand each request on.
 */
public class FirstFrameFilter {

    public static boolean isEnabled() {
        return false;
    }

    public static class InterceptorFactory {

        /** A new list with the filter's interceptors; empty while the filter is off. */
        public static List<b0> create(boolean enableRetrofitUpgrade) {
            List<b0> interceptors = new ArrayList<>();
            if (isEnabled()) {
                interceptors.add(new BlockingInterceptor());
            }
            return interceptors;
        }
    }

    public static class BlockingInterceptor implements b0 {
        @Override
        public InterceptorResponse intercept(a chain) throws IOException {
            return chain.a(chain.request());
        }
    }

    public static class SaveInterceptor implements b0 {
        public final Context context;

        public SaveInterceptor(Context context) {
            this.context = context;
        }

        @Override
        public InterceptorResponse intercept(a chain) throws IOException {
            return chain.a(chain.request());
        }
    }
}
