package com.meituan.android.pay.fragment;

import com.meituan.android.paybase.common.fragment.PayBaseFragment;

/**
 * The native pay's password page. Only its type is written: {@link FragmentNavigator} keeps it off
 * the back stack, so Back never returns to a password already asked; the page itself is not.
 */
public class VerifyPasswordFragment extends PayBaseFragment {
}
