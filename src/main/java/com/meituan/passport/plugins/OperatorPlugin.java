package com.meituan.passport.plugins;

/**
 * The host's link to the phone operator's one-tap sign-in SDK: which operator the SIM belongs to.
 */
public abstract class OperatorPlugin {

    /**
     * The operator of the phone's SIM, as the operator SDK names it.
     */
    public abstract String getOperatorType();
}
