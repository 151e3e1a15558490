package com.meituan.msc.mmpviews.scroll.custom.manager;

/**
 * Where an item sits along an axis of its row or group: at its start, in the middle or at its end.
 * The decoration gives the start side's spacing to START and the end side's to END.
 */
public enum AlignmentMode {
    START,
    MIDDLE,
    END
}
