package com.meituan.android.paybase.common.fragment;

import android.support.v4.app.Fragment;

/**
 * Base of the pay library's fragments.
 */
public class PayBaseFragment extends Fragment {
}
