/*
 * Builds the relative-position tool screen. It inflates its layout, attaches a RelativeBehavior
 * that draws through a RelativePainter to the function view, and shows on the board which activity
 * is being measured.
 */
package com.meituan.android.uitool.biz.relative.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.uitool.biz.relative.behavior.RelativeBehavior;
import com.meituan.android.uitool.biz.relative.painter.RelativePainter;
import com.meituan.android.uitool.library.ResourceIds;
import com.meituan.android.uitool.plugin.PxeBoardTextView;
import com.meituan.android.uitool.plugin.PxeFunctionView;
import com.meituan.android.uitool.utils.ActivityUtils;

public class PxeRelativeFragment extends Fragment {

    public static PxeRelativeFragment newInstance() {
        return new PxeRelativeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(ResourceIds.LayoutIds.pxe_relative_layout, container, false);

        // A new behavior and painter are built each time the view is created, using the fragment's
        // current context.
        RelativeBehavior behavior = new RelativeBehavior(new RelativePainter(getContext()));

        PxeFunctionView functionView = (PxeFunctionView)rootView.findViewById(ResourceIds.ViewIds.function_view);
        functionView.setBehavior(behavior);

        showActivityInfo(rootView);

        return rootView;
    }

    private void showActivityInfo(View rootView) {
        // The label stays empty when there is no current activity or when that activity is ignored
        // by ActivityUtils.
        String text = "";
        Activity activity;
        if ((activity = ActivityUtils.getCurrentActivity()) != null && !ActivityUtils.isIgnoredActivity(activity)) {
            // The label is a fixed prefix followed by the activity's fully qualified class name.
            text = "相对位置 / " + activity.getClass().getName();
        }
        PxeBoardTextView viewInfo = (PxeBoardTextView) rootView.findViewById(ResourceIds.ViewIds.pxe_view_info);
        viewInfo.setText(text);
    }
}
