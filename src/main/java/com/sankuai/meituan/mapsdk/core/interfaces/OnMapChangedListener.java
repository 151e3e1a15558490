package com.sankuai.meituan.mapsdk.core.interfaces;

import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface OnMapChangedListener {

    /**
     * Upper bound on change codes; every code defined below is under it, so a new code must also
     * stay under it or this value must grow.
     */
    int MAX_CHANGE_CODE = 37;

    int CHANGE_NONE = 0;
    int CHANGE_GESTURE = 1;
    int CHANGE_ANIMATION = 2;
    int CHANGE_DEVELOPER = 3;
    int CHANGE_ROTATE = 4;
    int CHANGE_SCALE = 5;
    int CHANGE_TILT = 6;
    int CHANGE_BEARING = 7;
    int CHANGE_ZOOM = 8;
    int CHANGE_MOVE = 9;
    int CHANGE_FLING = 10;
    int CHANGE_RESET = 11;

    /**
     * Codes 12 and 13, and 18 through 29, are unused, so a new code can take one of those gaps
     * without clashing.
     */
    int CHANGE_LOCATION = 14;
    int CHANGE_LAYOUT = 15;
    int CHANGE_BOUNDS = 16;
    int CHANGE_FOCUS = 17;

    int CHANGE_MAP_TYPE = 30;
    int CHANGE_EXTRA_1 = 31;
    int CHANGE_EXTRA_2 = 32;
    int CHANGE_EXTRA_3 = 33;
    int CHANGE_EXTRA_4 = 34;
    int CHANGE_EXTRA_5 = 35;
    int CHANGE_EXTRA_6 = 36;

    /**
     * Marks the change codes passed to {@link #onMapChanged(int, CameraPosition)}.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface MapChange {
    }

    /**
     * Called when a change has occurred for a MTMap. The list of
     * change codes are defined in {@link OnMapChangedListener}.
     *
     * @param whatChanged A code representing what aspect of the map
     *                    has changed.
     * @param cameraPosition The new camera position.
     */
    void onMapChanged(int whatChanged, CameraPosition cameraPosition);
}
