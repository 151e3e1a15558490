package com.sankuai.meituan.retrofit2;

import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Query;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawResponse;
import com.sankuai.meituan.retrofit2.raw.InterceptorResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RetrofitTest {

    interface Api {
        @GET("v1/items")
        Call<String> items(@Query("city") String city, @Query("page") int page);

        @FormUrlEncoded
        @POST("v1/report")
        Call<ResponseBody> report(@Field("name") String name);
    }

    /** Answers every request with the given status and body, and keeps the requests it got. */
    static final class FakeFactory implements RawCall.RawCallFactory {
        final List<Request> requests = new ArrayList<>();
        final int code;
        final String body;

        FakeFactory(int code, String body) {
            this.code = code;
            this.body = body;
        }

        @Override
        public RawCall get(final Request request) {
            requests.add(request);
            return new RawCall() {
                @Override
                public RawResponse execute() {
                    return new RawResponse.RawResponseBuilder().code(code).url(request.url())
                            .headers(Collections.<HeaderEntry>emptyList()).body(ResponseBody.create("text/plain", body)).build();
                }

                @Override
                public void cancel() {
                }
            };
        }
    }

    @Test
    public void getRunsInterceptorsInOrderAndConvertsTheBody() throws IOException {
        FakeFactory factory = new FakeFactory(200, "hello");
        final List<String> order = new ArrayList<>();
        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://api.example/").callFactory(factory)
                .addInterceptor(new ChainInterceptor() {
                    @Override
                    public RawResponse intercept(Chain chain) throws IOException {
                        order.add("chain");
                        return chain.proceed(chain.request().newBuilder().addHeader("X-First", "1").build());
                    }
                })
                .addInterceptor(new b0() {
                    @Override
                    public InterceptorResponse intercept(a chain) throws IOException {
                        order.add("b0");
                        return chain.a(chain.request().newBuilder().addHeader("X-Second", "2").build());
                    }
                }).build();

        Response<String> response = retrofit.create(Api.class).items("bj", 2).execute();

        assertTrue(response.isSuccessful());
        assertEquals("hello", response.body());
        assertEquals(2, order.size());
        assertEquals("chain", order.get(0));
        Request sent = factory.requests.get(0);
        assertEquals("GET", sent.method());
        assertEquals("https://api.example/v1/items?city=bj&page=2", sent.url());
        assertEquals("1", sent.header("X-First"));
        assertEquals("2", sent.header("X-Second"));
    }

    @Test
    public void formPostSendsFieldsAndReportsServerErrors() throws IOException {
        FakeFactory factory = new FakeFactory(500, "boom");
        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://api.example/").callFactory(factory).build();

        Response<ResponseBody> response = retrofit.create(Api.class).report("a b").execute();

        assertFalse(response.isSuccessful());
        assertEquals(500, response.code());
        assertNull(response.body());
        assertEquals("boom", response.errorBody().string());
        Request sent = factory.requests.get(0);
        assertEquals("POST", sent.method());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        sent.body().writeTo(out);
        assertEquals("name=a+b", out.toString("UTF-8"));
        assertEquals("application/x-www-form-urlencoded", sent.body().contentType());
    }
}
