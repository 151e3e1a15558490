package com.meituan.android.qcsc.business.basebizmodule.security.center;

import android.support.v4.app.FragmentActivity;

/**
 * The security center sheet and what loads it.
 */
public interface SecurityCenterContract {

    interface SecurityCenterView {
        FragmentActivity getActivity();

        /** The functions, the more entry and the share link of the security center. */
        void bindData(SecurityCenterData securityCenterData);

        void onError(int code, String message);
    }
}
