package com.sankuai.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dianping.dataservice.RequestCallback;
import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.dataservice.mapi.MapiResponse;
import com.dianping.dataservice.mapi.MapiRequestService;
import com.dianping.dataservice.mapi.impl.MapiDataService;
import com.dianping.mapi.msi.IMapiServiceProvider;
import com.sankuai.meituan.serviceloader.ServiceRegistry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MTMapiServiceProviderImplTest {

    @After
    public void tearDown() {
        MapiServiceManager.getInstance(RuntimeEnvironment.getApplication()).setMapiService(null);
    }

    @Test
    public void registryProviderHandsOutTheServiceTheHostSet() {
        if (!ServiceRegistry.isInitialized()) {
            ServiceRegistry.initContext(RuntimeEnvironment.getApplication());
        }
        List<IMapiServiceProvider> providers = ServiceRegistry.loadServices(IMapiServiceProvider.class, "common_mapi_service_provider");
        assertEquals(1, providers.size());
        IMapiServiceProvider provider = providers.get(0);

        assertTrue(provider.createMapiService(RuntimeEnvironment.getApplication()) instanceof MapiDataService);
        MapiRequestService service = new MapiRequestService() {
            @Override
            public void exec(MapiRequest request, RequestCallback<MapiRequest, MapiResponse> callback) {
            }
        };
        MapiServiceManager.getInstance(RuntimeEnvironment.getApplication()).setMapiService(service);
        assertSame(service, provider.createMapiService(RuntimeEnvironment.getApplication()));
    }
}
