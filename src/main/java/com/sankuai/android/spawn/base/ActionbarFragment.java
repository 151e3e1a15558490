/*
 * A base fragment that forwards action-bar work (menu refresh, title, indeterminate progress and
 * action mode) to its host AppCompatActivity. Each helper looks up the activity on every call
 * through getAppCompatActivity. When that returns null, as before attachment or after detachment,
 * the helper does nothing. Like the getters, each helper first lets PatchProxy take over through
 * changeQuickRedirect.
 */
package com.sankuai.android.spawn.base;

import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ActionbarFragment extends Fragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void refreshOptionsMenu() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = ActionbarFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7458216)) {
            PatchProxy.accessDispatch(args, this, redirect, 7458216);
            return;
        }
        if (getAppCompatActivity() != null) {
            // Asks the activity to rebuild its options menu, so the menu creation callbacks run
            // again.
            getAppCompatActivity().supportInvalidateOptionsMenu();
        }
    }

    public void setIndeterminateProgress(boolean indeterminate) {
        // The boolean is boxed as a Byte before it goes into the PatchProxy argument array: 1 for
        // true, 0 for false.
        Object[] args = {new Byte(indeterminate ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = ActionbarFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14540214)) {
            PatchProxy.accessDispatch(args, this, redirect, 14540214);
            return;
        }
        if (getAppCompatActivity() != null) {
            getAppCompatActivity().setSupportProgressBarIndeterminateVisibility(indeterminate);
        }
    }

    public void setActionBarTitleRes(int res) {
        Object[] args = {new Integer(res)};
        ChangeQuickRedirect redirect = ActionbarFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11673667)) {
            PatchProxy.accessDispatch(args, this, redirect, 11673667);
            return;
        }
        // getActionBar returns null both when there is no activity and when the activity has no
        // support action bar, as with a NoActionBar theme; in either case the title is left
        // unchanged.
        if (getActionBar() != null) {
            getActionBar().setTitle(res);
        }
    }

    public void setActionBarTitle(String title) {
        Object[] args = {title};
        ChangeQuickRedirect redirect = ActionbarFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5505914)) {
            PatchProxy.accessDispatch(args, this, redirect, 5505914);
            return;
        }
        if (getActionBar() != null) {
            getActionBar().setTitle(title);
        }
    }

    public void startActionMode(ActionMode.Callback actionModeCallback) {
        Object[] args = {actionModeCallback};
        ChangeQuickRedirect redirect = ActionbarFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4659517)) {
            PatchProxy.accessDispatch(args, this, redirect, 4659517);
            return;
        }
        // The ActionMode returned by startSupportActionMode is discarded, so callers cannot end
        // the mode through this method.
        if (getAppCompatActivity() != null) {
            getAppCompatActivity().startSupportActionMode(actionModeCallback);
        }
    }

    public ActionBar getActionBar() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = ActionbarFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5646647)) {
            return (ActionBar) PatchProxy.accessDispatch(args, this, redirect, 5646647);
        }
        AppCompatActivity activity = getAppCompatActivity();
        return activity == null ? null : activity.getSupportActionBar();
    }

    public AppCompatActivity getAppCompatActivity() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = ActionbarFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1191237)) {
            return (AppCompatActivity) PatchProxy.accessDispatch(args, this, redirect, 1191237);
        }
        // getActivity returns null when the fragment is not attached, and the cast passes that
        // null through. The cast throws ClassCastException if the host activity is not an
        // AppCompatActivity.
        return (AppCompatActivity) getActivity();
    }
}
