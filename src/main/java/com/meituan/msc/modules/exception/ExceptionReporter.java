/*
 * Declares the error-reporting contract: implementations handle activity failures, errors tied to
 * a page, and raw JSON exception reports.
 */
package com.meituan.msc.modules.exception;

import android.app.Activity;

import com.meituan.msc.modules.page.Page;

import org.json.JSONObject;

public interface ExceptionReporter {

    /**
     * 处理 Activity error
     */
    void handleActivityError(String errorMsg, Throwable crashException, Activity currentActivity);

    /**
     * 处理 Page error
     */
    void handlePageError(JSONObject errorJson, Page page);

    void reportException(JSONObject error);
}
