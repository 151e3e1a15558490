/*
 * Hosts the attribute-inspection panel. It inflates the layout and wires an AttrBehavior with a
 * new Painter to the function view, with this fragment as its listener. It also shows the current
 * activity's class name in the header. Each mode selection reported by the behavior opens, reopens
 * or closes a single AttrDialog kept in attrDialog, and the controller is told when the panel
 * opens and when it closes. The dialog is dismissed when the fragment is destroyed.
 */
package com.meituan.android.uitool.biz.attr.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.uitool.UEToolController;
import com.meituan.android.uitool.base.behavior.Behavior;
import com.meituan.android.uitool.base.painter.Painter;
import com.meituan.android.uitool.biz.attr.behavior.AttrBehavior;
import com.meituan.android.uitool.biz.attr.dialog.AttrDialog;
import com.meituan.android.uitool.helper.mode.Mode;
import com.meituan.android.uitool.library.ResourceIds;
import com.meituan.android.uitool.plugin.PxeBoardTextView;
import com.meituan.android.uitool.plugin.PxeFunctionView;
import com.meituan.android.uitool.utils.ActivityUtils;
import com.meituan.android.uitool.utils.StatisticsUtils;

public class PxeAttrFragment extends Fragment implements Behavior.BehaviorListener {
	
	public AttrDialog attrDialog;
	
	public static PxeAttrFragment newInstance() {
        return new PxeAttrFragment();
    }
	
	@Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View rootView = inflater.inflate(ResourceIds.LayoutIds.pxe_relative_layout, container, false);
		
        PxeFunctionView functionView = (PxeFunctionView) rootView.findViewById(ResourceIds.ViewIds.function_view);
        // The behavior reports mode picks back to this fragment through setListener, and is also
        // handed to the function view with setBehavior.
        AttrBehavior behavior = new AttrBehavior(getContext(), new Painter());
        behavior.attachTo(functionView);
        behavior.setListener(this);
        functionView.setBehavior(behavior);

        updateInfoText(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // attrDialog is created only on the first valid mode selection, so it can still be null
        // here.
        if (attrDialog != null) {
        	attrDialog.dismiss();
        }
    }
    
    private void updateInfoText(View rootView) {
        Activity currentActivity = ActivityUtils.getCurrentActivity();
        // The header is empty when there is no valid current activity; otherwise it is the label
        // followed by the activity's fully qualified class name.
        String activityName = currentActivity == null || ActivityUtils.isInvalid(currentActivity) ?
                "" : "控件属性 / " + currentActivity.getClass().getName();
        PxeBoardTextView infoView = (PxeBoardTextView) rootView.findViewById(ResourceIds.ViewIds.pxe_view_info);
        infoView.setText(activityName);
    }

    @Override
	public void onModeSelected(Mode mode) {
		// An invalid host activity stops here, before the event is recorded or the dialog is
		// touched.
		if (ActivityUtils.isInvalid((getActivity()))) {
			return;
		}
		StatisticsUtils.recordEvent("b_meishi_79s4w5xs_mc");
        // The first selection creates and shows the dialog and reports the open. A hidden dialog
        // with a non-null mode is shown again. A dialog that is showing, or a null mode, dismisses
        // it and reports the close.
        if (attrDialog == null) {
        	UEToolController.getInstance().onAttrPanelOpened();
            attrDialog = new AttrDialog(getActivity());
            attrDialog.show(mode);
        } else if (!attrDialog.isShowing() && mode != null) {
        	attrDialog.show(mode);
        } else {
        	attrDialog.dismiss();
        	UEToolController.getInstance().onAttrPanelClosed();
        }
	}
}
