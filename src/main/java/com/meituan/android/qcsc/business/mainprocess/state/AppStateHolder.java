package com.meituan.android.qcsc.business.mainprocess.state;

/**
 * Holds the state the main process is in; null until the main process sets one.
 */
public class AppStateHolder {

    public static volatile AppState currentState;
}
