/*
 * Asks for the permissions held by the inherited PermissionTask on behalf of a BaseFragment. A
 * null or empty list only shows a toast. If the fragment says a rationale is due for any of them,
 * the fragment's message dialog is shown first and the request is sent only from its positive
 * button; otherwise the request is sent at once. Either way the request goes through the parent
 * fragment when one exists, so that fragment receives the result under requestCode.
 */
package com.sankuai.xm.ui.activity;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.ToastUtils;
import com.sankuai.xm.base.util.permission.PermissionTask;
import com.sankuai.xm.ui.R;

/**
 * Fragment, rationale text and request code are fixed at construction; the permissions list is
 * read only when run is called.
 */
public final class PermissionRequester extends PermissionTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final BaseFragment fragment;
    private final String message;
    private final int requestCode;

    public PermissionRequester(BaseFragment fragment, String message, int requestCode) {
        this.fragment = fragment;
        this.message = message;
        this.requestCode = requestCode;
    }

    @Override
    public final void run() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "65e36bee8d6aa3f5d3c4be54e889d57c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            // A null or empty list sends no request and only shows a toast.
            if (this.permissions != null && !this.permissions.isEmpty()) {
                boolean shouldShowRequestPermissionRationale = false;

                // One permission needing a rationale is enough to show the dialog for the whole
                // set, so the loop stops at the first.
                for (String permission : this.permissions) {
                    if (this.fragment.shouldShowRequestPermissionRationale(permission)) {
                        shouldShowRequestPermissionRationale = true;
                        break;
                    }
                }

                if (shouldShowRequestPermissionRationale) {
                    this.fragment.showMessageDialog(this.message, new DialogInterface.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            if (!PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "c086da525d2ed787212c76adfcbfb7e9", 4611686018427387904L, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                                // The array is built when the user confirms, from the list as it
                                // is at that moment.
                                String[] permissions = new String[PermissionRequester.this.permissions.size()];
                                PermissionRequester.this.permissions.toArray(permissions);
                                // With a parent fragment present the request is made from the
                                // parent, so the result callback goes to it, not to this fragment.
                                if (PermissionRequester.this.fragment.getParentFragment() != null) {
                                    PermissionRequester.this.fragment.getParentFragment().requestPermissions(permissions, PermissionRequester.this.requestCode);
                                } else {
                                    PermissionRequester.this.fragment.requestPermissions(permissions, PermissionRequester.this.requestCode);
                                }
                            } else {
                                PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "c086da525d2ed787212c76adfcbfb7e9", new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                            }
                        }
                    });
                } else {
                    // No rationale is due, so the same request is sent at once with no dialog.
                    String[] permissions = new String[this.permissions.size()];
                    this.permissions.toArray(permissions);
                    if (this.fragment.getParentFragment() != null) {
                        this.fragment.getParentFragment().requestPermissions(permissions, this.requestCode);
                    } else {
                        this.fragment.requestPermissions(permissions, this.requestCode);
                    }
                }
            } else {
                ToastUtils.show(this.fragment.getActivity(), R.string.xm_sdk_no_permissions_request);
            }
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "65e36bee8d6aa3f5d3c4be54e889d57c", new Class[0], Void.TYPE);
        }
    }
}
