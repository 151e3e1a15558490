package com.meituan.android.yoda.network.retrofit;

import static org.junit.Assert.assertEquals;

import com.meituan.android.yoda.bean.YodaResult;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawResponse;
import com.sankuai.meituan.retrofit2.HeaderEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The risk check's server API: a verify step posts its form to the action's path, and the reply
 * is read as a YodaResult with its status, page data and error.
 */
@RunWith(RobolectricTestRunner.class)
public class YodaApiRetrofitServiceTest {

    @Test
    public void verifyStepPostsItsFormAndReadsTheRefusal() throws Exception {
        final List<Request> sent = new ArrayList<>();
        RawCall.RawCallFactory server = new RawCall.RawCallFactory() {
            @Override
            public RawCall get(final Request request) {
                sent.add(request);
                return new RawCall() {
                    @Override
                    public RawResponse execute() {
                        return new RawResponse.RawResponseBuilder().code(200).url(request.url())
                                .headers(Collections.<HeaderEntry>emptyList())
                                .body(ResponseBody.create("application/json",
                                        "{\"status\":0,\"data\":{\"prompt\":\"retry\"},\"error\":{\"code\":121048,\"message\":\"wrong code\"}}"))
                                .build();
                    }

                    @Override
                    public void cancel() {
                    }
                };
            }
        };
        YodaApiRetrofitService api = new Retrofit.Builder().baseUrl("https://verify.example/").callFactory(server)
                .addConverterFactory(BitmapGsonConverterFactory.getInstance()).build().create(YodaApiRetrofitService.class);

        YodaResult result = api.yodaRequest("a1", "verify", Collections.singletonMap("smscode", "1234")).execute().body();

        assertEquals("https://verify.example/mtgsig/v2/ext_api/a1/verify", sent.get(0).url());
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        sent.get(0).body().writeTo(body);
        assertEquals("smscode=1234", body.toString("UTF-8"));
        assertEquals(0, result.status);
        assertEquals("retry", result.data.get("prompt"));
        assertEquals(121048, result.error.code);
        assertEquals("wrong code", result.error.message);
    }
}
