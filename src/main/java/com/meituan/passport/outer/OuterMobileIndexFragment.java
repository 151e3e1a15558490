package com.meituan.passport.outer;

import android.support.v4.app.Fragment;

/**
 * The outer launch's page that takes the phone number for a code sign-in; the reports tell its sign-ins apart by it. Its views are not in the tree.
 */
public class OuterMobileIndexFragment extends Fragment {
}
