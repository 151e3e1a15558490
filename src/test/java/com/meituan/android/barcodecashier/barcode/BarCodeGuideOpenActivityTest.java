package com.meituan.android.barcodecashier.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.google.gson.Gson;
import com.meituan.android.barcodecashier.R;
import com.meituan.android.barcodecashier.barcode.entity.BarcodePageInfo;
import com.meituan.qcs.client.android.MApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The bar-code guide: it lists the pay types to open, and an opened one goes back to the bar-code
 * screen. The guide's extra names are hidden (blank) in the code, so the page info goes in under "".
 */
@RunWith(RobolectricTestRunner.class)
public class BarCodeGuideOpenActivityTest {

    @Before
    public void setUp() {
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
    }

    @Test
    public void itListsThePayTypesAndAnOpenedOneGoesBackToTheBarCode() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BarCodeGuideOpenActivity.class);
        intent.putExtra("", new Gson().fromJson("{\"guide\":\"Open one\",\"openInfo\":"
                + "[{\"paytype\":\"wxpay\",\"name\":\"WeChat\"},{\"paytype\":\"mtpay\",\"name\":\"Card\"}]}",
                BarcodePageInfo.class));
        BarCodeGuideOpenActivity activity = Robolectric.buildActivity(BarCodeGuideOpenActivity.class, intent).setup().get();
        assertEquals(2, ((ListView) activity.findViewById(R.id.pay_type_list)).getAdapter().getCount());

        activity.onSuccess(13, null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BarCodeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
