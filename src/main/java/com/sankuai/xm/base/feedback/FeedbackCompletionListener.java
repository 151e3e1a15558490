/*
 * Callback interface with a single no-argument method that signals feedback has completed.
 */
package com.sankuai.xm.base.feedback;

public interface FeedbackCompletionListener {
    void onFeedbackComplete();
}
