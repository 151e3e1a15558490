/*
 * Rewrites network responses whose Content-Type is exactly application/json so that their status
 * code carries the business code from the body. intercept maps every response from the chain
 * through transferResponse. That method reads the body as gzip or, failing that, as plain bytes,
 * and parses it with Gson. When the top level is an object holding a code field, it returns a copy
 * whose status code is that code plus CODE_OFFSET. Any other response, and any response whose
 * handling throws, is passed on unchanged after the exception is logged.
 */
package com.meituan.qcs.c.android.app.shark;

import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipException;

import rx.Observable;
import rx.functions.Func1;

public class RxCatCodeAddInterceptor implements RxInterceptor {
    /**
     * Added to the body's code. For example, code 3 becomes status 1103 and code 0 becomes 1100.
     */
    public static final int CODE_OFFSET = 1100;
    public static ChangeQuickRedirect changeQuickRedirect;


    public Response transferResponse(Response response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, 14453614)) {
            return (Response) PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, 14453614);
        }

        Reader gZipReader = null;
        try {
            // The header check is an exact, case-sensitive string match. A value such as
            // application/json with a charset parameter is therefore passed through untouched.
            if (response == null || response.headers() == null || response.headers().get("Content-Type") == null) {
                return response;
            }
            if (!response.headers().get("Content-Type").equals("application/json")) {
                return response;
            }
        } catch (Exception e) {
            ErrorLogger.Instance.logException(e, "com.meituan.qcs.c.android.app.shark.RxCatCodeAddInterceptor", "com.meituan.qcs.c.android.app.shark.RxCatCodeAddInterceptor.transferResponse(com.dianping.nvnetwork.Response)");
            return response;
        }

        // GZIPInputStream reads the gzip header in its constructor, so a body without that header
        // fails here with ZipException. ZipException is a subclass of IOException, so it must be
        // caught before the IOException clause.
        try {
            gZipReader = new InputStreamReader(new GZIPInputStream(new ByteArrayInputStream(response.result())));
        } catch (ZipException ignored) {
            ErrorLogger.Instance.logException(ignored, "com.meituan.qcs.c.android.app.shark.RxCatCodeAddInterceptor", "com.meituan.qcs.c.android.app.shark.RxCatCodeAddInterceptor.transferResponse(com.dianping.nvnetwork.Response)");
            // the body is not gzip-compressed, read it as it is
            try {
                // Wraps the same result bytes directly, decoding them with the platform default
                // charset.
                gZipReader = new InputStreamReader(new ByteArrayInputStream(response.result()));
            } catch (Exception e) {
                ErrorLogger.Instance.logException(e, "com.meituan.qcs.c.android.app.shark.RxCatCodeAddInterceptor", "com.meituan.qcs.c.android.app.shark.RxCatCodeAddInterceptor.transferResponse(com.dianping.nvnetwork.Response)");
                return response;
            }
        } catch (IOException e) {
            ErrorLogger.Instance.logException(e, "com.meituan.qcs.c.android.app.shark.RxCatCodeAddInterceptor", "com.meituan.qcs.c.android.app.shark.RxCatCodeAddInterceptor.transferResponse(com.dianping.nvnetwork.Response)");
            try {
                e.printStackTrace();
                return response;
            } catch (Exception e2) {
                ErrorLogger.Instance.logException(e2, "com.meituan.qcs.c.android.app.shark.RxCatCodeAddInterceptor", "com.meituan.qcs.c.android.app.shark.RxCatCodeAddInterceptor.transferResponse(com.dianping.nvnetwork.Response)");
                return response;
            }
        } catch (Exception e) {
            ErrorLogger.Instance.logException(e, "com.meituan.qcs.c.android.app.shark.RxCatCodeAddInterceptor", "com.meituan.qcs.c.android.app.shark.RxCatCodeAddInterceptor.transferResponse(com.dianping.nvnetwork.Response)");
            return response;
        }

        try {
            if (gZipReader == null) {
                return response;
            }
            JsonParser parser = new JsonParser();
            // parse reads the whole reader. A body that is not valid JSON throws and lands in the
            // outer catch, which returns the original response.
            JsonElement element = parser.parse(gZipReader);

            if (element.isJsonObject()) {
                JsonObject object = element.getAsJsonObject();
                if (object.has("code")) {
                    // the business code is reported as status code, shifted past the regular ones
                    int catCode = object.get("code").getAsInt();
                    catCode += CODE_OFFSET;
                    // Only the status code is replaced. All other fields come from newBuilder of
                    // the original response.
                    return response.newBuilder()
                            .statusCode(catCode)
                            .build();
                }
            }
            // This is reached when the body is not an object or has no code field. The response is
            // then returned unchanged after the reader is closed.
            try {
                gZipReader.close();
            } catch (IOException e) {
                ErrorLogger.Instance.logException(e, "com.meituan.qcs.c.android.app.shark.RxCatCodeAddInterceptor", "com.meituan.qcs.c.android.app.shark.RxCatCodeAddInterceptor.transferResponse(com.dianping.nvnetwork.Response)");
                e.printStackTrace();
            }
        } catch (Exception e) {
            ErrorLogger.Instance.logException(e, "com.meituan.qcs.c.android.app.shark.RxCatCodeAddInterceptor", "com.meituan.qcs.c.android.app.shark.RxCatCodeAddInterceptor.transferResponse(com.dianping.nvnetwork.Response)");
            return response;
        }

        return response;
    }

    @Override
    public Observable<Response> intercept(Chain chain) {
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, 6857491)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, 6857491);
        }
        return chain.proceed(chain.request())
                .map(new Func1<Response, Response>() {
                    @Override
                    public Response call(Response response) {
                        return transferResponse(response);
                    }
                });
    }
}
