package com.meituan.android.mrn.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;

import com.meituan.android.mrn.container.ComponentInfo;
import com.meituan.android.mrn.router.MRNRouteParams;

/**
 * Helpers for the container screens.
 */
public class ActivityUtils {

    /**
     * Gives the window of a screen the orientation and background colour that its uri asks for
     * (mrn_screen_orientation, mrn_background_color); what the uri leaves out stays as it is.
     * Called before the screen's content is set.
     */
    public static void applyWindowStyle(Activity activity) {
        Uri uri = activity.getIntent() == null ? null : activity.getIntent().getData();
        MRNRouteParams params = new MRNRouteParams(uri);
        if (params.getScreenOrientation() != Integer.MIN_VALUE) {
            activity.setRequestedOrientation(params.getScreenOrientation());
        }
        if (params.getBackgroundColor() != Integer.MAX_VALUE) {
            activity.getWindow().setBackgroundDrawable(new ColorDrawable(params.getBackgroundColor()));
        }
    }

    /** The activity a container's component is in, or null. */
    public static Activity getActivity(ComponentInfo componentInfo) {
        return componentInfo == null ? null : componentInfo.getActivity();
    }
}
