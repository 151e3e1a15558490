/*
 * Lets the delegate reach the host activity and push page and loading states to it.
 */
package com.meituan.android.qcsc.business.mainprocess;

import com.meituan.android.qcsc.business.base.BaseActivity;

public interface MainProcessHost {
    void setPageState(int state);

    void setLoadingState(int state);

    BaseActivity getActivity();
}
