package com.meituan.android.qcsc.business.mainprocess.state;

import android.os.Bundle;

/**
 * The pages of the main process. Each state is one shared instance, so states are compared with
 * ==; withExtras puts the arguments for the next navigation on the shared instance.
 */
public enum PageState {
    HOME(1, "home", "c_qcs_home"),
    PREVIEW(2, "preview", "c_qcs_preview"),
    SEARCH(3, "search", "c_qcs_search"),
    WAIT(4, "wait", "c_qcs_wait"),
    DRIVING(5, "driving", "c_qcs_driving"),
    CANCEL(6, "cancel", "c_qcs_cancel"),
    PAY(7, "pay", "c_qcs_pay");

    public final int code;
    public final String stageName;
    public final String pageName;
    public Bundle extras;

    PageState(int code, String stageName, String pageName) {
        this.code = code;
        this.stageName = stageName;
        this.pageName = pageName;
    }

    public int getCode() {
        return code;
    }

    public Bundle getExtras() {
        return extras;
    }

    public PageState withExtras(Bundle extras) {
        this.extras = extras;
        return this;
    }

    public void setArguments(Bundle arguments) {
        this.extras = arguments;
    }

    public int getEnterAnim() {
        return android.R.anim.fade_in;
    }

    public int getExitAnim() {
        return android.R.anim.fade_out;
    }

    /**
     * Null for a code that no state has.
     */
    public static PageState fromCode(int code) {
        for (PageState state : values()) {
            if (state.code == code) {
                return state;
            }
        }
        return null;
    }

    public static String getStageName(PageState state) {
        return state == null ? "" : state.stageName;
    }

    public static String getPageName(PageState state) {
        return state == null ? "" : state.pageName;
    }

    /**
     * The page name that reports of the given state carry.
     */
    public static String getStateParams(PageState state) {
        return getPageName(state);
    }

    public static String from(PageState state) {
        return getPageName(state);
    }
}
