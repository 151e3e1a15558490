package com.meituan.qcs.c.android.msc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.meituan.android.qcsc.business.bizmodule.lbs.location.CityHolder;
import com.meituan.android.qcsc.business.model.location.CityInfo2;
import com.meituan.android.qcsc.business.util.UuidUtils;
import com.meituan.msc.common.utils.MSCInterceptorHelper;
import com.meituan.msc.extern.CityInfoProvider;
import com.meituan.msc.extern.HttpCallFactoryHolder;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.util.RetrofitClientManager;
import com.meituan.qcs.client.android.MApplication;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.b0;
import com.sankuai.meituan.retrofit2.raw.InterceptorResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The app's start hands msi and the mini-program container their host: the app's identity, its
 * located city, its user center and its network client.
 */
@RunWith(RobolectricTestRunner.class)
public class MscInitializerTest {

    @Test
    public void initAppSetsUpMsiAndTheContainer() {
        MApplication app = (MApplication) RuntimeEnvironment.getApplication();
        app.initApp();

        assertTrue(MSCEnvHelper.isInited());
        assertSame(app, MSCEnvHelper.getContext());
        assertEquals("qcs_c", MSCEnvHelper.getEnvInfo().getAppName());
        assertEquals(UuidUtils.getUUID(app), MsiEnvironment.getAppInfo().getUUID());
        assertSame(app, MsiEnvironment.getContext());

        CityInfo2 located = new CityInfo2();
        located.setCityId("20");
        located.setCityName("Guangzhou");
        located.setLat(23.1);
        located.setLng(113.3);
        CityHolder.getInstance().setLocationCity(located);
        CityInfoProvider city = MSCEnvHelper.getCityController();
        assertEquals(20L, city.getCityId());
        assertEquals("Guangzhou", city.getCityName());
        assertEquals(23.1, city.getLatitude(), 1e-9);
        assertEquals(113.3, city.getLongitude(), 1e-9);

        // The host's client is used even where a caller asks for the container's own.
        assertNotNull(HttpCallFactoryHolder.defaultCallFactory);
        assertSame(HttpCallFactoryHolder.defaultCallFactory, HttpCallFactoryHolder.getCallFactory(false));
        assertNotNull(RetrofitClientManager.customCallFactory);
        assertSame(RetrofitClientManager.customCallFactory, RetrofitClientManager.selectCallFactory(false));
    }

    @Test
    public void defaultValuesAreAddedOnlyWhereTheQueryLacksThem() throws Exception {
        MApplication app = (MApplication) RuntimeEnvironment.getApplication();
        app.initApp();
        List<b0> interceptors = HttpCallFactoryHolder.getInterceptors(true);
        assertTrue(interceptors.get(1) instanceof MSCInterceptorHelper.DefaultValueAppender);
        final Request[] sent = new Request[1];
        b0.a chain = new b0.a() {
            @Override
            public Request request() {
                return new Request.Builder().url("https://api.example/x?appName=other").build();
            }

            @Override
            public InterceptorResponse a(Request request) {
                sent[0] = request;
                return null;
            }
        };
        interceptors.get(1).intercept(chain);
        android.net.Uri url = android.net.Uri.parse(sent[0].url());
        assertEquals("other", url.getQueryParameter("appName"));
        assertEquals(MSCEnvHelper.getEnvInfo().getUUID(), url.getQueryParameter("uuid"));
        assertEquals(MSCEnvHelper.getEnvInfo().getAppVersionName(), url.getQueryParameter("appVersion"));
    }
}
