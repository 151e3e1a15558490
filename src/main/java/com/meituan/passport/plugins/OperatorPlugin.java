package com.meituan.passport.plugins;

import com.meituan.passport.interfaces.UMCLoginListener;

/**
 * The host's link to the phone operator's one-tap sign-in SDK: which operator the SIM belongs to.
 */
public abstract class OperatorPlugin {

    /**
     * The operator of the phone's SIM, as the operator SDK names it.
     */
    public abstract String getOperatorType();

    /**
     * Asks the operator SDK for the token of the SIM's phone; without an SDK of its own the
     * plugin fails at once.
     */
    public void requestToken(UMCLoginListener listener) {
        listener.onFail(-1, "no operator SDK");
    }

    /**
     * The app id that the host registered with the operator's SDK; null without one.
     */
    public String getAppId() {
        return null;
    }

    /**
     * The picture shown for the operator on the one-tap page until the phone's own loads; 0 for
     * none.
     */
    public int getImageResId() {
        return 0;
    }
}
