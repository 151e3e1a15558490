/*
 * Opens BankCardDetailActivity with the card as a JSON string in the bankcard extra, after
 * initApp, and feeds it server answers through onSuccess: request 33 for the detail and 32 for the
 * pre-unbind check. A check answer with promptTip and buttons must show a dialog. One with only
 * pageTip must start WalletConfirmPswActivity, which is then built from that intent and given the
 * unbind answer on request 4.
 */
package com.meituan.android.payaccount.bankcardmanager.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.meituan.android.payaccount.R;
import com.meituan.android.payaccount.bankcardmanager.bankcardlist.BankCardListActivity;
import com.meituan.android.payaccount.bankcardmanager.bean.BankCardDetail;
import com.meituan.android.payaccount.bankcardmanager.bean.UnbindBankCardInfo;
import com.meituan.android.payaccount.password.WalletConfirmPswActivity;
import com.meituan.android.payaccount.password.bean.UnbindBankCardResponse;
import com.meituan.android.paybase.password.verifypassword.PasswordPageText;
import com.meituan.qcs.client.android.MApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * A bank card's detail page, opened with the card as the list hands it: the answered detail shows
 * the card's tips; unbinding asks the pre-unbind check, whose prompt keeps the user in a dialog,
 * and otherwise the pay password check of scene 4, whose unbinding brings the card list back.
 */
@RunWith(RobolectricTestRunner.class)
public class BankCardDetailActivityTest {

    @Before
    public void setUp() {
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
    }

    /**
     * The card's bankcardId of 12 must come back as the bankcard_id extra of the password check.
     */
    private static BankCardDetailActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BankCardDetailActivity.class);
        intent.putExtra("bankcard", "{\"bankcardId\":12,\"bankName\":\"Some bank\"}");
        return Robolectric.buildActivity(BankCardDetailActivity.class, intent).setup().get();
    }

    @Test
    public void theDetailShowsTheTipsAndUnbindingGoesThroughThePasswordCheck() {
        BankCardDetailActivity page = open();
        // cardEnum 2 with cardTips must show card_actions and make buildAnalyticsMap report the
        // project common_creditcard.
        page.onSuccess(33, new Gson().fromJson("{\"card\":{\"bankName\":\"Some bank\",\"cardEnum\":2,"
                + "\"cardTips\":{\"tipsText\":\"Due in 3 days\",\"tipsDesc\":\"Repay\"}}}", BankCardDetail.class));
        assertEquals(View.VISIBLE, page.findViewById(R.id.card_actions).getVisibility());
        assertEquals("common_creditcard", page.buildAnalyticsMap(null).get("project"));

        // A promptTip with left and right buttons must leave a showing dialog as the latest one.
        page.onSuccess(32, new Gson().fromJson("{\"promptTip\":\"Sure?\",\"leftBtn\":\"Keep\",\"rightBtn\":\"Unbind\"}", UnbindBankCardInfo.class));
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Without a promptTip, the answer goes on to the password check, which carries scene 4,
        // the card id, and the pageTip wrapped in a PasswordPageText.
        page.onSuccess(32, new Gson().fromJson("{\"pageTip\":\"Enter the pay password\"}", UnbindBankCardInfo.class));
        Intent check = shadowOf(page).getNextStartedActivity();
        assertEquals(WalletConfirmPswActivity.class.getName(), check.getComponent().getClassName());
        assertEquals(4, check.getIntExtra("scene", 0));
        assertEquals(12, check.getIntExtra("bankcard_id", 0));
        assertEquals("Enter the pay password", ((PasswordPageText) check.getSerializableExtra("page_tip")).getPageTip());

        // The confirm screen is built from the very intent the detail page started, so it receives
        // the same extras.
        WalletConfirmPswActivity confirm = Robolectric.buildActivity(WalletConfirmPswActivity.class, check).setup().get();
        // A success on request 4 must start BankCardListActivity with FLAG_ACTIVITY_CLEAR_TOP set
        // and finish the confirm screen; masking the flags keeps only that bit, so any other flags
        // are ignored.
        confirm.onSuccess(4, new Gson().fromJson("{\"message\":\"Unbound\"}", UnbindBankCardResponse.class));
        Intent list = shadowOf(confirm).getNextStartedActivity();
        assertEquals(BankCardListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, list.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertTrue(confirm.isFinishing());
    }
}
