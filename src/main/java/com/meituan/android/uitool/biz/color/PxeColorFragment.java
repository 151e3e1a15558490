/*
 * Builds the color-taking screen. It inflates the layout, points the color-taking view at the
 * current activity's decor view and shows that activity's class name in the header.
 */
package com.meituan.android.uitool.biz.color;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.uitool.library.ResourceIds;
import com.meituan.android.uitool.plugin.GridOverlayView;
import com.meituan.android.uitool.plugin.PxeBoardTextView;
import com.meituan.android.uitool.plugin.PxeTakeColorView;
import com.meituan.android.uitool.utils.ActivityUtils;

public class PxeColorFragment extends Fragment {

    public static PxeColorFragment newInstance() {
        return new PxeColorFragment();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(ResourceIds.LayoutIds.pxe_color_layout, container, false);;
        PxeTakeColorView pxeTakeColorView = (PxeTakeColorView) rootView.findViewById(ResourceIds.ViewIds.pxe_color_view);
        Activity activity = ActivityUtils.getCurrentActivity();
        // With no valid current activity, the color view is left without a target view.
        if (activity != null && !ActivityUtils.isInvalid(activity)) {
            View rootDecorView = activity.getWindow().getDecorView();
            ((ViewGroup) rootDecorView).removeView(rootDecorView.findViewWithTag(GridOverlayView.class.getSimpleName()));
            pxeTakeColorView.setTargetView(rootDecorView);
        }

        updateInfoText(rootView);
        return rootView;
    }

    private void updateInfoText(View rootView) {
        Activity currentActivity = ActivityUtils.getCurrentActivity();
        // The header is empty when no valid current activity exists; otherwise it is the label
        // plus the activity's full class name.
        String activityName = currentActivity == null || ActivityUtils.isInvalid(currentActivity) ?
                "" : "四角颜色测量器 / " + currentActivity.getClass().getName();
        PxeBoardTextView infoView = (PxeBoardTextView) rootView.findViewById(ResourceIds.ViewIds.pxe_view_info);
        infoView.setText(activityName);
    }
}
