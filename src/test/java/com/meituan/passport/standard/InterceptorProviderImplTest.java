/*
 * Loads the IMTInterceptorProvider registered under "passport.mt.interceptor" and checks that
 * without a fetched standardization config it reports itself disabled. The provider's short
 * interceptor is then placed ahead of a last interceptor that records the request and returns a
 * canned response. The test checks that the request went out without the MTCP version header and
 * that the response keeps HTTP 200 without a CT handle header.
 */
package com.meituan.passport.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.sankuai.meituan.serviceloader.ServiceLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

@RunWith(RobolectricTestRunner.class)
public class InterceptorProviderImplTest {

    @Test
    public void withoutAStandardizationConfigRequestsAndResponsesPassUnchanged() throws IOException {
        // ServiceLoader selects implementations by this string key, and the test expects exactly
        // one to be registered for it.
        List<IMTInterceptorProvider> providers = ServiceLoader.load(IMTInterceptorProvider.class, "passport.mt.interceptor");
        assertEquals(1, providers.size());
        IMTInterceptorProvider provider = providers.get(0);
        // No config was ever fetched, so standardization is off.
        assertFalse(provider.isEnabled());
        // The long interceptor is still created while standardization is disabled.
        assertNotNull(provider.createLongInterceptor());

        final List<Request> sent = new ArrayList<>();
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(provider.createShortInterceptor())
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) {
                        sent.add(chain.request());
                        // The reply pairs HTTP 200 with an mtcp-status header of 401, so the
                        // checks below show whether the disabled short interceptor acts on that
                        // header.
                        return new Response.Builder()
                                .request(chain.request())
                                .protocol(Protocol.HTTP_1_1)
                                .code(200)
                                .message("OK")
                                .header("mtcp-status", "401")
                                .body(ResponseBody.create(MediaType.parse("text/plain"), "ok"))
                                .build();
                    }
                })
                .build();
        // execute runs the call synchronously through both interceptors in the order they were
        // added.
        Response response = client.newCall(new Request.Builder().url("https://api.example.com/user").build()).execute();

        // One recorded request shows the short interceptor passed the call on exactly once.
        assertEquals(1, sent.size());
        assertNull(sent.get(0).header(MtcpHeaders.VERSION_HEADER));
        assertEquals(200, response.code());
        assertNull(response.header(MtcpHeaders.CT_HANDLE_HEADER));
    }
}
