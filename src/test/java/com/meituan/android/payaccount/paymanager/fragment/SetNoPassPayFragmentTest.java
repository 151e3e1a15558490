/*
 * A Robolectric test of SetNoPassPayFragment, reached the way the app reaches it. A
 * WalletConfirmPswActivity in scene 2 receives its identify answer through onSuccess and starts
 * SetNoPassPayActivity. That intent is reused to build the host, whose content fragment is then
 * checked. Later answers and errors go straight into the fragment, and the test reads the switch
 * state, the tip text and the toasts they leave behind.
 */
package com.meituan.android.payaccount.paymanager.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meituan.android.payaccount.R;
import com.meituan.android.payaccount.password.WalletConfirmPswActivity;
import com.meituan.android.payaccount.password.bean.WalletNoPswPayIdentifyResponse;
import com.meituan.android.payaccount.paymanager.activity.SetNoPassPayActivity;
import com.meituan.android.payaccount.paymanager.bean.SetNoPassPayResponse;
import com.meituan.android.paybase.retrofit.PayException;
import com.meituan.android.paybase.widgets.CellView;
import com.meituan.qcs.client.android.MApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The no-password pay settings, opened by the password check of scene 2 with its answer: at most
 * four quota buttons, the tip around the quota, the server's answer to a change taken over; flash
 * pay cannot be switched while no-password pay is off, and a level-1 failure is only toasted.
 */
@RunWith(RobolectricTestRunner.class)
public class SetNoPassPayFragmentTest {

    /**
     * Runs the application's initialisation before each test, so the check page and the settings
     * host start with the app's setup.
     */
    @Before
    public void setUp() {
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
    }

    @Test
    public void theSettingsFollowTheServersAnswers() {
        // Scene 2 with sceneForTransmission "mine" is how the settings page opens the no-password
        // check.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WalletConfirmPswActivity.class);
        intent.putExtra("scene", 2);
        intent.putExtra("sceneForTransmission", "mine");
        WalletConfirmPswActivity check = Robolectric.buildActivity(WalletConfirmPswActivity.class, intent).setup().get();
        // The identify answer goes in under request code 2. It has no-password pay on, five quotas
        // with a default of 300, a split tip, an off text and flash pay shown.
        check.onSuccess(2, new Gson().fromJson("{\"noPassOn\":true,\"defaultQuota\":300,\"quotas\":[100,200,300,500,800],"
                + "\"noPassOnInfo\":{\"tipHead\":\"Up to \",\"tipTail\":\" a payment\"},\"noPassOffInfo\":\"Off\","
                + "\"flashPay\":{\"showFlashPay\":true}}", WalletNoPswPayIdentifyResponse.class));
        Intent next = shadowOf(check).getNextStartedActivity();
        assertEquals(SetNoPassPayActivity.class.getName(), next.getComponent().getClassName());

        // Building the host from the started intent hands the fragment the identify answer that
        // the check page put into it.
        SetNoPassPayActivity host = Robolectric.buildActivity(SetNoPassPayActivity.class, next).setup().get();
        SetNoPassPayFragment page = (SetNoPassPayFragment) host.getContentFragment();
        View view = page.getView();
        // Five quotas produce only four quota buttons.
        assertEquals(4, ((ViewGroup) view.findViewById(R.id.quote_item_container)).getChildCount());
        // The tip is tipHead, then the default quota, then tipTail: "Up to " + "300" + " a
        // payment".
        assertEquals("Up to 300 a payment", ((TextView) view.findViewById(R.id.desc_text)).getText().toString());
        // The scene from the check intent ends up in the fragment's custom params.
        assertEquals("mine", page.getCustomParams().get("scene"));

        // A change answer under request code 503 turns no-password pay off. The switch follows it
        // and the tip becomes noPassOffInfo, "Off".
        page.onSuccess(503, new Gson().fromJson("{\"message\":\"Closed\",\"noPwdPay\":{\"noPassOn\":false,\"defaultQuota\":300}}", SetNoPassPayResponse.class));
        assertFalse(((CellView) view.findViewById(R.id.no_psw_set_cell)).isCheckBoxChecked());
        assertEquals("Off", ((TextView) view.findViewById(R.id.desc_text)).getText().toString());

        // With no-password pay off, a flash pay switch click (the view may be null here) only
        // shows the failure toast.
        SetNoPassPayFragment.onFlashPaySwitchClick(page, null);
        assertEquals(host.getString(R.string.payaccount_open_flash_pay_fail_toast), ShadowToast.getTextOfLatestToast());

        // An error for request 502 is shown as a toast of its message, and the host stays open.
        page.onError(502, new PayException(1, "Try later", 1, "", null));
        assertEquals("Try later", ShadowToast.getTextOfLatestToast());
        assertTrue(!host.isFinishing());
    }
}
