package com.meituan.android.qcsc.business.mainprocess;

/**
 * Implemented by pages that host a MainProcessDelegate, so that collaborators can reach it.
 */
public interface MainProcessProvider {
    /**
     * get main process delegate
     */
    MainProcessDelegate getMainProcessDelegate();
}
