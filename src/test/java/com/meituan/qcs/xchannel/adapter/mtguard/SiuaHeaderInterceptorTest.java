/*
 * Runs SiuaHeaderInterceptor inside a real OkHttpClient chain. A second interceptor records the
 * request it receives and builds an empty 200 response itself. Comparing that recorded request
 * with the request attached to the response shows which headers the hook sets before proceeding
 * and which it sets afterwards. A second test checks bytesToSafeString on its own.
 */
package com.meituan.qcs.xchannel.adapter.mtguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.meituan.android.common.mtguard.MTGuard;
import com.meituan.qcs.xchannel.publish.RequestInterceptor;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The channel's request hook as the channel's OkHttp client calls it: the request goes out
 * signed, and the answer's request carries the device's "siua" value.
 */
@RunWith(RobolectricTestRunner.class)
public class SiuaHeaderInterceptorTest {

    @Test
    public void requestIsSignedAndAnswerCarriesSiua() throws IOException {
        final RequestInterceptor hook = new SiuaHeaderInterceptor(RuntimeEnvironment.getApplication());
        final AtomicReference<Request> sent = new AtomicReference<>();
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // The hook is wrapped as a plain OkHttp Interceptor because intercept2
                        // takes the same chain. It is added first, so what it sets before
                        // proceeding reaches the recording interceptor.
                        return hook.intercept2(chain);
                    }
                })
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) {
                        // No server here: the last link answers in its place.
                        sent.set(chain.request());
                        return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                                .code(200).message("OK").body(ResponseBody.create(null, "")).build();
                    }
                })
                .build();
        Request request = new Request.Builder().url("http://127.0.0.1:9/c")
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"a\":1}")).build();

        Response response = client.newCall(request).execute();

        // The outgoing request has the signature header but no siua, so siua is not added before
        // proceed.
        assertNotNull(sent.get().header(MTGuard.SIGNATURE_HEADER));
        assertNull(sent.get().header("siua"));
        // siua appears only on the request attached to the response, so the hook sets it after
        // proceed returns. The expected value runs MTGuard.userIdentification through the same
        // conversion, so the check is about placement and not about a fixed string.
        assertEquals(SiuaHeaderInterceptor.bytesToSafeString(MTGuard.userIdentification(RuntimeEnvironment.getApplication())),
                response.request().header("siua"));
        assertNotNull(response.request().header(MTGuard.SIGNATURE_HEADER));
    }

    @Test
    public void siuaValueDropsIdeographsAndParentheses() {
        assertEquals("", SiuaHeaderInterceptor.bytesToSafeString(null));
        // The ideograph and both parentheses are removed from the bytes, leaving "ab"; null input
        // gives an empty string instead of an exception.
        assertEquals("ab", SiuaHeaderInterceptor.bytesToSafeString("a(\u4e2d)b".getBytes()));
    }
}
