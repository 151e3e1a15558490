package com.meituan.passport.dialogs;

/**
 * The outer display's list of the other sign-in ways, shown over its one-tap page.
 */
public class OuterOtherLoginDialogFragment extends BottomListDialogFragment {
}
