/*
 * Draws a square mark inside a container view at the screen spot of a target point, found by
 * mapping its longitude and latitude linearly across the corners of the visible region. adsorb
 * draws or moves the mark, reset takes it off its parent, and destroy also turns the helper off.
 * The mark is drawn only after enabled is set true, since it starts false.
 */
package com.meituan.android.qcsc.business.bizmodule.home.manager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.qcsc.business.bizcommon.map.MapWrapper;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

/**
 * Marks on the map view the pick-up point the departure pin is about to snap to, placed by where
 * the point lies in the visible region. It marks once a run unless asked to reset the mark.
 */
public class SuggestHelper {
    public static final int MARK_SIZE_DP = 12;
    public static final int MARK_COLOR = 0xFF1E88E5;

    public boolean enabled;
    private final Context context;
    private View mark;
    private boolean loaded;

    public SuggestHelper(Context context, ViewGroup root, MapWrapper map) {
        this.context = context;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void adsorb(LatLng target, LatLng farLeft, LatLng nearRight, ViewGroup container, boolean reset) {
        if (!enabled || target == null || farLeft == null || nearRight == null || container == null) {
            return;
        }
        // Once a mark has been placed, later calls move it only when reset is true.
        if (loaded && !reset) {
            return;
        }
        double width = nearRight.longitude - farLeft.longitude;
        double height = farLeft.latitude - nearRight.latitude;
        // A region with no width or no height would divide by zero below, so nothing is drawn.
        if (width == 0 || height == 0) {
            return;
        }
        int size = (int) (MARK_SIZE_DP * context.getResources().getDisplayMetrics().density);
        if (mark == null) {
            mark = new View(context);
            mark.setBackgroundColor(MARK_COLOR);
            container.addView(mark, new ViewGroup.LayoutParams(size, size));
        }
        // Example: corners at lng 116 to 117 and lat 40 to 39, and a target at (116.5, 39.5), in a
        // 1000 by 2000 px container at density 3, give a 36 px mark at x 482, y 982, centered on
        // the target.
        mark.setX((float) ((target.longitude - farLeft.longitude) / width * container.getWidth()) - size / 2f);
        mark.setY((float) ((farLeft.latitude - target.latitude) / height * container.getHeight()) - size / 2f);
        loaded = true;
    }

    public void reset() {
        if (mark != null && mark.getParent() instanceof ViewGroup) {
            ((ViewGroup) mark.getParent()).removeView(mark);
        }
        mark = null;
    }

    public void destroy() {
        reset();
        enabled = false;
    }
}
