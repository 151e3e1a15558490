/*
 * Receives a clicked view plus an Sn string and returns a boolean to the caller.
 */
package com.meituan.android.pt.mtsuggestion.interfaces;

import android.view.View;

public interface ViewClickListener {
    boolean onViewClick(View clickView, String Sn);
}
