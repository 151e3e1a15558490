package com.meituan.android.qcsc.widget.map;

/**
 * The pick point shown over the map's centre.
 */
public interface PickerView {

    /** Where the pick point is in its drag, adsorb and load cycle. */
    enum PickerState {
        DRAG_START, DRAG_FINISH, ADSORB_FINISH, Loading
    }
}
