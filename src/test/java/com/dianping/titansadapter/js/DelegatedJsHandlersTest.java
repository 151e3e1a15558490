/*
 * Checks that delegated bridge handlers, each fetched by method name through ServiceLoader, take
 * their support state from the process-wide CallerVerifier. With no verifier set, downloadImage
 * reports unsupported and playVoice reports handler type 0. Once a verifier accepting API number
 * 10 alone is installed, downloadImage turns supported with type 1, while playVoice is supported
 * and keeps type 0. The verifier is static, so tearDown clears it after each test and later tests
 * start without one.
 */
package com.dianping.titansadapter.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dianping.titans.js.CallerVerifier;
import com.dianping.titans.js.DelegatedJsHandler;
import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DelegatedJsHandlersTest {

    private static DelegatedJsHandler<?, ?> handler(String method) {
        return (DelegatedJsHandler<?, ?>) ServiceLoader.load(BaseJsHandler.class, method).get(0);
    }

    @After
    public void tearDown() {
        CallerVerifier.set(null);
    }

    @Test
    public void theHostsVerifierDecidesWhichDelegatedMethodsAreServed() {
        assertFalse(handler("downloadImage").isApiSupported());
        assertEquals(0, handler("playVoice").jsHandlerType());

        CallerVerifier.set(new CallerVerifier() {
            @Override
            public boolean supports(int api) {
                return api == 10;
            }
        });
        assertTrue(handler("downloadImage").isApiSupported());
        assertEquals(1, handler("downloadImage").jsHandlerType());
        assertTrue(handler("playVoice").isApiSupported());
        assertEquals(0, handler("playVoice").jsHandlerType());
    }
}
