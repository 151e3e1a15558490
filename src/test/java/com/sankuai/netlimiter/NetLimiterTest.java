package com.sankuai.netlimiter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.b0;
import com.sankuai.meituan.retrofit2.raw.InterceptorResponse;
import com.sankuai.netlimiter.retrofitlimitation.AbstractRetrofitLimiter;
import com.sankuai.netlimiter.retrofitlimitation.SwitchedRetrofitLimiter;
import com.sankuai.netlimiter.utils.Http429Responses;

import org.junit.After;
import org.junit.Test;

import java.io.IOException;

public class NetLimiterTest {

    private int proceeded;

    private final b0.a chain = new b0.a() {
        @Override
        public Request request() {
            return null;
        }

        @Override
        public InterceptorResponse a(Request request) {
            proceeded++;
            return new InterceptorResponse.Builder().code(200).build();
        }
    };

    private final AbstractRetrofitLimiter blocking = new AbstractRetrofitLimiter() {
        @Override
        public InterceptorResponse intercept(b0.a chain, Request request) {
            return Http429Responses.tooManyRequestsResponse(request);
        }

        @Override
        public void clearCache() {
        }
    };

    @After
    public void tearDown() {
        NetLimiter.setLimitEnabled(false);
    }

    @Test
    public void switchedLimiterPassesRequestsOnWhileLimitingIsOff() throws IOException {
        AbstractRetrofitLimiter head = Http429Responses.chain(new SwitchedRetrofitLimiter(), blocking);
        assertSame(blocking, head.target);
        assertTrue(NetLimiter.retrofitLimitations.contains(head));

        assertEquals(200, head.intercept(chain, null).code());
        assertEquals(1, proceeded);
    }

    @Test
    public void switchedLimiterHandsRequestsToTheNextLimiterWhileLimitingIsOn() throws IOException {
        AbstractRetrofitLimiter head = Http429Responses.chain(new SwitchedRetrofitLimiter(), blocking);
        NetLimiter.setLimitEnabled(true);

        assertEquals(429, head.intercept(chain, null).code());
        assertEquals(0, proceeded);
    }
}
