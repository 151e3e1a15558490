/*
 * Fills in default charset, Content-Type and language headers when the caller left them out, and
 * drops neo_request_trace_id before the request is sent. After the response returns, if the
 * original request carried a non-empty trace id, every response header is copied into a
 * JsonObject. That object is put into the app state under the trace id. hasHeader and
 * matchesHeader decide whether a header is present: its name must match ignoring case, and its
 * value must be non-null and not exactly "null".
 */
package com.meituan.android.neohybrid.app.base.network;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.meituan.android.neohybrid.framework.NeoSdk;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.b0;
import com.sankuai.meituan.retrofit2.HeaderEntry;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public class TraceHeaderInterceptor implements b0 {
    public static final String TAG = "d";
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean matchesHeader(String str, HeaderEntry header) {
        if (PatchProxy.isSupport(new Object[]{str, header}, null, changeQuickRedirect, 10514696)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{str, header}, null,
                    changeQuickRedirect, 10514696)).booleanValue();
        }
        // Example: a header "Language: zh" matches "language", but one with the value "null" does
        // not, so it counts as absent.
        return str.equalsIgnoreCase(header.name()) && header.value() != null && !"null".equals(header.value());
    }

    public final void setHeaderIfAbsent(Request request, Request.Builder builder, String str, String str2) {
        if (PatchProxy.isSupport(new Object[]{request, builder, str, str2}, this, changeQuickRedirect,
                10869528)) {
            PatchProxy.accessDispatch(new Object[]{request, builder, str, str2}, this, changeQuickRedirect,
                    10869528);
        } else if (!hasHeader(request.headers(), str)) {
            // A header whose value is exactly "null" counts as absent, so the default is added
            // here as well.
            builder.addHeader(str, str2);
        } else if ("null".equalsIgnoreCase(request.header(str))) {
            // Reached only for a present header whose value equals "null" ignoring case but not
            // exactly, such as "NULL". That header is dropped and no default replaces it.
            builder.removeHeader(str);
        }
    }

    @Override
    public com.sankuai.meituan.retrofit2.raw.InterceptorResponse intercept(b0.a chain) throws IOException {
        String str = null;
        if (PatchProxy.isSupport(new Object[] { chain }, this, changeQuickRedirect, 15363079)) {
            return (com.sankuai.meituan.retrofit2.raw.InterceptorResponse) PatchProxy.accessDispatch(new Object[] { chain }, this,
                    changeQuickRedirect, 15363079);
        }
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        //统一添加编码格式和语言类型的公共请求头。
        setHeaderIfAbsent(request, builder, "charset", "utf-8");
        setHeaderIfAbsent(request, builder, "Content-Type", "application/json; charset=UTF-8");
        setHeaderIfAbsent(request, builder, "language", NeoSdk.getContext().getAppInfo().getSystemLanguage());
        // The trace id is removed from the builder before the request is sent, so
        // neo_request_trace_id stays local and is only read from the original request below.
        builder.removeHeader("neo_request_trace_id");
        com.sankuai.meituan.retrofit2.raw.InterceptorResponse proceed = chain.a(builder.build());
        // The try covers only the bookkeeping after the call. A failure while reading headers or
        // storing state is printed, and the response is still returned.
        try {
            Iterator<HeaderEntry> it = request.headers().iterator();
            while (true) {
                if (it.hasNext()) {
                    HeaderEntry next = it.next();
                    // Unlike hasHeader, this match is exact and case-sensitive, and the first
                    // matching header wins.
                    if (next != null && "neo_request_trace_id".equals(next.name())) {
                        str = next.value();
                        break;
                    }
                } else {
                    break;
                }
            }
            if (!TextUtils.isEmpty(str)) {
                JsonObject jsonObject = new JsonObject();
                Iterator<HeaderEntry> it2 = proceed.headers().iterator();
                while (it2.hasNext()) {
                    HeaderEntry next2 = it2.next();
                    if (next2 != null) {
                        // addProperty replaces an earlier value, so when a response name repeats,
                        // such as several Set-Cookie headers, only the last value is kept.
                        jsonObject.addProperty(next2.name(), next2.value());
                    }
                }
                // The key is the trace id taken from the original request, since the outgoing copy
                // had it removed.
                NeoSdk.getContext().getAppState().put(str, jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return proceed;
    }

    public final boolean hasHeader(List<HeaderEntry> list, String str) {
        if (PatchProxy.isSupport(new Object[]{list, str}, this, changeQuickRedirect, 12358049)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{list, str}, this, changeQuickRedirect,
                    12358049)).booleanValue();
        }
        // anyMatch stops at the first matching header. An empty list gives false, which leads
        // setHeaderIfAbsent to add the default.
        return list.stream().anyMatch(header -> matchesHeader(str, header));
    }
}
