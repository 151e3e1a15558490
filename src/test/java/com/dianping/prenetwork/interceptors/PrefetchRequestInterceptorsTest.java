/*
 * Checks the prefetch interceptor that the request module finds through the service loader under
 * the key "prefetch". A request whose url has a prefetched model in the cache is answered at once
 * from that model, without calling the chain, and the answer is marked. Any other request goes on
 * through the chain to the server. setUp gives the engine its context, empties the model cache and
 * makes "request" the single channel the engine serves, which matches both the chain's method and
 * the key the interceptor is taken from. tearDown undoes the channel list and the cache.
 */
package com.dianping.prenetwork.interceptors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dianping.prenetwork.PrefetchCacheMode;
import com.dianping.prenetwork.PrefetchManager;
import com.dianping.prenetwork.PrefetchModel;
import com.dianping.prenetwork.PrefetchModelCache;
import com.dianping.prenetwork.PrefetchStatus;
import com.meituan.android.mrn.module.utils.RequestCallback;
import com.meituan.android.mrn.network.IMRNRequestModuleInterceptors;
import com.meituan.android.mrn.network.RequestModuleInterceptor;
import com.sankuai.meituan.serviceloader.ServiceLoader;
import com.sankuai.meituan.serviceloader.ServiceRegistry;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PrefetchRequestInterceptorsTest {

    /** The request module's chain: hands the request on and answers with the server's data. */
    static class Chain implements RequestModuleInterceptor.Chain {
        /**
         * The request the chain holds; proceeded stays null until the interceptor passes a request
         * on.
         */
        final JSONObject request;
        JSONObject proceeded;

        Chain(JSONObject request) {
            this.request = request;
        }

        @Override
        public JSONObject getRequest() {
            return request;
        }

        @Override
        public String getMethod() {
            return "request";
        }

        @Override
        public void proceed(JSONObject request, RequestCallback callback) {
            proceeded = request;
            callback.onSuccess(new JSONObject(Collections.singletonMap("from", "server")));
        }
    }

    /**
     * Keeps the last success payload; failures are ignored, so data stays null if no success
     * arrives.
     */
    static class Answer implements RequestCallback {
        JSONObject data;

        @Override
        public void onSuccess(JSONObject response) {
            data = response;
        }

        @Override
        public void onFailure(String message, Throwable throwable, JSONObject response) {
        }
    }

    private RequestModuleInterceptor interceptor;

    @Before
    public void setUp() throws Exception {
        ServiceRegistry.initialize();
        // The engine has its context before any page's request, as the page's activity gives it.
        PrefetchManager.getInstance().initContext(RuntimeEnvironment.getApplication());
        PrefetchModelCache.getInstance().getModels().clear();
        PrefetchManager.getInstance().urlList = Collections.singletonList("request");
        IMRNRequestModuleInterceptors interceptors =
                ServiceLoader.load(IMRNRequestModuleInterceptors.class, "prefetch").get(0);
        // The loader entry offers no general interceptors, only the per-channel map.
        assertNull(interceptors.getRequestModuleInterceptors());
        interceptor = interceptors.getRequestModuleInterceptorsByChannel().get("request");
    }

    @After
    public void tearDown() {
        PrefetchManager.getInstance().urlList = null;
        PrefetchModelCache.getInstance().getModels().clear();
    }

    @Test
    public void aRequestWithNothingPrefetchedGoesOnToTheServer() throws Exception {
        JSONObject request = new JSONObject().put("url", "/order/list");
        Chain chain = new Chain(request);
        Answer answer = new Answer();
        interceptor.intercept(chain, answer);
        // The exact request object passed in goes on unchanged.
        assertSame(request, chain.proceeded);
        assertEquals("server", answer.data.getString("from"));
    }

    @Test
    public void aPrefetchedAnswerIsGivenAtOnceAndMarked() throws Exception {
        PrefetchModel model = new PrefetchModel();
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("url", "/order/list");
        model.requestMap = requestMap;
        // The model is built to match the engine's account, to be under way (ING) and to use the
        // default cache mode, with a ready result.
        model.accountId = PrefetchManager.getInstance().getAccountId();
        model.prefetchStatus = PrefetchStatus.ING;
        model.cacheMode = PrefetchCacheMode.DEFAULT;
        model.result = new JSONObject().put("from", "prefetch");
        // Cached under the same url the request will carry.
        PrefetchModelCache.getInstance().putModel("/order/list", model);

        Chain chain = new Chain(new JSONObject().put("url", "/order/list"));
        Answer answer = new Answer();
        interceptor.intercept(chain, answer);
        // The chain was never called.
        assertNull(chain.proceeded);
        assertEquals("prefetch", answer.data.getString("from"));
        // The answer carries the prefetched data plus a fromPrefetchInterceptor flag set to true.
        assertTrue(answer.data.getBoolean("fromPrefetchInterceptor"));
    }
}
