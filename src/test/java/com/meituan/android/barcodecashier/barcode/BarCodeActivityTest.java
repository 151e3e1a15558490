package com.meituan.android.barcodecashier.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.google.gson.Gson;
import com.meituan.android.barcodecashier.R;
import com.meituan.android.barcodecashier.barcode.entity.BarcodePageInfo;
import com.meituan.android.barcodecashier.barcode.entity.OrderState;
import com.meituan.qcs.client.android.MApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The bar-code pay screen: a page with pay types shows one pay-code page per type; a page without
 * any sends the user to open one; a paid order closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BarCodeActivityTest {

    private static final String PAGE = "{\"title\":\"Pay code\",\"selectPayType\":\"wxpay\",\"queryToken\":\"q1\","
            + "\"payInfos\":[{\"payType\":\"wxpay\",\"name\":\"WeChat\",\"status\":\"0\",\"paycodeTokens\":[\"2800001\"]},"
            + "{\"payType\":\"alipaysimple\",\"name\":\"Alipay\",\"status\":\"0\",\"paycodeTokens\":[\"2800002\"]}]}";

    @Before
    public void setUp() {
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
    }

    private static BarCodeActivity open(String page) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BarCodeActivity.class);
        intent.putExtra("barcodePageInfo", new Gson().fromJson(page, BarcodePageInfo.class));
        return Robolectric.buildActivity(BarCodeActivity.class, intent).setup().get();
    }

    @Test
    public void aPageWithPayTypesShowsAPayCodePerTypeAndAPaidOrderCloses() {
        BarCodeActivity activity = open(PAGE);
        ViewPager pager = activity.findViewById(R.id.vp_paycode);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("WeChat", pager.getAdapter().getPageTitle(0).toString());

        activity.onSuccess(activity.REQUEST_ORDER_QUERY, new Gson().fromJson(
                "{\"action\":\"success\",\"callbackUrl\":\"https://pay.test/done\"}", OrderState.class));
        shadowOf(Looper.getMainLooper()).idleFor(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(activity.isFinishing());
        assertEquals(BarCodeActivity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void aPaidOrderWithoutCallbackLinkStillCloses() {
        BarCodeActivity activity = open(PAGE);
        activity.onSuccess(activity.REQUEST_ORDER_QUERY, new Gson().fromJson("{\"action\":\"success\"}", OrderState.class));
        shadowOf(Looper.getMainLooper()).idleFor(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(activity.isFinishing());
        assertEquals(BarCodeActivity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void aPageWithoutPayTypesOpensTheGuideWithTheSeller() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BarCodeActivity.class);
        intent.putExtra("sellerId", "s1");
        intent.putExtra("barcodePageInfo", new Gson().fromJson("{\"title\":\"Pay code\"}", BarcodePageInfo.class));
        BarCodeActivity activity = Robolectric.buildActivity(BarCodeActivity.class, intent).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BarCodeGuideOpenActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("s1", next.getStringExtra("sellerId"));
        assertTrue(activity.isFinishing());
    }
}
