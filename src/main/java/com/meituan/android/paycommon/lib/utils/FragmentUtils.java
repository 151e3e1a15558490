package com.meituan.android.paycommon.lib.utils;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

/**
 * The pay screens' pages as fragments over the screen's content, on its back stack.
 */
public final class FragmentUtils {

    private FragmentUtils() {
    }

    private static boolean usable(FragmentActivity activity) {
        return activity != null && !activity.isFinishing() && !activity.getSupportFragmentManager().isStateSaved();
    }

    /** Puts the page over the screen's content under the tag, on the back stack. */
    public static void addFragment(FragmentActivity activity, Fragment fragment, String tag) {
        if (usable(activity)) {
            activity.getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, fragment, tag).addToBackStack(tag).commitAllowingStateLoss();
        }
    }

    /** Takes the top page off the back stack. */
    public static void popFragment(FragmentActivity activity) {
        if (usable(activity)) {
            activity.getSupportFragmentManager().popBackStack();
        }
    }

    /** Shows a page that was hidden; a dialog page not shown yet shows its dialog. */
    public static void showFragment(FragmentActivity activity, Fragment fragment) {
        if (usable(activity) && fragment != null && fragment.isAdded()) {
            activity.getSupportFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
        } else if (usable(activity) && fragment instanceof DialogFragment) {
            activity.getSupportFragmentManager().beginTransaction().add(fragment, fragment.getClass().getSimpleName())
                    .commitAllowingStateLoss();
        }
    }

    /** Takes every page off: the back stack is emptied. */
    public static void removeAllFragments(FragmentActivity activity) {
        if (usable(activity)) {
            activity.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }
}
