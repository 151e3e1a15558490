package com.meituan.android.qcsc.business.basebizmodule.security.privacy;

import android.support.v4.app.FragmentActivity;

/**
 * Call panel of the chat screen: calls the other side of the order, through a protected number
 * when the order supports one, with the protect-number flow of ProtectNumberHelper.
 */
public class PrivacyCallPanel {

    private final ProtectNumberHelper helper;

    public PrivacyCallPanel(FragmentActivity activity) {
        this.helper = new ProtectNumberHelper(activity);
    }

    /**
     * @param callFlag            1 when a call is allowed
     * @param supportVirtualPhone true to check and bind a protected number before calling
     */
    public void setup(int callFlag, boolean supportVirtualPhone, String phone, String orderId, long targetUserId,
                      int sceneType, int messageRes) {
        helper.setParams(callFlag, supportVirtualPhone ? 1 : 0, phone, orderId, targetUserId, sceneType, messageRes);
    }

    public void show() {
        helper.startProtect();
    }

    public void destroy() {
        helper.dismissAll();
    }
}
