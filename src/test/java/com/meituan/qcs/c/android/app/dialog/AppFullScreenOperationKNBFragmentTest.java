package com.meituan.qcs.c.android.app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.dianping.titans.utils.StorageUtil;
import com.meituan.android.qcsc.business.bizcommon.bizinterface.BizHost;
import com.meituan.android.qcsc.business.operation.dialog.FullScreenOperationContract;
import com.meituan.qcs.c.android.ui.PageNavigation;
import com.meituan.qcs.c.android.ui.main.QcscHomeActivity;
import com.meituan.qcs.client.android.MApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppFullScreenOperationKNBFragmentTest {

    @Test
    public void theHomeShowsTheCampaignPageAndDropsItWhenThePageReportsAFailedLoad() {
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
        QcscHomeActivity home = Robolectric.buildActivity(QcscHomeActivity.class).setup().get();

        // As the ad popup task does for a full-screen (H5) place.
        BizHost host = home.getHost();
        FullScreenOperationContract dialog = host.getDialog();
        Bundle arguments = new Bundle();
        arguments.putString("data", "{\"id\":7}");
        arguments.putString("url", "https://campaign.example.com/page");
        ((Fragment) dialog).setArguments(arguments);
        host.showDialog(dialog);
        shadowOf(Looper.getMainLooper()).idle();

        Fragment sheet = home.getSupportFragmentManager().findFragmentByTag(PageNavigation.FULL_SCREEN_FRAGMENT_TAG);
        assertTrue(sheet instanceof AppFullScreenOperationKNBFragment);
        assertEquals("{\"id\":7}", StorageUtil.getSharedValue(home, "fullscreen_campaign_page_data"));

        home.sendBroadcast(new Intent("QCS_C:fullscreen_campaign_page_notification")
                .putExtra("data", "{\"status\":\"failed\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(home.getSupportFragmentManager().findFragmentByTag(PageNavigation.FULL_SCREEN_FRAGMENT_TAG));
    }

    @Test
    public void onAndroid14TheCampaignPageStillHearsItsReport() {
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
        QcscHomeActivity home = Robolectric.buildActivity(QcscHomeActivity.class).setup().get();
        BizHost host = home.getHost();
        FullScreenOperationContract dialog = host.getDialog();
        Bundle arguments = new Bundle();
        arguments.putString("data", "{\"id\":7}");
        arguments.putString("url", "https://campaign.example.com/page");
        ((Fragment) dialog).setArguments(arguments);

        // Android 14 refuses a receiver registered without saying whether other apps may reach it.
        System.setProperty("robolectric.validateReceiverExportFlags", "true");
        try {
            host.showDialog(dialog);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            System.clearProperty("robolectric.validateReceiverExportFlags");
        }
        home.sendBroadcast(new Intent("QCS_C:fullscreen_campaign_page_notification")
                .putExtra("data", "{\"status\":\"failed\"}"));
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(home.getSupportFragmentManager().findFragmentByTag(PageNavigation.FULL_SCREEN_FRAGMENT_TAG));
    }
}
