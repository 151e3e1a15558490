package com.meituan.msc.modules.engine.requestPrefetch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.meituan.msc.common.report.DurationReporter;
import com.meituan.msc.extern.HttpCallFactoryHolder;
import com.meituan.msc.extern.IEnvInfo;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.modules.api.network.FetchTokenResponse;
import com.meituan.msc.modules.update.bean.AppInfoBean;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A page's request prefetch, started as the page's prefetch runnable starts it: the request goes
 * out through the container's call factory (here a transport of the test) and its answer or error
 * reaches the entry's callback.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestPrefetchManagerTest {

    final AtomicReference<Object> result = new AtomicReference<>();
    final AtomicReference<Request> sent = new AtomicReference<>();
    final PrefetchEntry.Callback callback = new PrefetchEntry.Callback() {
        final DurationReporter reporter = new DurationReporter();

        @Override
        public void setState(PrefetchEntry.State state) {
        }

        @Override
        public DurationReporter getReporter() {
            return reporter;
        }

        @Override
        public void onSuccess(FetchTokenResponse response, RequestPrefetchInfo info) {
            result.set(response);
        }

        @Override
        public void onFailure(String message, String path, String url) {
            result.set("failure " + path + " " + url);
        }

        @Override
        public void onFail(String pagePath, PrefetchConfig config, String url) {
            result.set("stopped " + pagePath + " " + url);
        }
    };

    @Before
    public void setUp() {
        MSCEnvHelper.init((IEnvInfo) Proxy.newProxyInstance(IEnvInfo.class.getClassLoader(), new Class<?>[]{IEnvInfo.class},
                (proxy, method, args) -> method.getName().equals("getApplicationContext") ? RuntimeEnvironment.getApplication()
                        : method.getReturnType() == boolean.class ? Boolean.FALSE : null));
        HttpCallFactoryHolder.setUseDefault(true);
    }

    @After
    public void tearDown() {
        HttpCallFactoryHolder.setUseDefault(null);
        HttpCallFactoryHolder.setDefaultCallFactory(null);
        MSCEnvHelper.init(null);
        ReflectionHelpers.setStaticField(MSCEnvHelper.class, "context", null);
    }

    RequestPrefetchInfo info() {
        PrefetchConfig config = new PrefetchConfig();
        config.pagePath = "pages/index";
        config.url = "https://api.test/list?city=1";
        config.keyMap = Collections.singletonMap("appid", "app_id");
        RequestPrefetchInfo info = new RequestPrefetchInfo();
        info.appId = "app1";
        info.version = "1.0";
        info.path = "pages/index";
        info.prefetchConfig = config;
        info.appUpdateInfo = new AppInfoBean("app1", "App", "1.0", null, null, null, null);
        return info;
    }

    void transport(final ResponseBody body) {
        HttpCallFactoryHolder.setDefaultCallFactory(request -> {
            sent.set(request);
            return new com.sankuai.meituan.retrofit2.raw.TransportCall() {
                @Override
                public RawResponse execute() throws IOException {
                    if (body == null) {
                        throw new IOException("offline");
                    }
                    return new RawResponse.RawResponseBuilder().code(200).url(request.url()).body(body).build();
                }

                @Override
                public void cancel() {
                }
            };
        });
    }

    void runAndWait(RequestPrefetchRunnable runnable) throws InterruptedException {
        runnable.run();
        for (int i = 0; i < 500 && result.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The page's GET goes out with the common parameters (renamed by the config's key map, the
     * location's coordinates) added to its query, and the answer's text reaches the callback.
     */
    @Test
    public void prefetchAnswerReachesCallback() throws Exception {
        transport(ResponseBody.create("application/json", "{\"items\":[]}"));
        PrefetchMetrics location = new PrefetchMetrics();
        location.minRate = 116.4;
        location.maxRate = 39.9;
        runAndWait(new RequestPrefetchRunnable(new RequestPrefetchManager(), true, false)
                .setPagePath("pages/index").setLocation(location).setCallback(callback).setRequest(info()));

        FetchTokenResponse response = (FetchTokenResponse) result.get();
        assertEquals("{\"items\":[]}", response.fetchedData);
        assertEquals("https://api.test/list?city=1", response.url);
        Uri uri = Uri.parse(sent.get().url());
        assertEquals("app1", uri.getQueryParameter("app_id"));
        assertNull(uri.getQueryParameter("appid"));
        assertEquals("1", uri.getQueryParameter("city"));
        assertEquals("116.4", uri.getQueryParameter("longitude"));
        assertEquals("GET", sent.get().method());
    }

    /**
     * A transport error ends the prefetch through the callback's failure.
     */
    @Test
    public void transportErrorFails() throws Exception {
        transport(null);
        runAndWait(new RequestPrefetchRunnable(new RequestPrefetchManager(), false, false)
                .setPagePath("pages/index").setCallback(callback).setRequest(info()));
        assertTrue(String.valueOf(result.get()).startsWith("failure pages/index https://api.test/list?"));
    }

    /**
     * Without a location a page that asks to stop is told so and nothing is sent.
     */
    @Test
    public void noLocationStopsWhenAsked() throws Exception {
        transport(null);
        runAndWait(new RequestPrefetchRunnable(new RequestPrefetchManager(), true, false)
                .setPagePath("pages/index").setCallback(callback).setRequest(info()));
        assertEquals("stopped pages/index https://api.test/list?city=1", result.get());
        assertNull(sent.get());
    }
}
