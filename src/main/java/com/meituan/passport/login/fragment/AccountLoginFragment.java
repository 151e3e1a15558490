package com.meituan.passport.login.fragment;

import android.support.v4.app.Fragment;

/**
 * The sign-in page with account and password; the reports tell its sign-ins apart by it. Its views are not in the tree.
 */
public class AccountLoginFragment extends Fragment {
}
