/*
 * Shows a grid-settings panel and keeps a grid overlay on the current activity's decor view in
 * step with it. onCreateView inflates the layout, wires listeners only when a current activity
 * exists, then fills the info label. The switch writes the enabled flag of the shared GridSettings
 * singleton and rebuilds the overlay. Clicks and margin or cell-height edits only redraw the
 * overlay that is already attached. The overlay is found through a tag equal to GridOverlayView's
 * simple class name, which all static and instance helpers here use as the lookup key.
 */
package com.meituan.android.uitool.biz.gridsettings;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.uitool.library.ResourceIds;
import com.meituan.android.uitool.plugin.GridOverlayView;
import com.meituan.android.uitool.plugin.GridSettingsView;
import com.meituan.android.uitool.plugin.PxeBoardTextView;
import com.meituan.android.uitool.utils.ActivityUtils;
import com.meituan.android.uitool.utils.GridSettings;

public class GridSettingsFragment extends Fragment {

    /**
     * Assigned in onCreateView and null until then, so listeners can only be set after inflation.
     */
    public GridSettingsView gridSettingsView;

    public static GridSettingsFragment newInstance() {
        return new GridSettingsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(ResourceIds.LayoutIds.pxe_grid_settings_layout, container, false);

        gridSettingsView = (GridSettingsView) rootView.findViewById(ResourceIds.ViewIds.gridSettingsView);
        // With no current activity no listeners are attached, so the panel's controls then change
        // nothing.
        Activity currentActivity = ActivityUtils.getCurrentActivity();
        if (currentActivity != null) {
            setupListeners(currentActivity);
        }

        updateInfoText(rootView);
        return rootView;
    }

    private void setupListeners(final Activity activity) {
        // Applies the stored enabled flag at once, so the overlay matches the switch state when
        // the panel opens.
        updateGridOverlay(activity);
        gridSettingsView.setOnSwitchChangeListener(new GridSettingsView.SwitchChangeListener() {
            @Override
            public void onSwitchChanged(boolean isChecked) {
                GridSettings.getInstance().setEnabled(isChecked);
                updateGridOverlay(activity);
            }
        });
        gridSettingsView.setOnClickListener(new GridSettingsView.ClickListener() {
            @Override
            public void onClick() {
                // Invalidation only asks an attached overlay to redraw; none is created if it is
                // absent.
                refreshOverlay(activity);
            }
        });
        gridSettingsView.setBordMarginListener(new GridSettingsView.BordMarginListener() {
            @Override
            public void onBordMarginChanged(Editable editable) {
                refreshOverlay(activity);
            }
        });
        gridSettingsView.setCellHeightListener(new GridSettingsView.CellHeightListener() {
            @Override
            public void onCellHeightChanged(Editable editable) {
                refreshOverlay(activity);
            }
        });
    }

    /**
     * Any tagged overlay is removed before a fresh one is added, so repeated calls replace the
     * overlay rather than stacking copies; when disabled, the overlay is just removed.
     */
    public static void updateGridOverlay(Activity activity) {
        final ViewGroup rootDecorView = (ViewGroup) activity.getWindow().getDecorView();
        if (GridSettings.getInstance().isEnabled()) {
            rootDecorView.removeView(rootDecorView.findViewWithTag(GridOverlayView.class.getSimpleName()));
            GridOverlayView overlayView = new GridOverlayView(activity);
            overlayView.setTag(GridOverlayView.class.getSimpleName());
            rootDecorView.addView(overlayView);
        } else {
            rootDecorView.removeView(rootDecorView.findViewWithTag(GridOverlayView.class.getSimpleName()));
        }
    }

    /**
     * Removal happens only while the flag is enabled; with the grid disabled, a still-attached
     * overlay is left in place.
     */
    public static void removeGridOverlay(Activity activity) {
        final ViewGroup rootDecorView = (ViewGroup) activity.getWindow().getDecorView();
        if (GridSettings.getInstance().isEnabled()) {
            rootDecorView.removeView(rootDecorView.findViewWithTag(GridOverlayView.class.getSimpleName()));
        }
    }

    private void refreshOverlay(Activity activity) {
        final ViewGroup rootDecorView = (ViewGroup) activity.getWindow().getDecorView();
        // Uses the same tag key that updateGridOverlay sets, so this finds the overlay it added.
        final GridOverlayView overlayView = (GridOverlayView) rootDecorView.findViewWithTag(GridOverlayView.class.getSimpleName());
        if (null != overlayView) {
            overlayView.invalidate();
        }
    }

    private void updateInfoText(View rootView) {
        Activity currentActivity = ActivityUtils.getCurrentActivity();
        // Empty when there is no activity or ActivityUtils reports it invalid; otherwise the label
        // plus the fully qualified class name, e.g. "栅格参数设置 / com.example.MainActivity".
        String activityName = currentActivity == null || ActivityUtils.isInvalid(currentActivity) ?
                "" : "栅格参数设置 / " + currentActivity.getClass().getName();
        PxeBoardTextView infoView = (PxeBoardTextView) rootView.findViewById(ResourceIds.ViewIds.pxe_view_info);
        infoView.setText(activityName);
    }

}
