/*
 * Checks that after initApp the service loader, asked for prefetch processors under the key
 * "qcsc", finds exactly one, the app's PrefetchResponseProcessor. It also checks that the
 * processor returns the response object it was given.
 */
package com.meituan.qcs.c.android.network.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.dianping.prenetwork.interceptors.IPrefetchResponseProcessor;
import com.meituan.qcs.client.android.MApplication;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefetchResponseProcessorTest {

    @Test
    public void theServiceLoaderFindsTheAppsProcessorWhichKeepsTheResponse() throws Exception {
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
        // The key given to load is the same string the processor reports as its name below; a
        // processor registered under another key would leave the list empty.
        List<IPrefetchResponseProcessor> processors = ServiceLoader.load(IPrefetchResponseProcessor.class, "qcsc");
        assertEquals(1, processors.size());
        IPrefetchResponseProcessor processor = processors.get(0);
        assertEquals(PrefetchResponseProcessor.class, processor.getClass());
        assertEquals("qcsc", processor.getResponseProcessorName());

        JSONObject data = new JSONObject().put("orderId", "7");
        // assertSame requires the very same JSONObject instance back, not an equal copy; an empty
        // object is enough as the second argument.
        assertSame(data, processor.process(data, new JSONObject()));
    }
}
