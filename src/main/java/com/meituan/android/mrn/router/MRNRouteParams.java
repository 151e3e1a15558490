package com.meituan.android.mrn.router;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.mrn.utils.RouteParams;
import com.sankuai.common.utils.ColorUtils2;

/**
 * The display settings a page's uri asks its container for: screen orientation and background
 * colour (Integer.MIN_VALUE / Integer.MAX_VALUE when the uri sets none), whether the container is
 * transparent and lets touches through to the screen below, and whether a container has already been
 * attached to the page.
 */
public class MRNRouteParams {

    public static final String KEY_TRANSPARENT = "mrn_transparent";
    public static final String KEY_TOUCH_THROUGH = "mrn_touch_through";
    public static final String KEY_SCREEN_ORIENTATION = "mrn_screen_orientation";
    public static final String KEY_BACKGROUND_COLOR = "mrn_background_color";
    public static final String KEY_CONTAINER_ATTACHED = "mrn_container_attached";

    private final int screenOrientation;
    private final int backgroundColor;
    private final boolean transparent;
    private final boolean touchThrough;
    public boolean containerAttached;

    public MRNRouteParams(Uri uri) {
        screenOrientation = RouteParams.getIntParam(null, uri, KEY_SCREEN_ORIENTATION, Integer.MIN_VALUE);
        String colorValue = RouteParams.getStringParam(null, uri, KEY_BACKGROUND_COLOR);
        backgroundColor = TextUtils.isEmpty(colorValue) ? Integer.MAX_VALUE
                : ColorUtils2.parseColor(colorValue.startsWith("#") ? colorValue : "#" + colorValue, Integer.MAX_VALUE);
        transparent = RouteParams.getBooleanParam(null, uri, KEY_TRANSPARENT, false);
        touchThrough = RouteParams.getBooleanParam(null, uri, KEY_TOUCH_THROUGH, false);
        containerAttached = RouteParams.getBooleanParam(null, uri, KEY_CONTAINER_ATTACHED, false);
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public boolean isTransparent() {
        return transparent;
    }

    public boolean isTouchThrough() {
        return touchThrough;
    }

    public boolean isContainerAttached() {
        return containerAttached;
    }
}
