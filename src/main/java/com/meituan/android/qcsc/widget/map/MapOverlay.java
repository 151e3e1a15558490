package com.meituan.android.qcsc.widget.map;

import android.view.View;

/**
 * A view laid over the map's centre that follows the map's state: it hides, shows its tips in a
 * bubble and reacts to the user dragging the map.
 */
public interface MapOverlay {

    /** The map's state that the overlay follows. */
    enum MapState {
        Gone, DRAG_START, CAMERA_CHANGE_FINISH, ADSORB_FINISH
    }

    View getView();

    void follow(MapState currentState, boolean isUserAction, boolean hasLocateDown);

    void follow(MapState currentState, CharSequence subTips);

    void setBubbleEnable(boolean enable);

    void setTipsColor(int subTipsColor);

    void update(String tips, String subTips, int level, boolean changed);

    void update(String tips, String subTips, int bubbleColor, int pointerColor);

    void show();

    MapState getState();

    MapState getLastState();

    void startTimer(long delay);

    void stopTimer();

    void reset();

    void postDelay(long delayMillis);

    void setRunnable(Runnable runnable);

    void setTimeoutTipsText(CharSequence sequence);

    void setDragTipsText(String tips);
}
