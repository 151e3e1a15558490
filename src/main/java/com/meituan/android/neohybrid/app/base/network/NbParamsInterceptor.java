/*
 * Moves two request headers, neo_kernel_type and neo_user_agent, into the JSON body. intercept
 * takes the first value of each, or an empty string when the header is absent, and removes both
 * from the outgoing request. buildRequestBody then writes them as nbContainer and userAgent inside
 * an nbParams object. The body changes only when the kernel type is non-empty, the request is JSON
 * and its body parses to an object; otherwise the original body is sent, but the headers are still
 * removed.
 */
package com.meituan.android.neohybrid.app.base.network;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.android.neohybrid.protocol.utils.ProtocolUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.b0;

import java.io.IOException;

public class NbParamsInterceptor implements b0 {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final RequestBody buildRequestBody(Request request, String str, String str2) throws IOException {
        if (PatchProxy.isSupport(new Object[]{request, str, str2}, this, changeQuickRedirect, 12542923)) {
            return (RequestBody) PatchProxy.accessDispatch(new Object[]{request, str, str2}, this, changeQuickRedirect, 12542923);
        }
        // An empty kernel type means the header was absent or blank. In that case the user agent
        // is not written either, even when it is present.
        if (!TextUtils.isEmpty(str)) {
            if (ProtocolUtils.isJsonRequest(request)) {
                JsonElement parseJsonBody = ProtocolUtils.parseJsonBody(request.body());
                if (parseJsonBody instanceof JsonObject) {
                    JsonObject asJsonObject = parseJsonBody.getAsJsonObject();
                    // An existing nbParams object is reused, so its other fields survive, and
                    // addProperty replaces any earlier nbContainer or userAgent.
                    if (!asJsonObject.has("nbParams")) {
                        asJsonObject.add("nbParams", new JsonObject());
                    }
                    asJsonObject.getAsJsonObject("nbParams").addProperty("nbContainer", str);
                    asJsonObject.getAsJsonObject("nbParams").addProperty("userAgent", str2);
                    // Example: body {"a":1} with kernel "k" and agent "U" becomes
                    // {"a":1,"nbParams":{"nbContainer":"k","userAgent":"U"}}.
                    return ProtocolUtils.toRequestBody(parseJsonBody);
                }
            }
            // Bodies that parse to a JSON array or primitive, and non-JSON requests, keep their
            // original body.
            return request.body();
        }
        return request.body();
    }

    @Override
    public com.sankuai.meituan.retrofit2.raw.InterceptorResponse intercept(b0.a chain) throws IOException {
        String str;
        String str2;
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, 14690706)) {
            return (com.sankuai.meituan.retrofit2.raw.InterceptorResponse) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, 14690706);
        }
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        int i = 0;
        while (true) {
            // The scan reads the original request, so removing the header from the builder does
            // not shift the list being walked. Only the first neo_kernel_type header is used.
            if (i >= request.headers().size()) {
                str = "";
                break;
            } else if (request.headers().get(i).name().equals("neo_kernel_type")) {
                str = request.headers().get(i).value();
                builder.removeHeader("neo_kernel_type");
                break;
            } else {
                i++;
            }
        }
        int i2 = 0;
        while (true) {
            if (i2 >= request.headers().size()) {
                str2 = "";
                break;
            } else if (request.headers().get(i2).name().equals("neo_user_agent")) {
                str2 = request.headers().get(i2).value();
                builder.removeHeader("neo_user_agent");
                break;
            } else {
                i2++;
            }
        }
        // The body is rebuilt only after both loops, because buildRequestBody needs both values.
        return chain.a(builder.body(buildRequestBody(request, str, str2)).build());
    }
}
