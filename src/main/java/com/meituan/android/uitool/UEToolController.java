package com.meituan.android.uitool;

import android.app.Activity;
import android.app.ActivityThread;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.uitool.plugin.GridOverlayView;
import com.meituan.android.uitool.utils.ActivityUtils;
import com.meituan.android.uitool.utils.FeatureUtils;
import com.meituan.android.uitool.utils.GridSettings;

/**
 * Opens and closes the UI inspection tool. Opening starts following the app's pages; closing turns
 * every function off and takes the grid overlay off the current page.
 */
public class UEToolController {

    private static final UEToolController INSTANCE = new UEToolController();

    private static boolean open;
    private static boolean densityEnabled;
    private static boolean pixelEnabled;
    private static final EntryView ENTRY_VIEW = new EntryView();
    /**
     * Whether the AI check is computing; its panel can't be moved or sized meanwhile.
     */
    public static boolean isLoading;
    private boolean attrPanelOpened;

    public static UEToolController getInstance() {
        return INSTANCE;
    }

    public static boolean isOpen() {
        return open;
    }

    public static boolean isDensityEnabled() {
        return densityEnabled;
    }

    public static void open(boolean density) {
        ActivityUtils.init(ActivityThread.currentApplication());
        densityEnabled = density;
        open = true;
    }

    public static void close() {
        if (!open) {
            return;
        }
        open = false;
        densityEnabled = false;
        pixelEnabled = false;
        FeatureUtils.setEnabled(false);
        Activity activity = ActivityUtils.getCurrentActivity();
        if (activity != null && GridSettings.getInstance().isEnabled()) {
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            View overlay = decorView.findViewWithTag(GridOverlayView.class.getSimpleName());
            if (overlay != null) {
                decorView.removeView(overlay);
            }
        }
        GridSettings.getInstance().setEnabled(false);
    }

    public void onAttrPanelOpened() {
        attrPanelOpened = true;
    }

    public void onAttrPanelClosed() {
        attrPanelOpened = false;
    }

    public boolean isAttrPanelOpened() {
        return attrPanelOpened;
    }

    public static boolean getPixelEnabled() {
        return pixelEnabled;
    }

    public static void setPixelEnabled(boolean enabled) {
        pixelEnabled = enabled;
    }

    /**
     * The tool's floating entry over the app's pages; the tool's own screens hide it while they
     * are shown.
     */
    public static EntryView getEntryView() {
        return ENTRY_VIEW;
    }

    /**
     * The marks went up to the design platform: the menu counts none and marking is off.
     */
    public void onMarksUploaded() {
        PxeManager.getMenu().updateMarkCount(0, 0);
        PxeManager.getMenu().setMarkViewStatus(1);
    }

    public void setMarkViewStatus(int status) {
        PxeManager.getMenu().setMarkViewStatus(status);
    }

    public void setSeekBarProgress(int progress) {
        PxeManager.getMenu().setSeekBarProgress(progress);
    }

    public void setConnectUIViewStatus(int status) {
        PxeManager.getMenu().setConnectUIViewStatus(status);
    }

    public static class EntryView {

        private boolean visible = true;

        public void setVisible(boolean visible) {
            this.visible = visible;
        }

        public boolean isVisible() {
            return visible;
        }
    }
}
