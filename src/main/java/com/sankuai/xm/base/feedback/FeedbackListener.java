/*
 * Callback interface with two methods: one turns submitting on or off, the other signals that
 * feedback has finished.
 */
package com.sankuai.xm.base.feedback;

public interface FeedbackListener {
    void setSubmitEnabled(boolean enabled);

    void onFeedbackFinished();
}
