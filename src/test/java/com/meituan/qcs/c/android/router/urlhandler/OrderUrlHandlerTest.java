package com.meituan.qcs.c.android.router.urlhandler;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;

import com.meituan.android.qcsc.business.im.common.ImServiceLocator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderUrlHandlerTest {

    @Test
    public void aChatLinkWithoutAnImClientClosesThePageInsteadOfCrashing() {
        ImServiceLocator.setFactory(null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        new OrderUrlHandler().openChangeWaitPage(activity, Uri.parse("exampleapp://cab.example/cab/chat?orderId=42"));

        assertTrue(activity.isFinishing());
    }
}
