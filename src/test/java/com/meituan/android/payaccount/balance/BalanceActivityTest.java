package com.meituan.android.payaccount.balance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meituan.android.payaccount.PayAccountResources;
import com.meituan.android.payaccount.balance.bean.BalancePage;
import com.meituan.android.payaccount.balance.bean.BalanceRoute;
import com.meituan.android.payaccount.balance.bean.PasswordDialogConfig;
import com.meituan.android.paybase.webview.WebViewActivity;
import com.meituan.qcs.client.android.MApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The balance page with its deposit and withdraw screens: the page's answer fills it, a route
 * opens the screen it is for (or the real-name check first), and the amount rules of the two
 * screens (the card's limit, the balance and the withdrawal's service charge).
 */
@RunWith(RobolectricTestRunner.class)
public class BalanceActivityTest {

    private static final String CARD = "\"hungCard\":{\"payType\":\"quickbank\",\"name\":\"Bank\",\"amount\":\"500.00\","
            + "\"amountDesc\":\"Up to 500\",\"exceedDesc\":\"Over the card's limit\",\"cardInfo\":{\"bankCard\":\"7\",\"nameExt\":\"(1234)\"}}";

    @Before
    public void setUp() {
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
    }

    private static <T extends Activity> T open(Class<T> screen, String route) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("extra_balance_route", new Gson().fromJson(route, BalanceRoute.class));
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void type(Activity screen, String amount) {
        ((EditText) screen.findViewById(PayAccountResources.IdRes.balance_input_edit)).setText(amount);
    }

    private static String prompt(Activity screen) {
        return ((TextView) screen.findViewById(PayAccountResources.IdRes.prompt)).getText().toString();
    }

    @Test
    public void thePageFillsAndARouteOpensItsScreenOrTheRealNameCheck() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("demo://balance?scene=home&returnToBiz=0"));
        intent.setClass(RuntimeEnvironment.getApplication(), BalanceActivity.class);
        BalanceActivity page = Robolectric.buildActivity(BalanceActivity.class, intent).setup().get();

        page.onSuccess(16, new Gson().fromJson("{\"amount\":\"12.50\",\"depositButtonFlag\":1,\"withdrawButtonFlag\":0}", BalancePage.class));
        assertEquals("12.50", ((TextView) page.findViewById(PayAccountResources.IdRes.balance_sum)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(PayAccountResources.IdRes.network_normal_page).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(PayAccountResources.IdRes.deposit).getVisibility());
        assertEquals(View.GONE, page.findViewById(PayAccountResources.IdRes.withdraw).getVisibility());

        page.onSuccess(14, new Gson().fromJson("{\"withdrawNo\":\"w1\"}", BalanceRoute.class));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(DepositActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("w1", ((BalanceRoute) next.getSerializableExtra("extra_balance_route")).getWithdrawNo());

        page.onSuccess(15, new Gson().fromJson("{\"realNameAuthenticationUrl\":\"https://pay.test/auth\"}", BalanceRoute.class));
        ShadowActivity.IntentForResult check = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(WebViewActivity.class.getName(), check.intent.getComponent().getClassName());
        assertEquals(18, check.requestCode);
    }

    @Test
    public void aDepositOverTheCardsLimitCannotBeConfirmed() {
        DepositActivity screen = open(DepositActivity.class, "{\"paymentListPage\":{" + CARD + "}}");
        assertEquals("Bank(1234)", ((TextView) screen.findViewById(PayAccountResources.IdRes.select_result)).getText().toString());
        View confirm = screen.findViewById(PayAccountResources.IdRes.confirm_btn);

        type(screen, "600");
        assertEquals("Over the card's limit", prompt(screen));
        assertFalse(confirm.isEnabled());

        type(screen, "50");
        assertEquals("Up to 500", prompt(screen));
        assertTrue(confirm.isEnabled());
    }

    @Test
    public void withdrawAllLeavesTheServiceChargeAndConfirmAsksForThePassword() {
        WithdrawActivity screen = open(WithdrawActivity.class,
                "{\"totalBalance\":\"100.00\",\"rate\":\"0.006\",\"withdrawNo\":\"w1\",\"paymentListPage\":{" + CARD + "}}");

        type(screen, "150");
        assertEquals(screen.getString(com.meituan.android.payaccount.R.string.payaccount_balance_withdraw_amount_more_than_available), prompt(screen));
        assertFalse(screen.findViewById(PayAccountResources.IdRes.confirm_btn).isEnabled());

        screen.findViewById(PayAccountResources.IdRes.withdraw_all).performClick();
        assertEquals("99.40", ((EditText) screen.findViewById(PayAccountResources.IdRes.balance_input_edit)).getText().toString());
        assertEquals("手续费0.60", prompt(screen));

        screen.findViewById(PayAccountResources.IdRes.confirm_btn).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(WithdrawIdentityAuthActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(25, next.getIntExtra("verify_type", -1));
        PasswordDialogConfig config = (PasswordDialogConfig) next.getSerializableExtra("extra_psw_dialog_config");
        assertEquals("99.40", config.getPriceText());
        assertEquals("w1", config.getTradeNo());
        assertEquals("7", config.getCardNo());
    }
}
