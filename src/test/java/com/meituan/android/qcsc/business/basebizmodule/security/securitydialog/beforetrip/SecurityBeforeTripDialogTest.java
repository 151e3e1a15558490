package com.meituan.android.qcsc.business.basebizmodule.security.securitydialog.beforetrip;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.meituan.android.qcsc.business.basebizmodule.security.icon.sceneguide.SceneGuide;
import com.meituan.android.qcsc.business.bizmodule.lbs.FakeServer;
import com.meituan.android.qcsc.business.model.securityCenter.beforetrip.SecurityBanner;
import com.meituan.android.qcsc.business.model.securityCenter.beforetrip.SecurityBeforeTripInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SecurityBeforeTripDialogTest {

    /** Has no reply for the before-trip ask, so it fails. */
    private final FakeServer server = new FakeServer();
    private SecurityBeforeTripDialog dialog;

    @Before
    public void setUp() {
        server.install();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        dialog = new SecurityBeforeTripDialog(activity, null, SceneGuide.create(1), "", "");
    }

    @After
    public void tearDown() {
        server.uninstall();
    }

    @Test
    public void theDialogShowsLoadingWhileItAsksAndTheErrorWhenTheAskFails() {
        assertEquals(View.VISIBLE, dialog.loadingView.getVisibility());
        assertEquals(View.GONE, dialog.errorView.getVisibility());

        ShadowLooper.idleMainLooper();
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
