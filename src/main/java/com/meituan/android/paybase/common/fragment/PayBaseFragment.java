package com.meituan.android.paybase.common.fragment;

import android.support.v4.app.Fragment;

import java.util.HashMap;

import com.meituan.android.paybase.common.activity.PayBaseActivity;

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

    /**
     * Whether the back key may close this fragment; by default not.
     */
    public boolean isBackEnabled() {
        return false;
    }

    /**
     * Whether this fragment is a pop-up over its screen's page; by default not.
     */
    public boolean isPopup() {
        return false;
    }

    /**
     * Whether this fragment draws its own title bar instead of its screen's; by default not.
     */
    public boolean hasCustomTitle() {
        return false;
    }

    /**
     * The page's name in the statistics: by default the fragment's class name.
     */
    public String getPageName() {
        return getClass().getSimpleName();
    }

    /**
     * Whether this fragment takes the back key before its screen does; by default not.
     */
    public boolean shouldInterceptBackPress() {
        return false;
    }

    /**
     * The back key, for a fragment that takes it: whether it was handled; by default not.
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Whether the page may be closed as a whole (a pop-up page); by default not.
     */
    public boolean isDismissible() {
        return false;
    }

    /**
     * Shows the progress indicator of its pay screen (a screen that is no pay screen has none).
     */
    public void showProgress() {
        if (getActivity() instanceof PayBaseActivity) {
            ((PayBaseActivity) getActivity()).showProgress();
        }
    }

    public void hideProgress() {
        if (getActivity() instanceof PayBaseActivity) {
            ((PayBaseActivity) getActivity()).hideProgress();
        }
    }

    /** Shows the progress indicator of its pay screen with a text beside it (none for null). */
    public void showProgress(String text) {
        if (getActivity() instanceof PayBaseActivity) {
            ((PayBaseActivity) getActivity()).showProgress(false, PayBaseActivity.PayMode.CASHIER, text);
        }
    }

    /** The id of the page in the statistics; null for a page that has none. */
    public String getPageCid() {
        return null;
    }

    /** The parameters that the page's statistics events carry; a fresh map the page may add to. */
    public HashMap<String, Object> getCustomParams() {
        return new HashMap<>();
    }
}
