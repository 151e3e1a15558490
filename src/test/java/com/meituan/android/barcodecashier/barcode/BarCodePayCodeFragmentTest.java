/*
 * Wraps a single pay info in a page, opens BarCodeActivity with it, and takes the
 * BarCodePayCodeFragment its pager adds. For status "0" the page shows the bar-code layout with a
 * drawn 1D code and a disabled refresh that turns enabled after three seconds. Tapping the 2D code
 * then opens a BarCodeDialog. For status "1" the mask shows the statusInfo text and the bar-code
 * layout is gone.
 */
package com.meituan.android.barcodecashier.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meituan.android.barcodecashier.R;
import com.meituan.android.barcodecashier.barcode.choosepaytype.BarCodeDialog;
import com.meituan.android.barcodecashier.barcode.entity.BarcodePageInfo;
import com.meituan.qcs.client.android.MApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

/**
 * A pay-code page of the bar-code screen, as the screen's pager makes it for a pay type: an open
 * type shows its codes and holds the refresh for three seconds; a closed one shows the mask.
 */
@RunWith(RobolectricTestRunner.class)
public class BarCodePayCodeFragmentTest {

    @Before
    public void setUp() {
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
    }

    private static BarCodePayCodeFragment openPage(String payInfo) {
        // payInfo is pasted in as raw JSON, so it must be one complete JSON object.
        String page = "{\"title\":\"Pay code\",\"queryToken\":\"q1\",\"payInfos\":[" + payInfo + "]}";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BarCodeActivity.class);
        intent.putExtra("barcodePageInfo", new Gson().fromJson(page, BarcodePageInfo.class));
        // visible() attaches the activity's window. Idling the main looper then runs pending
        // fragment transactions, so the pager's fragments are in the fragment manager before the
        // loop reads them.
        BarCodeActivity activity = Robolectric.buildActivity(BarCodeActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the first pay-code fragment found; other fragments are skipped.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BarCodePayCodeFragment) {
                return (BarCodePayCodeFragment) fragment;
            }
        }
        // Fails the test when the pager added no pay-code page.
        throw new AssertionError("no pay-code page");
    }

    @Test
    public void anOpenPayTypeShowsItsCodesAndTheirDialogs() {
        BarCodePayCodeFragment fragment = openPage(
                "{\"payType\":\"wxpay\",\"name\":\"WeChat\",\"status\":\"0\",\"paycodeTokens\":[\"2800001\"]}");
        View view = fragment.getView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.ll_barcode).getVisibility());
        assertNotNull(((ImageView) view.findViewById(R.id.barcode_1d)).getDrawable());
        TextView update = fragment.getUpdateBarcodeView();
        // Right after opening, the refresh view is disabled and shows the already-updated text.
        assertFalse(update.isEnabled());
        assertEquals(fragment.getString(R.string.barcode__update_already), update.getText().toString());

        // Three seconds of main-looper time end the hold: the view is enabled again and shows the
        // per-minute text.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertTrue(update.isEnabled());
        assertEquals(fragment.getString(R.string.barcode__update_per_minute), update.getText().toString());

        // Tapping the 2D code shows a BarCodeDialog, read back as the latest dialog.
        view.findViewById(R.id.barcode_2d).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof BarCodeDialog);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void aClosedPayTypeShowsTheMaskWithItsNotice() {
        BarCodePayCodeFragment fragment = openPage(
                "{\"payType\":\"wxpay\",\"name\":\"WeChat\",\"status\":\"1\",\"statusInfo\":\"Not open\",\"paycodeTokens\":[\"2800001\"]}");
        View view = fragment.getView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.barcode_mask_layout).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.ll_barcode).getVisibility());
        assertEquals("Not open", ((TextView) view.findViewById(R.id.tv_paytype_notice)).getText().toString());
    }
}
