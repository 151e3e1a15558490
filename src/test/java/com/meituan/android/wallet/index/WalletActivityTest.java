package com.meituan.android.wallet.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.meituan.android.paybase.downgrading.DowngradingManager;
import com.meituan.android.wallet.R;
import com.meituan.qcs.client.android.MApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The wallet screen, started by its class with a link: it shows the new home page with the link's
 * scene unless the downgrade config names the old one, and back opens the link's back URL.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletActivityTest {

    @Before
    public void setUp() {
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
    }

    @After
    public void tearDown() {
        DowngradingManager.getInstance().onChanged(true, "{}");
    }

    private ActivityController<WalletActivity> start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WalletActivity.class);
        intent.setData(Uri.parse("meituanpayment://wallet/index?scene=mine&backURL="
                + Uri.encode("meituanpayment://wallet/paymanagement")));
        return Robolectric.buildActivity(WalletActivity.class, intent).setup();
    }

    @Test
    public void showsTheHomePageAndBackOpensTheBackUrl() {
        WalletActivity activity = start().get();
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.content);
        assertTrue(page instanceof WalletIndexFragment);
        assertEquals("mine", page.getArguments().getString(WalletIndexFragment.ARG_SCENE));
        assertEquals("WalletActivity_new_wallet", activity.getPageTag());

        activity.onBackPressed();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("meituanpayment://wallet/paymanagement", next.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backOpensABackUrlWithAnEncodedQueryAsGiven() {
        String back = "meituanpayment://wallet/paymanagement?next=" + Uri.encode("meituanpayment://wallet/index?a=1&b=2");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WalletActivity.class);
        intent.setData(Uri.parse("meituanpayment://wallet/index?scene=mine&backURL=" + Uri.encode(back)));
        WalletActivity activity = Robolectric.buildActivity(WalletActivity.class, intent).setup().get();
        activity.onBackPressed();
        assertEquals(back, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void theDowngradeConfigChoosesTheOldPage() {
        DowngradingManager.getInstance().onChanged(true, "{\"dynamic_layout_wallet_index\":\"a\"}");
        WalletActivity activity = start().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof WalletFragment);
        assertEquals("WalletActivity", activity.getPageTag());
    }
}
