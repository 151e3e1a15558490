/*
 * Contract for reporting a stall from an Activity, plus tech-stack type strings that are
 * implicitly public static final as interface fields.
 */
package com.meituan.android.common.weaver.interfaces.feedbackblock;

import android.app.Activity;

import java.util.Map;

/**
 * 卡顿上报
 */
public interface FeedbackReporter {
    void report(Activity activity, String techStack, String msg, String errorMsg,
            boolean errorReport, String customLeakObject, Map<String, String> extInfo);

    String MRN_TYPE = "mrn";
    String MSC_TYPE = "msc";
    String KNB_TYPE = "knb";
}
