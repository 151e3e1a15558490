package com.meituan.android.paykeqing.request;

import static org.junit.Assert.assertEquals;

import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.Retrofit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * A request built with a timeout carries it to the call.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiRequest2Test {

    @Test
    public void theBuilderTimeoutGoesOutWithTheRequest() {
        final List<Request> sent = new ArrayList<>();
        RetrofitClient client = RetrofitClient.InstanceHolder.getInstance();
        Retrofit old = client.retrofit;
        client.retrofit = new Retrofit.Builder().baseUrl(RetrofitClient.BASE_URL)
                .callFactory(request -> { sent.add(request); return null; })
                .addConverterFactory(new SerializeConverterFactory())
                .httpExecutor(Runnable::run).callbackExecutor(Runnable::run).build();
        try {
            ApiRequest2.newBuilder(null).setPath("/kq/pull").setTimeout(3000).execute();
        } finally {
            client.retrofit = old;
        }
        assertEquals("3000", sent.get(0).header("retrofit-mt-request-timeout"));
    }
}
