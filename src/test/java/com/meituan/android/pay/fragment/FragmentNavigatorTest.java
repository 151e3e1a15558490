package com.meituan.android.pay.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.meituan.android.pay.PayResources;
import com.meituan.android.pay.model.bean.BankInfo;
import com.meituan.android.paybase.password.verifypassword.PasswordConfirmPageFragment;
import com.meituan.android.paybase.password.verifypassword.PasswordPageText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The native pay's pages pushed on its screen: each carries the card and the screen's transaction
 * id, and the password page never goes on the back stack.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentNavigatorTest {

    @Test
    public void aPageGoesOnTheBackStackButThePasswordPageNot() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("meituanpayment://pay/launch?trans_id=T1"));
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class, intent).setup().get();
        FrameLayout content = new FrameLayout(screen);
        content.setId(PayResources.id.content);
        screen.setContentView(content);
        BankInfo card = new BankInfo();

        Fragment page = new Fragment();
        FragmentNavigator.addFragment(screen, page, card);
        screen.getSupportFragmentManager().executePendingTransactions();
        assertEquals(1, screen.getSupportFragmentManager().getBackStackEntryCount());
        assertSame(card, page.getArguments().getSerializable("bankInfo"));
        assertEquals("T1", page.getArguments().getSerializable("trans_id"));

        FragmentNavigator.replaceFragment(screen, PasswordConfirmPageFragment.newInstance(new PasswordPageText(), 5), card);
        screen.getSupportFragmentManager().executePendingTransactions();
        assertEquals(1, screen.getSupportFragmentManager().getBackStackEntryCount());
    }
}
