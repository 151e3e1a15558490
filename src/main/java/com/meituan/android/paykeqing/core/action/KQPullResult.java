/*
 * Holds the outcome of one config pull. create accepts content only if isContentLegal passes;
 * otherwise it returns the same failed result as error. Both paths stamp clientDate with the
 * current time. A failed result keeps content null and serverDate 0. @Keep stops the Android
 * shrinker from removing or renaming the class.
 */
package com.meituan.android.paykeqing.core.action;

import android.support.annotation.Keep;
import android.text.TextUtils;

@Keep
public class KQPullResult {

    public String content;
    public boolean success;
    public long serverDate;
    public long clientDate;

    public static KQPullResult create(String content, long serverDate) {
        if (!isContentLegal(content)) {
            return KQPullResult.error();
        }

        KQPullResult result = new KQPullResult();
        result.setClientDate(System.currentTimeMillis());
        result.setServerDate(serverDate);
        result.setContent(content);
        result.setSuccess(true);
        return result;
    }

    public static KQPullResult error() {
        KQPullResult result = new KQPullResult();
        result.setClientDate(System.currentTimeMillis());
        result.setSuccess(false);
        return result;
    }

    /**
     * Checks only the shape, not full JSON. Null, empty and "null" in any case are rejected.
     * Otherwise the first and last characters must form a matching {} or [] pair. For example,
     * "{a}" passes, "{]" fails, and " {}" fails because of the leading space.
     */
    public static boolean isContentLegal(String content) {
        boolean elev = true;
        if (TextUtils.isEmpty(content) || "null".equalsIgnoreCase(content)) {
            return false;
        }
        if (!(content.startsWith("{") && content.endsWith("}"))) {
            if (!(content.startsWith("[") && content.endsWith("]"))) {
                elev = false;
            }
        }

        return elev;
    }

    public long getClientDate() {
        return clientDate;
    }

    public String getContent() {
        return content;
    }

    public long getServerDate() {
        return serverDate;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setClientDate(long clientDate) {
        this.clientDate = clientDate;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setServerDate(long serverDate) {
        this.serverDate = serverDate;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
