/*
 * Result handler for the join packet sent by JoinTask. On success it marks the business id and key
 * as joined, sets the state to Joined, stores the key and current time, and resets the retry delay
 * to zero; on failure it sets the state to Left. In both cases the caller's callback, when not
 * null, is notified after these updates.
 */
package com.dianping.sdk.pike.agg;

import com.dianping.sdk.pike.PikeCallback;

public class JoinTaskCallback implements PikeCallback {
    public final JoinTask joinTask;

    public JoinTaskCallback(JoinTask joinTask) {
        this.joinTask = joinTask;
    }

    @Override
    public void onSuccess(String requestKey) {
        AggClient.markBizJoined(this.joinTask.aggClient, AggClient.getConfig(this.joinTask.aggClient).getBzId(), this.joinTask.key);
        AggClient.getJoinState(this.joinTask.aggClient).set(AggClient.JoinState.Joined);
        AggClient.setJoinedKey(this.joinTask.aggClient, this.joinTask.key);
        AggClient.setLastJoinTime(this.joinTask.aggClient, System.currentTimeMillis());
        AggClient.setJoinRetryDelay(this.joinTask.aggClient, 0L);
        if (this.joinTask.callback != null) {
            this.joinTask.callback.onSuccess(requestKey);
        }
    }

    @Override
    public void onFailed(int code, String message) {
        AggClient.getJoinState(this.joinTask.aggClient).set(AggClient.JoinState.Left);
        if (this.joinTask.callback != null) {
            this.joinTask.callback.onFailed(code, message);
        }
    }
}
