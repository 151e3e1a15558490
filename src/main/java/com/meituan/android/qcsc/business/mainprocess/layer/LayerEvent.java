package com.meituan.android.qcsc.business.mainprocess.layer;

import com.meituan.android.qcsc.business.mainprocess.state.PageState;

/**
 * The layer a trip page asks its host for: each is shown by the page of its page state. Each layer is one shared instance, so layers are
 * compared with ==; {@link LayerStates} hands a layer on with the extras of its page.
 */
public enum LayerEvent {
    IDLE(PageState.HOME),
    SEARCH(PageState.SEARCH),
    WAIT(PageState.WAIT),
    DRIVING(PageState.DRIVING),
    PAY(PageState.PAY),
    CANCEL(PageState.CANCEL);

    public final PageState pageState;

    LayerEvent(PageState pageState) {
        this.pageState = pageState;
    }

    /**
     * The layer that a page state shows; null for a state no layer shows.
     */
    public static LayerEvent of(PageState pageState) {
        if (pageState == null) {
            return null;
        }
        for (LayerEvent event : values()) {
            if (event.pageState == pageState) {
                return event;
            }
        }
        return null;
    }
}
