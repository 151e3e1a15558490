/*
 * Shows a measuring screen where the user stacks draggable RectView bars in a container and edits
 * one at a time through a PxeMeasureChangeView. onCreateView inflates the layout, looks up the
 * container and change view, adds the first bar through addMeasureView, and labels the screen with
 * the top activity's class name. Each bar's add button runs addMeasureView again, its drag click
 * makes it the change view's current bar, and its delete click hides the change view when that bar
 * is current. The click listeners record a tracking event. viewIndex is shared by every
 * addMeasureView call so that each bar gets its own index.
 */
package com.meituan.android.uitool.biz.measure.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meituan.android.uitool.library.ResourceIds;
import com.meituan.android.uitool.plugin.PxeBoardTextView;
import com.meituan.android.uitool.plugin.PxeMeasureChangeView;
import com.meituan.android.uitool.plugin.RectView;
import com.meituan.android.uitool.utils.ActivityUtils;
import com.meituan.android.uitool.utils.DisplayUtils;
import com.meituan.android.uitool.utils.StatisticsUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class PxeMeasureFragment extends Fragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    public FrameLayout measureContainer;
    public PxeMeasureChangeView measureChangeView;
    /**
     * Next index given to a new RectView; it is never reset, so bars in one fragment instance get
     * 0, 1, 2 and so on.
     */
    public int viewIndex = 0;

    public static PxeMeasureFragment newInstance() {
        // When PatchProxy reports a patch for this method, the patched version runs and its result
        // is returned instead of a new fragment.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "b77a18ad743a5252a8800997badf72bc", 4611686018427387904L)) {
            return (PxeMeasureFragment) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "b77a18ad743a5252a8800997badf72bc");
        }
        return new PxeMeasureFragment();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        View measureLayout = inflater.inflate(ResourceIds.LayoutIds.pxe_measure_layout, container, false);
        measureContainer = (FrameLayout) measureLayout.findViewById(ResourceIds.ViewIds.measureContainer);
        measureChangeView = (PxeMeasureChangeView) measureLayout.findViewById(ResourceIds.ViewIds.measureChangedView);
        // Both lookups above must come first, since addMeasureView and its listeners use
        // measureContainer and measureChangeView.
        addMeasureView();
        updateInfoText(measureLayout);
        return measureLayout;
    }

    private void addMeasureView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "aeb9125f371b8bf5385ee51e15146cd6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "aeb9125f371b8bf5385ee51e15146cd6");
            return;
        }
        final RectView rectView = new RectView(getContext());
        // Full width and 50dp tall, with its top edge at half of getScreenHeight(); for a height
        // of 1920 the top margin is 960, so every new bar starts at the same spot.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, DisplayUtils.dp2px(50.0F));
        layoutParams.topMargin = DisplayUtils.getScreenHeight() / 2;
        rectView.setLayoutParams(layoutParams);
        rectView.setOnAddClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> map = new HashMap();
                map.put("type", 1);
                StatisticsUtils.trackClick("b_meishi_ibn9c6r5_mc", map);
                // Adds a new bar with a fresh index; it does not replace this one.
                addMeasureView();
            }
        });
        rectView.setOnDragClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast runs only when the clicked view is a RectView.
                if (v instanceof RectView) {
                    StatisticsUtils.trackClick("b_meishi_y85smlse_mc");
                    measureChangeView.setCurrentView((RectView) v);
                }
            }
        });
        rectView.setOnDeleteClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> map = new HashMap();
                map.put("type", 0);
                StatisticsUtils.trackClick("b_meishi_ibn9c6r5_mc", map);
                // The change view is hidden only when the deleted bar is the one it is editing.
                if (v == measureChangeView.getCurrentRectView()) {
                    measureChangeView.setVisibility(View.GONE);
                }
            }
        });
        // Post-increment: this bar takes the current value, then the counter moves on.
        rectView.setIndex(viewIndex++);
        measureChangeView.setRectView(rectView);
        measureContainer.addView(rectView);
    }

    private void updateInfoText(View rootView) {
        Activity rootActivity = ActivityUtils.getTopActivity();
        // Stays empty when there is no top activity or it is the tool's own activity, so the info
        // view then shows blank text.
        String info = "";
        if (rootActivity != null && !ActivityUtils.isToolActivity(rootActivity)) {
            info = "测量 / " + rootActivity.getClass().getName();
        }

        PxeBoardTextView infoView = (PxeBoardTextView) rootView.findViewById(ResourceIds.ViewIds.pxe_view_info);
        infoView.setText(info);
    }
}
