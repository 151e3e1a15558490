package com.meituan.android.qcsc.business.bizmodule.home.carhailing;

import com.meituan.android.qcsc.business.mainprocess.state.PageState;

/**
 * Turns the home state that a map host reports into the page state of the main process; an
 * unknown or missing state is the home page.
 */
public class HomeStateResolver {

    public static PageState resolve(Object homeState) {
        if (homeState instanceof PageState) {
            return (PageState) homeState;
        }
        String name = homeState != null ? String.valueOf(homeState).toUpperCase() : "";
        switch (name) {
            case "PREVIEW":
                return PageState.PREVIEW;
            case "SEARCH":
                return PageState.SEARCH;
            case "WAIT":
                return PageState.WAIT;
            case "DRIVING":
                return PageState.DRIVING;
            case "CANCEL":
                return PageState.CANCEL;
            default:
                return PageState.HOME;
        }
    }
}
