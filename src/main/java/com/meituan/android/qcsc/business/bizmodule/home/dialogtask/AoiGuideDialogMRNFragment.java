/*
 * Provides the content shown inside AoiGuideDialogFragment and passes close requests up to it. The
 * aoiName comes in through the arguments bundle, while the TaskDismissCallback parent is held only
 * in a field. o() notifies that parent, and the view built in k5 calls o() from its mrn_retry
 * control. The parent is cleared in onDestroyView, so o() does nothing after that. A fragment
 * re-created by the system from its arguments also has no parent until setParentListener is
 * called.
 */
package com.meituan.android.qcsc.business.bizmodule.home.dialogtask;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.meituan.android.mrn.container.MRNBaseFragment;
import com.meituan.android.qcsc.business.AppResources;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AoiGuideDialogMRNFragment extends MRNBaseFragment {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String KEY_ARGUMENT = "key_AoiGuideDialogMRNFragment";

    //要区分AoiGuideDialog的fragment和这个。
    public static final String TAG_MRN_CONTENT = "tag_aoi_mrn_content";

    /**
     * This field is not stored in the bundle, so it does not survive re-creation of the fragment.
     */
    public TaskDismissCallback parentListener;

    public String aoiName;

    public int loadState;

    public AoiGuideDialogMRNFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4967061)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4967061);
            return;
        }
        loadState = 0;
    }

    /**
     * aoiName goes into the arguments, where onCreate reads it back; the parent is set directly on
     * the instance.
     */
    public static AoiGuideDialogMRNFragment newInstance(String aoiName, TaskDismissCallback parentListener) {
        if (PatchProxy.isSupport(new Object[]{aoiName, parentListener}, null, changeQuickRedirect, 5089880)) {
            return (AoiGuideDialogMRNFragment) PatchProxy.accessDispatch(new Object[]{aoiName, parentListener}, null, changeQuickRedirect, 5089880);
        }
        AoiGuideDialogMRNFragment fragment = new AoiGuideDialogMRNFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_ARGUMENT, aoiName);
        fragment.setArguments(bundle);
        fragment.setParentListener(parentListener);
        return fragment;
    }

    public void setAoiName(String aoiName) {
        this.aoiName = aoiName;
    }

    @Override
    public Uri q5() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12782039)) {
            return (Uri) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12782039);
        }
        return Uri.parse("");
    }


    /**
     * Forwards to the parent's onDismissed, which closes the hosting dialog; it is a no-op after
     * onDestroyView or when no parent was given.
     */
    @Override
    public void o() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3739231)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3739231);
            return;
        }
        if (parentListener != null) {
            parentListener.onDismissed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 4016849)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 4016849);
            return;
        }
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.aoiName = bundle.getString(KEY_ARGUMENT);
        }
    }

    /**
     * The parent is dropped with the view so this fragment keeps no reference to the dialog beyond
     * its view's life.
     */
    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8205303)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8205303);
            return;
        }
        super.onDestroyView();
        parentListener = null;
    }

    public void setParentListener(TaskDismissCallback parentListener) {
        this.parentListener = parentListener;
    }

    @Override
    public View l5(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 16509582)) {
            return (View) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 16509582);
        }
        return LayoutInflater.from(context).inflate(AppResources.LayoutRes2.qcsc_mrn_dialog_loading_layout, null);
    }

    @Override
    public View k5(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 15384443)) {
            return (View) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 15384443);
        }
        // Inflates qcsc_mrn_dialog_error_layout; its mrn_retry view calls o(), which asks the
        // parent dialog to close.
        View view = LayoutInflater.from(context).inflate(AppResources.LayoutRes2.qcsc_mrn_dialog_error_layout, null);
        TextView retryButton = (TextView) view.findViewById(AppResources.IdRes2.mrn_retry);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                o();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2638685)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2638685);
            return;
        }
        super.onResume();
    }

}
