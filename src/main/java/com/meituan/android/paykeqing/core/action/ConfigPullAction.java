/*
 * Rx action that holds a poll tick count and, for each project id it receives, calls
 * KQPollManager.pollConfig with that count and id.
 */
package com.meituan.android.paykeqing.core.action;

import rx.functions.Action1;

public final class ConfigPullAction implements Action1<String> {
    public final Long pollTimes;

    public ConfigPullAction(Long pollTimes) {
        this.pollTimes = pollTimes;
    }

    public static Action1<String> create(Long pollTimes) {
        return new ConfigPullAction(pollTimes);
    }

    @Override
    public void call(String projectId) {
        KQPollManager.pollConfig(this.pollTimes, projectId);
    }
}
