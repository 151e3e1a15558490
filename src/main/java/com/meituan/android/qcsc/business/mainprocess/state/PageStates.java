package com.meituan.android.qcsc.business.mainprocess.state;

import android.os.Bundle;

/**
 * The states the home page goes to, each with fresh extras for the page it opens.
 */
public class PageStates {

    /**
     * The state of the code, or the preview when no state has it (-1), leaving the state of
     * fromCode.
     */
    public static PageState create(int code, int fromCode) {
        PageState state = PageState.fromCode(code);
        if (state == null) {
            state = PageState.PREVIEW;
        }
        return state.withExtras(new Bundle());
    }

    /**
     * The preview of a serve type that has its own preview (3: airport pick-up, 4: drop-off),
     * which reads it as its reserve type; the service type itself is set on ServiceTypeManager.
     */
    public static PageState fromServeType(int serveType) {
        Bundle extras = new Bundle();
        extras.putInt("extra_reserve_type", serveType);
        return PageState.PREVIEW.withExtras(extras);
    }
}
