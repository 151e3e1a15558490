package com.meituan.android.qcsc.business.bizmodule.home.carhailing.widget.map;

import android.view.View;

/**
 * The pick-up pin over the home map: its state while the map is dragged and loaded, and the tips
 * shown on its bubble.
 */
public interface MapWidget {

    enum MapState {
        NORMAL,
        Gone,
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

    void setStateWithTips(MapState state, CharSequence text);

    void setIsShowSubTips(boolean isShowSubTips);

    void show();

    void hideTips();

    void clearBubble();

    void postRunnable(Runnable action);

    void setBubbleDuration(long duration);

    void setDelay(long delayMillis);

    void setBubbleText(CharSequence bubbleText);

    void setBubbleEnable(boolean isEnable);

    void setSubTipsColor(int color);

    void showTips(String tipString, String subTipString, int mode, boolean isVertical);

    void setTipsWithColors(String tipString, String subTipString, int tipColor, int subTipColor);

    void setDragTipsText(String text);

    View getView();
}
