package com.dianping.ELinkToLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import com.meituan.android.common.babel.BabelClient;
import com.meituan.android.mrn.module.utils.RequestCallback;
import com.meituan.android.mrn.network.IMRNRequestModuleInterceptors;
import com.meituan.android.mrn.network.RequestModuleInterceptor;
import com.sankuai.meituan.serviceloader.ServiceLoader;
import com.sankuai.meituan.serviceloader.ServiceRegistry;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ELinkInterceptorTest {

    private JSONObject proceeded;
    private JSONObject answered;

    @Before
    public void setUp() {
        ServiceRegistry.initialize();
        BabelClient.context = null;
    }

    /** A page's request that selects the "elinkToLog" channel, through the registered interceptors. */
    @Test
    public void theChannelsRequestGoesOnWithoutItsOwnInterceptor() throws Exception {
        IMRNRequestModuleInterceptors interceptors =
                ServiceLoader.load(IMRNRequestModuleInterceptors.class, "elinkToLog").get(0);
        assertNull(interceptors.getRequestModuleInterceptors());
        RequestModuleInterceptor interceptor = interceptors.getRequestModuleInterceptorsByChannel().get("elinkToLog");

        final JSONObject request = new JSONObject()
                .put("url", "/order/list")
                .put("elinkExtraInfo", new JSONObject().put("appKey", "qcsc"))
                .put("options", new JSONObject().put("interceptors", new JSONArray().put("elinkToLog").put("prefetch")));
        interceptor.intercept(new RequestModuleInterceptor.Chain() {
            @Override
            public JSONObject getRequest() {
                return request;
            }

            @Override
            public String getMethod() {
                return "request";
            }

            @Override
            public void proceed(JSONObject next, RequestCallback callback) {
                proceeded = next;
                callback.onSuccess(new JSONObject());
            }
        }, new RequestCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                answered = response;
            }

            @Override
            public void onFailure(String message, Throwable throwable, JSONObject response) {
            }
        });

        assertNotSame(request, proceeded);
        assertEquals("[\"prefetch\"]", proceeded.getJSONObject("options").getJSONArray("interceptors").toString());
        assertEquals(2, request.getJSONObject("options").getJSONArray("interceptors").length());
        assertEquals("{}", answered.toString());
    }
}
