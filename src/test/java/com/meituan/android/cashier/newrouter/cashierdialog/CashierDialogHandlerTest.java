/*
 * Checks the automatic-pay guide flow of CashierDialogHandler on a started cashier screen. The
 * handler helper parses a cashier JSON with Gson and builds a handler whose callback appends each
 * launch Result or a "cancel" marker to the shared calls list. tryShowAutomaticPayGuide shows a
 * dialog only when the cashier has a nopsw_guide. The guide's open button decodes the Base64
 * post_field JSON into the launch url and its request parameters.
 */
package com.meituan.android.cashier.newrouter.cashierdialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.meituan.android.cashier.activity.MTCashierActivity;
import com.meituan.android.cashier.dialog.AutomaticPayGuideDialog;
import com.meituan.android.cashier.model.bean.Cashier;
import com.meituan.android.cashier.newrouter.NewCashierParams;
import com.meituan.android.paybase.utils.Base64Utils;
import com.meituan.android.paybase.utils.GsonUtils2;
import com.meituan.qcs.client.android.MApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The automatic-pay guide on the cashier screen: its open button launches the guide's url with its
 * parameters, a post field that does not decode cancels, a cashier without a guide shows nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class CashierDialogHandlerTest {

    /**
     * Holds launch Results and "cancel" strings in callback order; the tests check both content
     * and count.
     */
    private final List<Object> calls = new ArrayList<>();
    private MTCashierActivity page;

    @Before
    public void setUp() {
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("meituanpayment://cashier/launch?trade_number=T5&pay_token=tok"));
        intent.setClass(RuntimeEnvironment.getApplication(), MTCashierActivity.class);
        // Started as well as created, so a dialog can show on it.
        page = Robolectric.buildActivity(MTCashierActivity.class, intent).create().start().get();
    }

    /**
     * Each call makes a new handler over the same screen and the same calls list.
     */
    private CashierDialogHandler handler(String cashierJson) {
        Cashier cashier = GsonUtils2.getGson().fromJson(cashierJson, Cashier.class);
        return new CashierDialogHandler(page, new NewCashierParams(page.getCashierParams()), new CashierDialogCallback() {
            @Override
            public void onLaunchResult(CashierDialogHandler.Result result) {
                calls.add(result);
            }

            @Override
            public void onCancel() {
                calls.add("cancel");
            }
        }).setCashier(cashier);
    }

    @Test
    public void theGuidesOpenButtonLaunchesItsUrlWithItsParameters() {
        // post_field is Base64 of a JSON object: launch_url becomes the Result url, and the other
        // keys become request parameters.
        String postField = Base64Utils.encode("{\"launch_url\":\"/cashier/autopay\",\"scene\":3}".getBytes());
        assertTrue(handler("{\"nopsw_guide\":{\"title\":\"t\",\"post_field\":\"" + postField + "\"}}").tryShowAutomaticPayGuide());
        // Runs the main looper so the posted dialog is actually shown before it is fetched.
        ShadowLooper.idleMainLooper();
        AutomaticPayGuideDialog dialog = (AutomaticPayGuideDialog) ShadowDialog.getLatestDialog();
        dialog.openView.performClick();

        CashierDialogHandler.Result result = (CashierDialogHandler.Result) calls.get(0);
        assertEquals("/cashier/autopay", result.getUrl());
        // The number 3 in the JSON comes back as the string "3" in the parameter map.
        assertEquals("3", result.getRequestParams().get("scene"));
    }

    @Test
    public void anUndecodablePostFieldCancelsAndNoGuideShowsNothing() {
        // "{}" has no nopsw_guide, so nothing is shown and false is returned.
        assertFalse(handler("{}").tryShowAutomaticPayGuide());
        // "[1]" decodes to a JSON array, not an object, so no url can be read and the handler
        // cancels instead of launching.
        handler("{}").onClickGuideOpen(Base64Utils.encode("[1]".getBytes()));
        assertEquals("cancel", calls.get(0));
        // Exactly one call: the cancel, with no Result next to it.
        assertEquals(1, calls.size());
    }
}
