/*
 * Shows and hides one loading dialog, kept in a FragmentManager under the shared tag "progress",
 * so callers need no reference to the dialog. showProgress reuses a DialogFragment already under
 * that tag or creates this class, and dismissProgress finds the same tag to close it; both return
 * early on a null manager. Once added, the fragment applies the loading style in onCreate and
 * inflates the shared loading layout as its content.
 */
package com.sankuai.android.share.common;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.ShareResource;

public class ProgressDialogFragment extends DialogFragment {

    /**
     * When PatchProxy.isSupport reports support for a method's key with this field, that call goes
     * to accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void dismissProgress(final FragmentManager fragmentManager) {
        if (PatchProxy.isSupport(new Object[]{fragmentManager}, null, changeQuickRedirect, 8085683)) {
            PatchProxy.accessDispatch(new Object[]{fragmentManager}, null, changeQuickRedirect, 8085683);
        } else if (fragmentManager == null) {
        } else {
            Fragment fragment = fragmentManager.findFragmentByTag("progress");
            // Only an attached DialogFragment is dismissed; another fragment type, or one not yet
            // added, is left alone. Allowing state loss lets this run after the host has saved its
            // state.
            if (fragment != null && fragment instanceof DialogFragment && fragment.isAdded()) {
                ((DialogFragment) fragment).dismissAllowingStateLoss();
            }
        }
    }

    public static void showProgress(final FragmentManager fragmentManager) {
        if (PatchProxy.isSupport(new Object[]{fragmentManager}, null, changeQuickRedirect, 10029523)) {
            PatchProxy.accessDispatch(new Object[]{fragmentManager}, null, changeQuickRedirect, 10029523);
            return;
        }
        if (fragmentManager == null) {
            return;
        }
        Fragment fragment = fragmentManager.findFragmentByTag("progress");
        // A fragment under the tag that is not a DialogFragment is not reused; a new dialog is
        // created and added under the same tag.
        if (fragment == null || !(fragment instanceof DialogFragment)) {
            fragment = new ProgressDialogFragment();
        }
        // Skips adding when the dialog is already shown, so repeated calls do not stack dialogs;
        // commitNowAllowingStateLoss adds it at once, so a quick second call finds it, and permits
        // calls after state is saved.
        if (!fragment.isAdded()) {
            fragmentManager.beginTransaction().add(fragment, "progress").commitNowAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 12831083)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 12831083);
            return;
        }
        super.onCreate(savedInstanceState);
        // The style has to be set here, before the dialog is built, for the loading style to take
        // effect.
        setStyle(DialogFragment.STYLE_NORMAL, ShareResource.style.ShareLoadingDialogFragment);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, 5964987)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, 5964987);
        }
        // attachToRoot is false because the dialog attaches the returned view itself.
        View progressView = inflater.inflate(ShareResource.layout.share_common_loading, container, false);
        return progressView;
    }
}
