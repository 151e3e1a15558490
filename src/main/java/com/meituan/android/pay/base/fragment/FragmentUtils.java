/*
 * Wraps support FragmentManager calls for an activity: addFragment and removeFragment each commit
 * a one-step transaction, and findFragment scans the attached fragments for a type. A null
 * activity or argument makes them do nothing or return null.
 */
package com.meituan.android.pay.base.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.meituan.android.pay.base.utils.reflect.ReflectUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FragmentUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void addFragment(FragmentActivity activity, int id, Fragment fragment) {
        // If PatchProxy.isSupport is true, the arguments go to accessDispatch and the body below
        // is skipped; the other guarded methods follow the same pattern.
        if (PatchProxy.isSupport(new Object[]{activity, new Integer(id), fragment}, null, changeQuickRedirect, 2483568)) {
            PatchProxy.accessDispatch(new Object[]{activity, new Integer(id), fragment}, null, changeQuickRedirect, 2483568);
            return;
        }
        if (activity != null && fragment != null) {
            // commitAllowingStateLoss also commits after the activity has saved its state, but
            // then the change may be lost on restore; the commit runs asynchronously, not before
            // this method returns.
            activity.getSupportFragmentManager().beginTransaction().add(id, fragment).commitAllowingStateLoss();
        }
    }

    public static void removeFragment(FragmentActivity activity, Fragment fragment) {
        if (PatchProxy.isSupport(new Object[]{activity, fragment}, null, changeQuickRedirect, 11904421)) {
            PatchProxy.accessDispatch(new Object[]{activity, fragment}, null, changeQuickRedirect, 11904421);
            return;
        }
        if (activity != null && fragment != null) {
            activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    public static <T extends Fragment> T findFragment(FragmentActivity activity, Class<T> cls) {
        if (PatchProxy.isSupport(new Object[]{activity, cls}, null, changeQuickRedirect, 16763996)) {
            return (T) PatchProxy.accessDispatch(new Object[]{activity, cls}, null, changeQuickRedirect, 16763996);
        }
        if (activity == null || cls == null) {
            return null;
        }
        // Returns the first match in the manager's list order, so if several instances of cls are
        // attached only one is found.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (ReflectUtils.isInstanceOf(fragment, cls)) {
                return (T) fragment;
            }
        }
        return null;
    }
}
