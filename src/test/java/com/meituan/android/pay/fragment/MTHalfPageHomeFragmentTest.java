package com.meituan.android.pay.fragment;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The half page's home (a shell: its page is not written, so the test gives it one): its pages go
 * on the screen's back stack, and once they are all gone its page goes back to its first state.
 */
@RunWith(RobolectricTestRunner.class)
public class MTHalfPageHomeFragmentTest {

    @Test
    public void thePageIsResetOnlyWhenTheLastPageOverTheHomeGoes() {
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MTHalfPageHomeFragment home = new MTHalfPageHomeFragment();
        int[] resets = new int[1];
        home.pageView = () -> resets[0]++;
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home, MTHalfPageHomeFragment.TAG).commitNow();

        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new Fragment()).addToBackStack(null).commit();
        screen.getSupportFragmentManager().executePendingTransactions();
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new Fragment()).addToBackStack(null).commit();
        screen.getSupportFragmentManager().executePendingTransactions();
        assertEquals(0, resets[0]);

        screen.getSupportFragmentManager().popBackStackImmediate();
        assertEquals(0, resets[0]);
        screen.getSupportFragmentManager().popBackStackImmediate();
        assertEquals(1, resets[0]);
    }
}
