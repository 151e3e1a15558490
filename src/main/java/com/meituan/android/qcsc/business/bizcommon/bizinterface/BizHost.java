/*
 * Declares what a host object exposes to business code reached through BizInterfaces.getBizHost:
 * fragment placement calls taking an optional data Bundle and flags, access to the top fragment, a
 * slot for a FullScreenOperationContract dialog, two boolean state queries, and registration of
 * FragmentCallback listeners.
 */
package com.meituan.android.qcsc.business.bizcommon.bizinterface;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.meituan.android.qcsc.business.operation.dialog.FullScreenOperationContract;

public interface BizHost {

    void pushFragment(Fragment fragment, Bundle data, boolean reserve, int enterAnim, int exitAnim);

    void showFragment(Fragment fragment, Bundle data, boolean reserve);

    Fragment getTopFragment();

    void showDialog(FullScreenOperationContract dialog);

    FullScreenOperationContract getDialog();

    boolean isBackable();

    boolean isInteractive();

    void addListener(FragmentCallback listener);

    void removeListener(FragmentCallback listener);

    void addSimpleFragment(Fragment fragment, Bundle data);

    void removeFragment(Fragment fragment);

    void addFragment(Fragment fragment, Bundle data, String tag, boolean reserve);

    void addFragmentWithStack(Fragment fragment, Bundle data, String fragmentTag, boolean reverse, boolean isReserve);

    void dismissDialog(FullScreenOperationContract dialog);
}
