/*
 * Receives fragment pause and resume events relayed by FragmentLifecycleListener.
 */
package com.meituan.android.qcsc.business.appstatus;

import android.support.v4.app.Fragment;

public interface FragmentStateListener {
    void onPaused(Fragment f);
    void onResumed(Fragment f);
}
