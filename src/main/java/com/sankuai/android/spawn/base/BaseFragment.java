/*
 * Base fragment holding shared helpers for error reporting, a modal progress dialog, a loading
 * flag and a custom action-bar button. onCreate fetches the ErrorHandler from LocatorRegistry, and
 * handleError and reportError pass exceptions to it along with the current activity.
 * showProgressDialog and dismissProgressDialog share the progressDialog field. setLoading stores
 * the flag and notifies the first LoadingStateListener found among parent fragment, target
 * fragment and activity. Most methods first check PatchProxy and return early when a redirect
 * handles the call.
 */
package com.sankuai.android.spawn.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.spawn.LocatorRegistry;
import com.sankuai.android.spawn.StyleIds;
import com.sankuai.android.spawn.roboguice.RoboFragment;
import com.sankuai.android.spawn.utils.ErrorHandler;

public class BaseFragment extends RoboFragment {
    /**
     * Set in onCreate; while it is null, reportError drops the exception.
     */
    public ErrorHandler errorHandler;
    public ProgressDialog progressDialog;
    /**
     * setLoading changes this and notifies a listener; writing the field directly skips the
     * notification.
     */
    public boolean loading;
    public static ChangeQuickRedirect changeQuickRedirect;

    public BaseFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6329787)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6329787);
            return;
        }
        loading = false;
    }

    public void setActionButton(int resid, View.OnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(resid), listener}, this, changeQuickRedirect, 1793580)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(resid), listener}, this, changeQuickRedirect, 1793580);
            return;
        }
        // Without an activity there is no inflater to use, so the call does nothing when detached.
        if (getActivity() == null) {
            return;
        }
        View view = getActivity().getLayoutInflater().inflate(StyleIds.LayoutRes2.actionbar_button, null);
        // The inflated layout must contain a Button with id text; resid is the string resource for
        // its label.
        Button button = (Button) view.findViewById(StyleIds.IdRes2.text);
        button.setText(resid);
        button.setOnClickListener(listener);
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        // The right-aligned custom view replaces any previous custom view in the action bar.
        actionBar.setCustomView(view, new ActionBar.LayoutParams(Gravity.RIGHT));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 1467899)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 1467899);
            return;
        }
        super.onCreate(savedInstanceState);
        // Assigned after super.onCreate; errors reported before this point are ignored because
        // errorHandler is still null.
        errorHandler = LocatorRegistry.getUtils();
    }

    public void handleError(Exception exception) {
        if (PatchProxy.isSupport(new Object[]{exception}, this, changeQuickRedirect, 13276900)) {
            PatchProxy.accessDispatch(new Object[]{exception}, this, changeQuickRedirect, 13276900);
            return;
        }
        // Overridable hook; by default it only reports.
        reportError(exception);
    }

    public void reportError(Exception exception) {
        if (PatchProxy.isSupport(new Object[]{exception}, this, changeQuickRedirect, 4030105)) {
            PatchProxy.accessDispatch(new Object[]{exception}, this, changeQuickRedirect, 4030105);
            return;
        }
        if (errorHandler != null) {
            errorHandler.handleException(getActivity(), exception);
        }
    }

    public void dismissProgressDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12623572)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12623572);
            return;
        }
        // Skips dialogs that were never shown or are already dismissed, and does nothing once the
        // fragment is no longer added. If dismiss still throws IllegalArgumentException, it is
        // caught and ignored.
        if (progressDialog != null && progressDialog.isShowing() && isAdded()) {
            try {
                progressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                e.getMessage();
            }
        }
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        // The boolean is boxed as a Byte, 1 for true and 0 for false, for the PatchProxy argument
        // array.
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(loading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 9972680)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(loading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 9972680);
            return;
        }
        // Stored before notifying so the listener, whose onLoadingChanged takes no argument, can
        // read the new value through isLoading.
        this.loading = loading;
        LoadingStateListener listener = null;
        // Only the first match is notified, in this order: parent fragment, then target fragment,
        // then activity; if none implements LoadingStateListener, nothing is notified.
        if (getParentFragment() instanceof LoadingStateListener) {
            listener = (LoadingStateListener) getParentFragment();
        } else if (getTargetFragment() instanceof LoadingStateListener) {
            listener = (LoadingStateListener) getTargetFragment();
        } else if (getActivity() instanceof LoadingStateListener) {
            listener = (LoadingStateListener) getActivity();
        }
        if (listener != null) {
            listener.onLoadingChanged();
        }
    }

    public void showProgressDialog(int messageId) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(messageId)}, this, changeQuickRedirect, 15803091)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(messageId)}, this, changeQuickRedirect, 15803091);
            return;
        }
        // The title is empty and the message comes from the string resource. The field is
        // overwritten, so an earlier dialog that is still showing can no longer be reached by
        // dismissProgressDialog.
        progressDialog = ProgressDialog.show(getActivity(), "", getString(messageId));
        progressDialog.setIndeterminate(true);
        // The back key can cancel the dialog, but touches outside it cannot.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7545597)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7545597);
            return;
        }
        super.onResume();
    }

    public interface FinishListener {
        void finish();
    }
}
