/*
 * Tests the producer registry and the primary resource config. EchoProducer answers synchronously
 * with one row holding the request value under the request key, so the callback has already run
 * when requestAsync returns and the asserts can read the answer array at once. tearDown turns
 * upload mode back off, since the first test turns it on in a shared singleton.
 */
package com.meituan.android.common.aidata.feature.producer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.meituan.android.common.aidata.ai.AIDispatcher;
import com.meituan.android.common.aidata.ai.AIResourceConfig;
import com.meituan.android.common.aidata.cache.result.CacheResult2;
import com.meituan.android.common.aidata.raptoruploader.RaptorUploadResult;
import com.meituan.android.common.aidata.resources.config.CepCacheItem;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ProducerRegistryTest {

    @After
    public void tearDown() {
        AIResourceConfig.getInstance().setUploadEnabled(false);
    }

    static class EchoProducer extends BaseProducer {
        EchoProducer(String identifier) {
            super(identifier);
        }

        @Override
        public Map<String, List<CacheResult2>> query(FeatureRequest request) {
            CacheResult2 row = new CacheResult2();
            row.put("value", request.getValue());
            Map<String, List<CacheResult2>> result = new HashMap<>();
            result.put(request.getKey(), new ArrayList<>(Collections.singletonList(row)));
            return result;
        }

        @Override
        public void requestAsync(FeatureRequest request, ProducerCallback callback) {
            if (callback != null) {
                callback.onSuccess(query(request));
            }
        }
    }

    @Test
    public void requests_reachTheProducerOfTheirKey_untilUploadModeIsOn() {
        ProducerRegistry registry = ProducerRegistry.getInstance();
        registry.register(new EchoProducer("echo_p"));
        // Slot 0 holds the last success result and slot 1 the last error; the anonymous callback
        // writes into the array because it cannot reassign local variables.
        final Object[] answer = new Object[2];
        ProducerCallback callback = new ProducerCallback() {
            @Override
            public void onSuccess(Map<String, List<CacheResult2>> result) {
                answer[0] = result;
            }

            @Override
            public void onError(RaptorUploadResult uploadResult) {
                answer[1] = uploadResult;
            }
        };
        registry.requestAsync(new FeatureRequest("echo_p", "sub", "v1"), callback);
        assertEquals("v1", ((Map<String, List<CacheResult2>>) answer[0]).get("echo_p").get(0).get("value"));

        // A null request is expected to reach onError with code -150003 rather than throw.
        registry.requestAsync(null, callback);
        assertEquals("-150003", ((RaptorUploadResult) answer[1]).getErrorCode());

        // A key with no registered producer gives null, and with upload mode on even the
        // registered echo producer is expected to give null.
        assertNull(registry.query(new FeatureRequest("unknown_p", "sub", "v")));
        AIResourceConfig.getInstance().setUploadEnabled(true);
        assertNull(registry.query(new FeatureRequest("echo_p", "sub", "v2")));
    }

    @Test
    public void removingPrimaryResources_dropsTheirCepFromTheDispatcher() throws Exception {
        // Both ceps are added to the dispatcher, but only cep_primary is named in the primary
        // resource list.
        CepCacheItem primary = new CepCacheItem("cep_primary", "1.0.0");
        CepCacheItem other = new CepCacheItem("cep_other", "1.0.0");
        AIDispatcher.getInstance().addCEP(primary);
        AIDispatcher.getInstance().addCEP(other);
        AIResourceConfig config = AIResourceConfig.getInstance();
        config.updatePrimary(new JSONObject("{\"resource_list\":[\"cep_primary\"],\"biz_list\":[\"hotel\"]}"));
        assertTrue(config.isPrimaryBiz("hotel"));

        // Removal should drop only ceps named in the primary list: cep_other stays as the same
        // object.
        config.removePrimaryResources();

        assertNull(AIDispatcher.getInstance().getDDResorceRequestByName("cep_primary"));
        assertSame(other, AIDispatcher.getInstance().getDDResorceRequestByName("cep_other"));
        // cep_primary stays known to the config after its dispatcher entry is gone, while a name
        // never listed is not known.
        assertTrue(config.isKnown("cep_primary"));
        assertFalse(config.isKnown("cep_unlisted"));
    }
}
