package com.meituan.android.pay.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.meituan.android.paybase.common.fragment.PayBaseFragment;

/**
 * The half page's home, shown under the tag "MTHalfPageHomeFragment"; its pages (the bank list,
 * the retain page) go back to it. Only its refresh is written: its page itself (order info, payment
 * and confirm areas on the pre cash desk) is not in the tree.
 */
public class MTHalfPageHomeFragment extends PayBaseFragment {

    public static final String TAG = "MTHalfPageHomeFragment";

    /**
     * The home's page, which its pages put back to its first state when they return to it; null
     * while the page is not written.
     */
    public PageView pageView;

    private FragmentManager.OnBackStackChangedListener backStackListener;

    public interface PageView {
        void reset();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        backStackListener = MTHalfPageHomeFragmentBackStackListener.create(this);
        getFragmentManager().addOnBackStackChangedListener(backStackListener);
    }

    @Override
    public void onDestroy() {
        getFragmentManager().removeOnBackStackChangedListener(backStackListener);
        super.onDestroy();
    }

    /**
     * The screen's back stack changed: once the home's pages are all gone, its page goes back to
     * its first state.
     */
    public static void handleBackStackChanged(MTHalfPageHomeFragment fragment) {
        if (fragment.isAdded() && fragment.getFragmentManager().getBackStackEntryCount() == 0
                && fragment.pageView != null) {
            fragment.pageView.reset();
        }
    }

    /**
     * Redraws the home of the screen, if it has one, so it shows what changed (credit pay opened).
     */
    public static void refreshPage(Activity activity) {
        if (!(activity instanceof FragmentActivity)) {
            return;
        }
        FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        Fragment home = fragmentManager.findFragmentByTag(TAG);
        if (home instanceof MTHalfPageHomeFragment && home.isAdded()) {
            fragmentManager.beginTransaction().detach(home).attach(home).commitAllowingStateLoss();
        }
    }
}
