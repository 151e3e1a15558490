/*
 * Watches responses from the order-state polling endpoint and copies their payload into the
 * lock-screen manager. intercept proceeds with the request first. When isPollingRequest matches
 * the path, it drains the body with readFully, closes the original body and passes the decoded
 * text to cacheData. It then returns a wrapResponse copy whose body replays the same bytes from
 * memory. Responses to other paths, or responses with no body, pass through untouched. cacheData
 * expects a JSON object with a "data" member, converts that member to BeforeTripInfo and stores it
 * with LockScreenManager.
 */
package com.meituan.android.qcsc.business.network.interceptor.commoninterceptor;

import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.meituan.android.qcsc.basesdk.GsonHelper;
import com.meituan.android.qcsc.business.lockscreen.LockScreenManager;
import com.meituan.android.qcsc.business.order.model.trip.BeforeTripInfo;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.raw.InterceptorResponse;
import com.sankuai.meituan.retrofit2.HeaderEntry;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * HTTP 缓存-锁屏
 */
public class CacheLockScreenInterceptor implements Interceptor {
    public static ChangeQuickRedirect changeQuickRedirect;


    @Override
    public InterceptorResponse intercept(Chain chain) throws IOException {
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, 8666541)) {
            return (InterceptorResponse) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, 8666541);
        }


        Request request = chain.request();

        // The request is sent unchanged; only the response may be replaced.
        InterceptorResponse response = chain.a(request);
        if (isPollingRequest(request)) {
            ResponseBody body = response.body();
            if (body != null) {
                ByteArrayOutputStream bos;
                // The finally closes the network body even if reading fails; in that case the
                // IOException propagates and nothing is cached.
                try {
                    bos = readFully(body.source());
                } finally {
                    body.close();
                }
                // The bytes are used twice: once decoded for caching, and once wrapped in a
                // ByteArrayInputStream so that whoever reads the returned response still sees the
                // full body after the original stream has been drained.
                byte[] data = bos.toByteArray();
                ByteArrayInputStream sourceInputStream = new ByteArrayInputStream(data);
                // Decoded with the platform default charset.
                String dataStr = new String(data);
                cacheData(dataStr);
                // Only the body is swapped; code, headers, reason and url still come from the
                // original response.
                response = wrapResponse(response, body, sourceInputStream);
            }

        }

        return response;
    }

    /**
     * 缓存BeforeTripInfo数据
     */
    public final void cacheData(String dataStr) {
        if (PatchProxy.isSupport(new Object[]{dataStr}, this, changeQuickRedirect, 3445655)) {
            PatchProxy.accessDispatch(new Object[]{dataStr}, this, changeQuickRedirect, 3445655);
            return;
        }
        // Null or empty text is skipped without parsing.
        if (TextUtils.isEmpty(dataStr)) {
            return;
        }
        try {
            JsonParser parser = new JsonParser();
            JsonElement jsonElement = parser.parse(dataStr);
            // Only a top-level object is handled. Its "data" member is converted with the shared
            // Gson instance; when that member is absent, setBeforeTripInfo is not called and the
            // manager keeps whatever it held.
            JsonObject dataObj = jsonElement.getAsJsonObject();
            if (dataObj != null && dataObj.has("data")) {
                JsonElement data = dataObj.get("data");
                BeforeTripInfo beforeTripInfo = GsonHelper.getGson().fromJson(data, BeforeTripInfo.class);
                LockScreenManager.getInstance().setBeforeTripInfo(beforeTripInfo);
            }
        } catch (JsonSyntaxException e) {
            ErrorLogger.Instance.reportException(e,
                    "com.meituan.android.qcsc.business.network.interceptor.commoninterceptor.CacheLockScreenInterceptor",
                    "com.meituan.android.qcsc.business.network.interceptor.commoninterceptor.CacheLockScreenInterceptor.cacheData(java.lang.String)");
        }

    }

    public final ByteArrayOutputStream readFully(InputStream inputStream) throws IOException {
        if (PatchProxy.isSupport(new Object[]{inputStream}, this, changeQuickRedirect, 14999455)) {
            return (ByteArrayOutputStream) PatchProxy.accessDispatch(new Object[]{inputStream}, this, changeQuickRedirect, 14999455);
        }
        // Reads in 1 KB chunks until read returns -1; for example, a 2,500-byte body might arrive
        // as 1024, 1024 and 452 bytes before the end marker.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1 << 10];
        int length;
        while ((length = inputStream.read(buffer)) > -1) {
            bos.write(buffer, 0, length);
        }
        bos.flush();
        return bos;
    }

    public final InterceptorResponse wrapResponse(final InterceptorResponse response, final ResponseBody body,
                                final ByteArrayInputStream sourceInputStream) {
        if (PatchProxy.isSupport(new Object[]{response, body, sourceInputStream}, this, changeQuickRedirect, 9059189)) {
            return (InterceptorResponse) PatchProxy.accessDispatch(new Object[]{response, body, sourceInputStream}, this, changeQuickRedirect, 9059189);
        }
        // Length and type come from the original body. source hands out the in-memory stream, and
        // close closes only that stream.
        final ResponseBody wrappedBody = new ResponseBody() {
            @Override
            public long contentLength() {
                return body.contentLength();
            }

            @Override
            public void close() {
                try {
                    sourceInputStream.close();
                } catch (IOException e) {
                    // A failure while closing the in-memory stream is reported and printed, not
                    // rethrown.
                    ErrorLogger.Instance.reportException(e,
                            "com.meituan.android.qcsc.business.network.interceptor.commoninterceptor.CacheLockScreenInterceptor$1",
                            "com.meituan.android.qcsc.business.network.interceptor.commoninterceptor.CacheLockScreenInterceptor$1.close()");
                    e.printStackTrace();
                }
            }

            @Override
            public String contentType() {
                return body.contentType();
            }

            @Override
            public InputStream source() {
                return sourceInputStream;
            }
        };

        // Every property other than body is forwarded from the original response.
        return new InterceptorResponse() {

            @Override
            public int code() {
                return response.code();
            }

            @Override
            public ResponseBody body() {
                return wrappedBody;
            }

            @Nullable
            @Override
            public List<HeaderEntry> headers() {
                return response.headers();
            }

            @Override
            public String reason() {
                return response.reason();
            }

            @Override
            public String url() {
                return response.url();
            }
        };
    }


    /**
     * Matches against the parsed URI path, so query strings are ignored. The suffix test is
     * case-sensitive: a path "/api/app/v1/platForm/polling/orderState" followed by "?orderId=7"
     * matches, while one ending in "polling/orderstate" does not.
     */
    public final boolean isPollingRequest(Request request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, 6095851)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, 6095851);
        }
        // Null requests and empty URLs count as non-polling.
        if (request == null) {
            return false;
        }
        String path = request.url();
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        Uri uri = Uri.parse(path);
        if (uri == null) {
            return false;
        }

        // getPath returns null for a URI without a path, which also counts as non-polling.
        String realPath = uri.getPath();
        if (realPath != null && realPath.endsWith("app/v1/platForm/polling/orderState")) {
            return true;
        }
        return false;
    }
}
