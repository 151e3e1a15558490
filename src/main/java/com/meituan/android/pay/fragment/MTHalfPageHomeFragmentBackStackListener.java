/*
 * Adapts fragment back-stack changes to the home fragment: the listener keeps the fragment it was
 * built for and, on each back-stack change, hands that fragment to
 * MTHalfPageHomeFragment.handleBackStackChanged.
 */
package com.meituan.android.pay.fragment;

import android.support.v4.app.FragmentManager;

import com.meituan.robust.ChangeQuickRedirect;

public final class MTHalfPageHomeFragmentBackStackListener implements FragmentManager.OnBackStackChangedListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MTHalfPageHomeFragment fragment;

    public MTHalfPageHomeFragmentBackStackListener(MTHalfPageHomeFragment fragment) {
        this.fragment = fragment;
    }

    public static FragmentManager.OnBackStackChangedListener create(MTHalfPageHomeFragment fragment) {
        return new MTHalfPageHomeFragmentBackStackListener(fragment);
    }

    @Override
    public final void onBackStackChanged() {
        MTHalfPageHomeFragment.handleBackStackChanged(fragment);
    }
}
