package com.dianping.mapi.msi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dianping.apache.http.NameValuePair;
import com.dianping.apache.http.message.BasicNameValuePair;
import com.dianping.archive.DPObject;
import com.dianping.dataservice.RequestCallback;
import com.dianping.dataservice.mapi.CachePolicy;
import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.dataservice.mapi.MapiResponse;
import com.dianping.dataservice.mapi.MapiRequestService;
import com.dianping.model.SimpleMsg;
import com.google.gson.JsonObject;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.ApiCallContext;
import com.meituan.msi.bean.ApiCallback;
import com.meituan.msi.mapi.base.IBaseBizAdaptor;
import com.meituan.msi.mapi.base.SendRequestParam;
import com.meituan.msi.mapi.base.SendRequestResponse;
import com.sankuai.meituan.serviceloader.ServiceRegistry;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MsiMapiSendRequestTest {

    /** What the page gets back from the "mapi.sendRequest" call. */
    static final class Recorder extends ApiCallback {
        final List<Object> successes = new ArrayList<>();
        final List<Integer> codes = new ArrayList<>();
        final List<String> messages = new ArrayList<>();

        Recorder() {
            super(request());
        }

        static ApiRequest request() {
            ApiRequest request = new ApiRequest();
            request.name = "sendRequest";
            request.args = new JsonObject();
            return request;
        }

        @Override
        public void onSuccess(Object response) {
            successes.add(response);
        }

        @Override
        public void onFail(String message, ApiError error) {
            codes.add(error.getCode());
            messages.add(message);
        }

        @Override
        public void dispatchEvent(String name, Object data, String taskId) {
        }

        @Override
        public void dispatchScopedEvent(String scope, String name, Object data, String taskId) {
        }
    }

    /** The app's mapi service as the host would set it: keeps the last request and callback. */
    static final class HeldService implements MapiRequestService {
        MapiRequest request;
        RequestCallback<MapiRequest, MapiResponse> callback;

        @Override
        public void exec(MapiRequest request, RequestCallback<MapiRequest, MapiResponse> callback) {
            this.request = request;
            this.callback = callback;
        }
    }

    static MapiResponse response(final int status, final Object result, final SimpleMsg message) {
        return new MapiResponse() {
            @Override
            public int statusCode() {
                return status;
            }

            @Override
            public List<NameValuePair> headers() {
                return Collections.<NameValuePair>singletonList(new BasicNameValuePair("Content-Type", "application/binary"));
            }

            @Override
            public SimpleMsg message() {
                return message;
            }

            @Override
            public Object result() {
                return result;
            }

            @Override
            public Object error() {
                return message;
            }
        };
    }

    @After
    public void tearDown() {
        com.sankuai.network.MapiServiceManager.getInstance(RuntimeEnvironment.getApplication()).setMapiService(null);
    }

    @Test
    public void sendRequestGoesThroughTheAppsMapiService() throws Exception {
        if (!ServiceRegistry.isInitialized()) {
            ServiceRegistry.initContext(RuntimeEnvironment.getApplication());
        }
        List<IMsiApi> apis = ServiceRegistry.loadServices(IMsiApi.class, "mapi_base_biz_adaptor");
        assertEquals(1, apis.size());
        IBaseBizAdaptor api = (IBaseBizAdaptor) apis.get(0);

        SendRequestParam param = new SendRequestParam();
        param.url = "https://mapi.example/poi/detail.bin";
        Map<String, Object> query = new HashMap<>();
        query.put("id", "7");
        param.params = query;
        param.method = "post";
        param.cacheType = "daily";

        // The host sets its service; MSI's manager keeps the first one it found, so it is handed
        // the new one.
        HeldService service = new HeldService();
        com.sankuai.network.MapiServiceManager.getInstance(RuntimeEnvironment.getApplication()).setMapiService(service);
        MapiServiceManager.getInstance().setMapiService(service);

        Recorder ok = new Recorder();
        api.msiSendRequest(param, new ApiCallContext(ok));
        assertEquals("https://mapi.example/poi/detail.bin?id=7", service.request.url());
        assertEquals("POST", service.request.method());
        assertEquals(CachePolicy.DAILY, service.request.defaultCacheType());
        Map<String, Object> fields = new HashMap<>();
        fields.put("fuck64kdatalist", new String[]{"{\"name\":", "\"shop\"}"});
        service.callback.onSuccess(service.request, response(200, new DPObject("Result", fields), null));
        SendRequestResponse answer = (SendRequestResponse) ok.successes.get(0);
        assertEquals("{\"name\":\"shop\"}", answer.result.data);
        assertEquals(200, answer.result.statusCode);
        assertEquals("application/binary", ((Map<?, ?>) answer.result.responseHeaders).get("Content-Type"));

        // A result that is no DPObject is refused.
        Recorder notDecoded = new Recorder();
        api.msiSendRequest(param, new ApiCallContext(notDecoded));
        service.callback.onSuccess(service.request, response(200, "raw", null));
        assertEquals(Collections.singletonList(1403), notDecoded.codes);

        // A failure hands on the server's message.
        Recorder failed = new Recorder();
        api.msiSendRequest(param, new ApiCallContext(failed));
        service.callback.onFailure(service.request, response(450, null, new SimpleMsg(4001, "Sorry", "Sold out", 1, "x")));
        assertEquals(Collections.singletonList(500), failed.codes);
        JSONObject content = new JSONObject(new JSONObject(failed.messages.get(0)).getString("content"));
        assertEquals(450, content.getInt("statusCode"));
        assertEquals(4001, content.getInt("errorCode"));
        assertEquals("Sold out", content.getString("content"));
        assertTrue(failed.successes.isEmpty());
    }

    @Test
    public void sendRequestWithNoHostServiceGoesOutOnTheNetworkAndFails() throws Exception {
        if (!ServiceRegistry.isInitialized()) {
            ServiceRegistry.initContext(RuntimeEnvironment.getApplication());
        }
        IBaseBizAdaptor api = (IBaseBizAdaptor) ServiceRegistry.loadServices(IMsiApi.class, "mapi_base_biz_adaptor").get(0);
        // No service is set: the registered provider hands out the app's own MapiDataService,
        // which sends the request to a port where nothing listens.
        MapiServiceManager.getInstance().setMapiService(ServiceRegistry.loadServices(IMapiServiceProvider.class,
                "common_mapi_service_provider").get(0).createMapiService(RuntimeEnvironment.getApplication()));
        java.net.ServerSocket closed = new java.net.ServerSocket(0);
        int port = closed.getLocalPort();
        closed.close();

        SendRequestParam param = new SendRequestParam();
        param.url = "http://localhost:" + port + "/poi/detail.bin";
        param.method = "get";
        param.cacheType = "daily";
        Recorder recorder = new Recorder();
        api.msiSendRequest(param, new ApiCallContext(recorder));

        for (int i = 0; i < 200 && recorder.codes.isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals(500, (int) recorder.codes.get(0));
        JSONObject content = new JSONObject(new JSONObject(recorder.messages.get(0)).getString("content"));
        assertEquals(-1, content.getInt("statusCode"));
        assertTrue(recorder.successes.isEmpty());
    }
}
