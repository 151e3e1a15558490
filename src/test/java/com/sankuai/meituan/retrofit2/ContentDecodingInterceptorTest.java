/*
 * Tests ContentDecodingInterceptor against a hand-built chain. When the caller sets no
 * Accept-Encoding, the interceptor must ask for gzip, unzip a gzip answer and drop
 * Content-Encoding and Content-Length. When the caller chose its own encoding, the response must
 * pass through untouched. The chain stores whatever request the interceptor forwards in sent, so
 * the tests can check the headers it added.
 */
package com.sankuai.meituan.retrofit2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.sankuai.meituan.retrofit2.raw.RawResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ContentDecodingInterceptorTest {

    /**
     * Set by the chain's proceed and read after intercept returns; it holds the request as
     * forwarded, not the one passed in.
     */
    private Request sent;

    /**
     * request() always returns the given request, and proceed() returns the fixed response
     * whatever request it receives.
     */
    private ChainInterceptor.Chain chain(final Request request, final RawResponse response) {
        return new ChainInterceptor.Chain() {
            @Override
            public Request request() {
                return request;
            }

            @Override
            public RawResponse proceed(Request request) {
                sent = request;
                return response;
            }
        };
    }

    private static byte[] gzip(String text) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Closing the GZIPOutputStream writes the gzip trailer, so toByteArray must come after
        // close or the data would be incomplete.
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        gzip.write(text.getBytes("UTF-8"));
        gzip.close();
        return out.toByteArray();
    }

    @Test
    public void gzipAnswerIsDecodedAndItsEncodingHeadersDropped() throws IOException {
        byte[] body = gzip("{\"ok\":true}");
        List<Header> headers = new ArrayList<>();
        headers.add(new Header("Content-Encoding", "gzip"));
        // Content-Length is the compressed size; it no longer matches once the body is decoded,
        // which is why it must be gone afterwards.
        headers.add(new Header("Content-Length", String.valueOf(body.length)));
        headers.add(new Header("Content-Type", "application/json"));
        RawResponse gzipped = new RawResponse.RawResponseBuilder().code(200).url("http://127.0.0.1/a")
                .headers(headers).body(ResponseBody.create("application/json", body)).build();
        Request request = new Request.Builder().url("http://127.0.0.1/a").build();

        RawResponse decoded = new ContentDecodingInterceptor().intercept(chain(request, gzipped));

        // The caller set no Accept-Encoding, so the interceptor added gzip to the forwarded
        // request.
        assertEquals("gzip", sent.header("Accept-Encoding"));
        assertEquals("{\"ok\":true}", decoded.body().string());
        assertNull(HeaderUtils.getHeader("Content-Encoding", decoded.headers()));
        assertNull(HeaderUtils.getHeader("Content-Length", decoded.headers()));
        // The header was added as "Content-Type" but is looked up as "content-type", so getHeader
        // matches names regardless of case.
        assertEquals("application/json", HeaderUtils.getHeader("content-type", decoded.headers()));
    }

    @Test
    public void callerThatSetsItsOwnEncodingGetsTheAnswerUntouched() throws IOException {
        RawResponse plain = new RawResponse.RawResponseBuilder().code(200)
                .body(ResponseBody.create("text/plain", "hi")).build();
        // The caller picks identity itself.
        Request request = new Request.Builder().url("http://127.0.0.1/a").header("Accept-Encoding", "identity").build();

        // The very same response object comes back, and the forwarded request keeps identity
        // instead of having it replaced by gzip.
        assertSame(plain, new ContentDecodingInterceptor().intercept(chain(request, plain)));
        assertEquals("identity", sent.header("Accept-Encoding"));
    }
}
