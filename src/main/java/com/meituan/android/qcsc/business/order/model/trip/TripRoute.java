/*
 * A route to draw on a map, holding its points, traffic segments indexed into those points, a line
 * kind, an error message, and int switches for display and bubble. The checks turn those ints into
 * booleans by comparing with constants that each equal 1. hasRoute instead tests whether any
 * points exist.
 */
package com.meituan.android.qcsc.business.order.model.trip;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class TripRoute {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These are compared with ==, so only 1 counts as on, while 0, 2 or a missing key counts as
     * off.
     */
    public static final int LINE_MAIN = 1;
    public static final int DISPLAY_ON = 1;
    public static final int BUBBLE_ON = 1;

    @SerializedName("line")
    public int line;

    @SerializedName("errorMsg")
    public String errorMsg;

    @SerializedName("isDisplay")
    public int display;

    @SerializedName("isBubbleDisplay")
    public int bubbleDisplay;

    @SerializedName("locations")
    public List<LocationPoint> locations;

    @SerializedName("roadConditions")
    public List<RoadCondition> roadConditions;

    /**
     * Any line other than 1 counts as alternate, including 0 when the "line" key is absent.
     */
    public boolean hasAlternateLine(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10648817)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10648817);
        }
        return line != LINE_MAIN;
    }

    /**
     * True when the route has points to draw.
     */
    public boolean hasRoute() {
        // Null and empty both give false; roadConditions is not consulted, even though its indexes
        // point into locations.
        return locations != null && !locations.isEmpty();
    }

    public boolean isBubbleShown() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3624710)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3624710);
        }
        // For example, bubbleDisplay 2 gives false, just as 0 does.
        return bubbleDisplay == BUBBLE_ON;
    }

    public boolean isDisplayed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6656695)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6656695);
        }
        return display == DISPLAY_ON;
    }
}
