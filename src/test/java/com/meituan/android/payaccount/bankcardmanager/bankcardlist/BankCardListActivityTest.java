/*
 * Starts BankCardListActivity the way other screens do: it calls the static start from a plain
 * activity and takes the intent that was launched, adds a scene extra, and builds the host from
 * that intent. The list fragment is fed a Gson-parsed BankCardList through onSuccess with request
 * code 53. The test then checks the rows, the trailing add-card row and the detail intent that a
 * tapped debit card starts.
 */
package com.meituan.android.payaccount.bankcardmanager.bankcardlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.Gson;
import com.meituan.android.payaccount.bankcardmanager.detail.BankCardDetailActivity;
import com.meituan.qcs.client.android.MApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The bank card list: its screen hosts the list page, which shows the answered cards in their
 * groups' order with the "add a bank card" row last; a bound card opens its detail page.
 */
@RunWith(RobolectricTestRunner.class)
public class BankCardListActivityTest {

    @Before
    public void setUp() {
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
    }

    @Test
    public void theCardsAreListedAndABoundCardOpensItsDetail() {
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        BankCardListActivity.start(opener);
        // Under Robolectric, start only records the intent on the opener's shadow; nothing is
        // built until buildActivity uses that intent.
        Intent intent = shadowOf(opener).getNextStartedActivity();
        // The scene extra added here must be forwarded to the detail page.
        intent.putExtra("scene", "wallet");
        BankCardListActivity host = Robolectric.buildActivity(BankCardListActivity.class, intent).setup().get();
        BankCardListFragment page = (BankCardListFragment) host.getContentFragment();
        // The adapter must hold four items between the header and footer views, with
        // AppendBankCard last and the debit card with id 7 at position 1.
        BankCardList list = new Gson().fromJson("{\"debit\":[{\"bankcardId\":7,\"bankName\":\"Debit bank\",\"tailNo\":\"1234\"}],"
                + "\"credit\":[{\"bankcardId\":8,\"bankName\":\"Credit bank\"}],\"nobind\":[{\"bindUrl\":\"\"}]}", BankCardList.class);

        page.onSuccess(53, list);

        ListView listView = page.getListView();
        // Header and footer views are subtracted so that only the adapter's own items are counted.
        assertEquals(4, listView.getAdapter().getCount() - listView.getHeaderViewsCount() - listView.getFooterViewsCount());
        assertTrue(listView.getAdapter().getItem(listView.getHeaderViewsCount() + 3) instanceof AppendBankCard);
        // The click targets the item one past the header views, which must be the debit card with
        // id 7, serialized as JSON into the bankcard extra.
        listView.performItemClick(null, listView.getHeaderViewsCount() + 1, 1);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(BankCardDetailActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("bankcard").contains("\"bankcardId\":7"));
        assertEquals("wallet", next.getStringExtra("scene"));
        // A second poll returns null, which proves the tap started exactly one activity.
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
