package com.meituan.android.qcsc.business.bizmodule.home.carhailing.widget.map;

import android.view.View;

/**
 * The pick-up pin over the home map: its state while the map is dragged and loaded, and the tips
 * shown on its bubble.
 */
public interface MapWidget {

    enum MapState {
        NORMAL,
        Loading,
        DRAG_START,
        DRAG_FINISH,
        CAMERA_CHANGE_FINISH,
        ADSORB_FINISH,
        ShowTime
    }

    void setState(MapState state, boolean isOnCameraChanging, boolean isAdsorb);

    MapState getState();

    MapState getLastState();

    void setStateText(MapState state, CharSequence text);

    void setBubbleEnable(boolean isEnable);

    void setDragTipsText(String text);

    void reset();

    View getView();
}
