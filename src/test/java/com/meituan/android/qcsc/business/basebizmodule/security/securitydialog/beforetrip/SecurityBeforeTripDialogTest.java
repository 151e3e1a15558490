package com.meituan.android.qcsc.business.basebizmodule.security.securitydialog.beforetrip;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.meituan.android.qcsc.basesdk.GsonHelper;
import com.meituan.android.qcsc.basesdk.env.EnvManager;
import com.meituan.android.qcsc.business.basebizmodule.security.icon.sceneguide.SceneGuide;
import com.meituan.android.qcsc.business.model.securityCenter.beforetrip.SecurityBanner;
import com.meituan.android.qcsc.business.model.securityCenter.beforetrip.SecurityBeforeTripInfo;
import com.meituan.android.qcsc.business.network.api.ISecurityService;
import com.meituan.android.qcsc.network.ApiManager;
import com.meituan.android.qcsc.network.converter.QcsGsonConverterFactory;
import com.meituan.android.qcsc.network.factory.RetrofitFactory;
import com.meituan.qcs.c.android.app.environment.AppEnvironment;
import com.meituan.qcs.client.android.MApplication;
import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.b0;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SecurityBeforeTripDialogTest {

    /** The security service with no server behind it: every call fails. */
    public static class NoServerFactory extends RetrofitFactory {
        @Override
        public String getBaseUrl() {
            return "https://api.example/";
        }

        @Override
        public List<? extends b0> getInterceptors() {
            return Collections.emptyList();
        }

        @Override
        public Converter.Factory getConverterFactory() {
            return QcsGsonConverterFactory.create(GsonHelper.getGson());
        }

        @Override
        public RawCall.RawCallFactory getCallFactory() {
            return new RawCall.RawCallFactory() {
                @Override
                public RawCall get(Request request) {
                    return new RawCall() {
                        @Override
                        public RawResponse execute() throws IOException {
                            throw new IOException("no server");
                        }

                        @Override
                        public void cancel() {
                        }
                    };
                }
            };
        }
    }

    private SecurityBeforeTripDialog dialog;
    private Class<? extends RetrofitFactory> registered;

    @Before
    public void setUp() {
        EnvManager.init(new AppEnvironment(RuntimeEnvironment.getApplication(), MApplication.APP_ID));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ApiManager.getInstance().init(activity);
        registered = ApiManager.getInstance().factoryTypes.put(ISecurityService.class, NoServerFactory.class);
        dialog = new SecurityBeforeTripDialog(activity, null, SceneGuide.create(1), "", "");
    }

    @After
    public void tearDown() {
        // the service's own factory, if one was registered, is put back for the tests that follow
        if (registered == null) {
            ApiManager.getInstance().factoryTypes.remove(ISecurityService.class);
        } else {
            ApiManager.getInstance().factoryTypes.put(ISecurityService.class, registered);
        }
    }

    @Test
    public void theDialogShowsLoadingWhileItAsksAndTheErrorWhenTheAskFails() {
        assertEquals(View.VISIBLE, dialog.loadingView.getVisibility());
        assertEquals(View.GONE, dialog.errorView.getVisibility());

        for (int i = 0; i < 200 && dialog.errorView.getVisibility() != View.VISIBLE; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException ignored) {
            }
        }
        assertEquals(View.VISIBLE, dialog.errorView.getVisibility());
    }

    private static SecurityBeforeTripInfo info(int banners) {
        SecurityBeforeTripInfo info = new SecurityBeforeTripInfo();
        info.bannerList = new ArrayList<>();
        for (int i = 0; i < banners; i++) {
            info.bannerList.add(new SecurityBanner());
        }
        return info;
    }

    @Test
    public void infoShownAgainWithMoreBannersPagesThroughTheNewBanners() {
        dialog.showInfo(info(2));
        dialog.showInfo(info(3));

        dialog.bannerPager.setCurrentItem(4, false);

        assertEquals(4, dialog.bannerPager.getCurrentItem());
        assertEquals(3, dialog.bannerIndicator.indicatorContainer.getChildCount());
    }
}
