package com.meituan.android.paybase.common.fragment;

import android.support.v4.app.Fragment;

/**
 * Base of the pay library's fragments.
 */
public class PayBaseFragment extends Fragment {

    /**
     * Whether this fragment took the back press itself; by default it leaves it to its screen.
     */
    public boolean handleBackPressed() {
        return false;
    }
}
