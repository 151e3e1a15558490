package com.meituan.android.qcsc.business.mainprocess.state;

/**
 * The state of the main process that pop-ups check before they show.
 */
public enum AppState {
    HOME
}
