/*
 * Reply base class whose defaults report success, request no retry and do nothing on finish.
 */
package com.dianping.sdk.pike.packet;

public abstract class ReplyBean extends Packet {

    public static final String TAG = "ReplyBean";

    public boolean isStatusOk() {
        return true;
    }

    public boolean isNeedRetry() {
        return false;
    }

    public void onFinish() {}
}
