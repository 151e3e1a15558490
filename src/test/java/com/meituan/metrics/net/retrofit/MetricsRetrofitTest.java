/*
 * Checks the two upload calls of the Retrofit client. Each resolves to its own collector URL, and
 * executing it fails with an IOException because the collector cannot be reached. The 60-second
 * timeouts bound a network attempt that hangs.
 */
package com.meituan.metrics.net.retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.meituan.metrics.net.model.MetricsResponse;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MetricsRetrofitTest {

    @Test(timeout = 60000)
    public void crashUploadGoesToTheCrashCollectorAndFailsWithoutIt() {
        Call<MetricsResponse> call = MetricsRetrofit.getInstance()
                .postCrashData(RequestBodyBuilder.build("{}", "application/json"));
        Request request = call.request();
        assertEquals("http://crash-report.example/data/collect.json", request.url());
        assertEquals("POST", request.method());
        try {
            // execute runs synchronously, so the IOException surfaces right here; any other
            // exception type fails the test.
            call.execute();
            fail("the crash collector can't be reached here");
        } catch (IOException expected) {
            // the network layer was reached and took its error path
        }
    }

    @Test(timeout = 60000)
    public void metricsUploadResolvesAgainstTheMetricsBaseUrl() {
        Call<MetricsResponse> call = MetricsRetrofit.getInstance()
                .postMetricsData(RequestBodyBuilder.build("{}", "application/json"));
        // Only the URL is checked for this call, not the method.
        assertEquals("http://metrics.example/api/collect", call.request().url());
        try {
            call.execute();
            fail("the metrics collector can't be reached here");
        } catch (IOException expected) {
        }
    }
}
