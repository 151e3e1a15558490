/*
 * Single-method listener that a BizHost accepts through addListener and removeListener.
 */
package com.meituan.android.qcsc.business.bizcommon.bizinterface;

import android.support.v4.app.Fragment;

public interface FragmentCallback {
    void onFragmentShown(Fragment fragment);
}
