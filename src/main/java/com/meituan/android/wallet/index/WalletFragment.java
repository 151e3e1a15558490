package com.meituan.android.wallet.index;

import android.support.v4.app.Fragment;

/**
 * The wallet's older home page, shown when the remote config turns the new one off. What it shows
 * is given nowhere in the program, so it shows nothing.
 */
public class WalletFragment extends Fragment {

    public static WalletFragment newInstance() {
        return new WalletFragment();
    }
}
