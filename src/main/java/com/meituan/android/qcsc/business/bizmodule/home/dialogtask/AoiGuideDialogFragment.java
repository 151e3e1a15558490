/*
 * Shows a full-screen, bottom-anchored dialog whose content is a child AoiGuideDialogMRNFragment
 * built from an aoiName string. newInstance stores the name in the arguments bundle, and onCreate
 * reads it back. onActivityCreated sizes the dialog window, then showMrnContent places the child
 * in the inflated container and passes it this fragment as its dismiss callback. An optional
 * lifecycle listener is told when the view is created and destroyed. Most methods first let
 * PatchProxy handle the call and skip their own body when it does.
 */
package com.meituan.android.qcsc.business.bizmodule.home.dialogtask;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.widget.dialog.BottomPanelDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AoiGuideDialogFragment extends DialogFragment implements TaskDismissCallback {

    /**
     * Handed to PatchProxy by most methods; when PatchProxy reports support, the dispatched call
     * replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Bundle key that newInstance writes the aoiName under and onCreate reads it from.
     */
    public static final String KEY_ARGUMENT = "key_AoiGuideDialogFragment";

    public static final String TAG_AOI_DIALOG = "tag_aoi_dialog";
    /**
     * Optional; when null, view lifecycle events are not forwarded.
     */
    public BottomPanelDialog.LifecycleListener dialogListener;
    public String aoiName;

    /**
     * Can be called by the child content, which receives this fragment in showMrnContent, or by
     * onActivityCreated. The state-loss variant lets the dismissal go ahead even after the host
     * has saved its state.
     */
    @Override
    public void onDismissed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7650355)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7650355);
            return;
        }
        dismissAllowingStateLoss();
    }

    /**
     * Android rebuilds fragments through this public no-argument constructor, so the style is set
     * here.
     */
    public AoiGuideDialogFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12809210)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12809210);
            return;
        }
        setStyle(STYLE_NORMAL, AppResources.StyleRes.QcscBottomAlertDialog);
    }

    /**
     * Unlike a value given to setAoiName, a name stored in the arguments survives when the system
     * recreates the fragment.
     */
    public static AoiGuideDialogFragment newInstance(String aoiName) {
        if (PatchProxy.isSupport(new Object[]{aoiName}, null, changeQuickRedirect, 11022988)) {
            return (AoiGuideDialogFragment) PatchProxy.accessDispatch(new Object[]{aoiName}, null, changeQuickRedirect, 11022988);
        }
        AoiGuideDialogFragment fragment = new AoiGuideDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_ARGUMENT, aoiName);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * If arguments exist, onCreate replaces a value set here. After newInstance, arguments always
     * exist.
     */
    public void setAoiName(String aoiName) {
        this.aoiName = aoiName;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, 8182342)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, 8182342);
        }
        // The layout is inflated with a null parent, so its root XML layout params are not
        // applied. It must contain the container id that showMrnContent uses.
        View rootView = inflater.inflate(AppResources.LayoutRes2.qcsc_fragment_aoi_guide, null);
        return rootView;
    }


    public final void showMrnContent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6558257)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6558257);
            return;
        }
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // An earlier child with the same tag is removed in the same transaction, so at most one
        // content fragment stays attached when this runs again.
        Fragment old = fragmentManager.findFragmentByTag(AoiGuideDialogMRNFragment.TAG_MRN_CONTENT);
        if (old != null) {
            transaction.remove(old);
        }
        // The child gets aoiName as it is now, so the name must already be set.
        AoiGuideDialogMRNFragment fragment = AoiGuideDialogMRNFragment.newInstance(aoiName, this);
        transaction.add(AppResources.IdRes2.qcsc_container, fragment, AoiGuideDialogMRNFragment.TAG_MRN_CONTENT);
        // Allowing state loss avoids an exception if the state is already saved. The cost is that
        // this change may not be restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 11374814)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 11374814);
            return;
        }
        super.onActivityCreated(savedInstanceState);
        // Without a dialog there is no window to size, so the fragment dismisses itself.
        if (getDialog() == null) {
            onDismissed();
            return;
        }
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Match-parent width and height with bottom gravity make the window fill the screen, with
        // the content anchored to its bottom edge.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        showMrnContent();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 2608241)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 2608241);
            return;
        }
        super.onCreate(savedInstanceState);
        // With no arguments, any name set through setAoiName is kept. A bundle that lacks the key
        // sets the name to null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.aoiName = bundle.getString(KEY_ARGUMENT);
        }
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 757308)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 757308);
            return;
        }
        super.onDestroyView();
        if (dialogListener != null) {
            dialogListener.onDestroyView();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, 78930)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, 78930);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // A null listener is skipped, so the listener can be set or left unset at any time.
        if (dialogListener != null) {
            dialogListener.onViewCreated2();
        }
    }

    public void setDialogListener(BottomPanelDialog.LifecycleListener dialogListener) {
        this.dialogListener = dialogListener;
    }

}
