package com.meituan.passport;

import android.support.v4.app.Fragment;

/**
 * The sign-in page with an SMS or voice code; the reports tell its sign-ins apart by it. Its views are not in the tree.
 */
public class DynamicLoginFragment extends Fragment {

    /**
     * Whether the page was opened as the quick SMS sign-in: never, as nothing in the tree opens it so.
     */
    public static boolean isQuickSmsLogin() {
        return false;
    }
}
