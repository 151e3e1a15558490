/*
 * Robolectric test that opens BarcodePayManagerActivity after initApp, clicks the WeChat
 * no-password row and checks that WechatPayNoPasswordActivity is the next activity started.
 */
package com.meituan.android.barcodecashier.barcodemanager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.meituan.android.barcodecashier.R;
import com.meituan.android.paycommon.lib.wxpay.WechatPayNoPasswordActivity;
import com.meituan.qcs.client.android.MApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The bar-code pay settings: the WeChat no-password row opens its setting.
 */
@RunWith(RobolectricTestRunner.class)
public class BarcodePayManagerActivityTest {

    @Before
    public void setUp() {
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
    }

    @Test
    public void theWechatRowOpensItsSetting() {
        // setupActivity builds and resumes the activity with an empty intent, so the row is laid
        // out and can take the click.
        BarcodePayManagerActivity activity = Robolectric.setupActivity(BarcodePayManagerActivity.class);
        View row = activity.findViewById(R.id.wechat_pay_without_password);
        row.performClick();
        // Only the target class is compared; the extras of the started intent are not checked.
        assertEquals(WechatPayNoPasswordActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
