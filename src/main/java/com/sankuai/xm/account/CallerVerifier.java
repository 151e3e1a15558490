package com.sankuai.xm.account;

import com.sankuai.xm.im.IMClient;

/**
 * The account the chat SDK acts for: the user logged in to IM, the app and the device.
 */
public class CallerVerifier {

    private static final CallerVerifier INSTANCE = new CallerVerifier();

    public static CallerVerifier getInstance() {
        return INSTANCE;
    }

    public long getUid() {
        return IMClient.getInstance().getUid();
    }

    /** The app's id in the chat service; 0 while none is set. */
    public short getAppId() {
        return 0;
    }

    /** The device id; "" while none is set. */
    public String getDeviceId() {
        return "";
    }
}
