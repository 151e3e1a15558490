/*
 * Keeps one numeric priority slot that decides which tip text reaches the map widget: lower
 * numbers win, and PRIORITY_DEFAULT marks the slot as free. showTipsWithPriority claims the slot
 * and pushes text only in ShowTime-related states when forced. showLoading, showNormal,
 * applyStateText and resetPriority hand the slot back. A separate drag flag, timestamp and pending
 * marker are cleared by setDragEnabled and set by recordTimestamp.
 */
package com.meituan.android.qcsc.business.bizmodule.home.manager;

import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.meituan.android.qcsc.business.bizmodule.home.carhailing.widget.map.MapWidget;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 按优先级管理首页地图选点控件的提示文案和状态
 */
public final class HomePickerViewManager {

    @Retention(RetentionPolicy.SOURCE)
    public @interface TipsType {
    }

    // 数值越小，优先级越高
    public static final int PRIORITY_HIGHEST = 5;
    public static final int PRIORITY_HIGH = 10;
    public static final int PRIORITY_ABOVE_NORMAL = 20;
    public static final int PRIORITY_MEDIUM = 30;

    public static final int PRIORITY_BELOW_MEDIUM = 40;
    public static final int PRIORITY_LOW = 50;
    public static final int PRIORITY_LOWER = 55;
    public static final int PRIORITY_LOWEST_BUT_ONE = 60;

    /**
     * Equals 70, weaker than every named level, so holding it means no tip owns the slot.
     */
    public static final int PRIORITY_DEFAULT = PRIORITY_LOWEST_BUT_ONE + 10;

    public MapWidget mapWidget;
    /**
     * Priority of the tip that currently owns the slot; starts free.
     */
    public int priority = PRIORITY_DEFAULT;
    public boolean dragEnabled = false;
    public long timestamp = 0L;
    /**
     * Either 0 or 1; set to 1 by recordTimestamp while dragging is enabled, read by isPending.
     */
    public int pending = 0;

    public HomePickerViewManager(@NonNull MapWidget mapWidget) {
        this.mapWidget = mapWidget;
    }

    public final void updateMapState(MapWidget.MapState state, boolean fromPage, boolean fromBack) {
        mapWidget.setState(state, fromPage, fromBack);
    }

    public final void setBubbleEnabled(boolean isEnabled) {
        mapWidget.setBubbleEnable(isEnabled);
    }

    public final void resetMap() {
        mapWidget.clearBubble();
    }
    public final void applyStateText(int priority, MapWidget.MapState state, CharSequence content) {
        { // 已有更高优先级的提示时不处理
            // Proceeds only while the slot is free; a held PRIORITY_HIGH (10) tip blocks this
            // until resetPriority(10), showLoading or showNormal frees it.
            if (this.priority < PRIORITY_DEFAULT) {
                return;
            }
        }
        this.priority = PRIORITY_DEFAULT;
        mapWidget.setStateWithTips(state, content);
    }

    public final void showTipsWithPriority(int priority, CharSequence content, boolean force) {
        { // 较低优先级的不会被处理
            // Holding 30, a call at 20 passes and takes over, while a call at 40 returns; an equal
            // priority passes, so a same-level tip replaces the current one.
            if (this.priority < priority || TextUtils.isEmpty(content)) {
                return;
            }
        }
        // The slot is claimed before the state check, so less urgent tips stay blocked even when
        // this text is not shown.
        this.priority = priority;
        MapWidget.MapState state = mapWidget.getState();
        MapWidget.MapState lastState = mapWidget.getLastState();
        // Text is pushed only when force is set and the map is in ShowTime, or just finished
        // adsorbing after ShowTime; the widget is then put back in ShowTime.
        if (((state == MapWidget.MapState.ADSORB_FINISH && lastState == MapWidget.MapState.ShowTime) || state == MapWidget.MapState.ShowTime) && force) {
            mapWidget.setStateWithTips(MapWidget.MapState.ShowTime, content);
        }

        if (priority == PRIORITY_HIGH) {
            content.toString();
        }
    }

    public final void showTipsFromResource(int priority, @StringRes int resId, boolean force) {
        // The resolved string still goes through the same priority and empty-text checks.
        String string = mapWidget.getView().getResources().getString(resId);
        showTipsWithPriority(priority, string, force);
    }

    public final void setDragEnabled(boolean enabled) {

        {
            if (!enabled) {
                if (pending == 1 && mapWidget.getState() == MapWidget.MapState.DRAG_START) {
                }
            }
            // Any toggle drops a recorded timestamp and pending marker.
            timestamp = 0;
            pending = 0;
            dragEnabled = enabled;
        }
    }

    public final boolean isPending() {
        return pending != 0;
    }

    public final void recordTimestamp(int priority, long timestamp) {
        {
            // Nothing is recorded once a drag has started.
            if (mapWidget.getState() == MapWidget.MapState.DRAG_START) {
                return;
            }
            // With the slot free and dragging off, any value above 70 is pulled back to exactly
            // 70.
            if (this.priority >= PRIORITY_DEFAULT) {
                if (dragEnabled) {
                    this.timestamp = timestamp;
                    pending = 1;
                } else {
                    this.priority = PRIORITY_DEFAULT;
                }
            } else if (dragEnabled) {
                this.timestamp = timestamp;
                pending = 1;
            }
        }
    }

    public final void showDragTips(String s) {
        if (TextUtils.isEmpty(s)) {
            return;
        }
        mapWidget.setDragTipsText(s);
    }

    public final void showLoading() {
        // Entering loading or normal state frees the slot for a tip of any priority.
        priority = PRIORITY_DEFAULT;
        mapWidget.setState(MapWidget.MapState.Loading, false, false);

    }

    public final void showNormal() {
        priority = PRIORITY_DEFAULT;
        mapWidget.setState(MapWidget.MapState.NORMAL, false, false);
    }

    public final void resetPriority(int priority) {
        // Frees the slot only if the caller still owns it: holding 10, resetPriority(30) leaves
        // 10.
        if (this.priority == priority) {
            this.priority = PRIORITY_DEFAULT;
        }
    }

    public final void onDetach() {
    }

    public final void post(Runnable r) {
    }

    public final void initialize() {
    }

}
